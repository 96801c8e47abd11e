package com.jalnetro.futurefolio.utils;

import android.media.MediaPlayer;

import java.util.Timer;

/**
 * Listener service for playback completions.
 */
class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
  /**
   * Pointer to the {@link SoundPlayer}.
   */
  final SoundPlayer soundPlayer;
  /**
   * @param sPlay the player owning this listener
   */
  SoundCompletionListener(final SoundPlayer sPlay) {
    this.soundPlayer = sPlay;
  }

  @Override
  public void onCompletion(final MediaPlayer mp) {
    // Reaching the end releases the player through stop(), which also clears the timer and the
    // repeat count.
    this.soundPlayer.timer.cancel();
    this.soundPlayer.timer = new Timer();
    this.soundPlayer.stop();
  }
}
