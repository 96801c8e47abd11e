package com.jalnetro.futurefolio.utils;

import android.view.View;

import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.contentView.VideoPlayerView;

/**
 * Listener service for video full screen toggle.
 */
class FullScreenClickListener implements View.OnClickListener {
  /**
   * Pointer to the {@link MovieControlView}.
   */
  final MovieControlView host;
  /**
  * Constructor, sets host.
  *
  * @param controlView the overlay view
  */
  FullScreenClickListener(final MovieControlView controlView) {
    host = controlView;
  }

  /**
  * Handle clicks of the fullScreen button.
  *
  * @param view the fullScreen button
  */
  @Override
  public void onClick(final View view) {
    VideoPlayerView videoView = host.videoViewRef.get();
    // Clicks do nothing once the referenced video view is gone.
    if (videoView != null) {
      // The icon is chosen from the lock state before the toggle callback runs.
      if (videoView.isLocked()) {
        host.fullScreenButton.setImageDrawable(
            host.getResources().getDrawable(R.drawable.btn_full_screen_out));
      } else {
        host.fullScreenButton.setImageDrawable(
            host.getResources().getDrawable(R.drawable.btn_full_screen_in));
      }
      // The callback is optional.
      if (host.listener != null) {
        host.listener.onFullScreenToggled();
      }
    }
  }
}
