package com.jalnetro.futurefolio.utils;

/**
 * Interface for callbacks during playback.
 */
public interface PlaybackCallbacks {
  /**
   * Run when the video playback ends.
   */
  void onPlaybackEnded();

  /**
   * Runs when the full screen is toggled.
   */
  void onFullScreenToggled();
}
