package com.jalnetro.futurefolio.utils;

import com.jalnetro.futurefolio.contentView.VideoPlayerView;

import java.util.concurrent.TimeUnit;

/**
 * Runnable service for progress bar updates in VideoPlayerView.
 */
class ProgressUpdateRunnable implements Runnable {
  /**
   * Pointer to the {@link MovieControlView}.
   */
  final MovieControlView host;
  /**
   * Constructor, sets host.
   *
   * @param controlView the overlay view
   */
  ProgressUpdateRunnable(final MovieControlView controlView) {
    host = controlView;
  }

  /**
   * Handle playback position updates .
   */
  @Override
  public void run() {
    // If the video view is gone, no further update is scheduled and the loop stops.
    VideoPlayerView videoView = host.videoViewRef.get();
    if (videoView != null) {
      long currentTime = videoView.videoView.getCurrentPosition();
      int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(currentTime);
      int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(
          currentTime)
          - (int) TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(currentTime));
      String text = String.format("%01d:%02d", minutes, seconds);
      host.currentTimeText.setText(text);
      // While the user drags the bar, its position is left alone so the thumb does not jump under
      // the finger.
      if (!host.userSeeking) {
        host.seekBar.setProgress(host.percentOf(currentTime));
      }
      /* schedule the next update */
      host.scheduleUpdate();
    }
  }
}
