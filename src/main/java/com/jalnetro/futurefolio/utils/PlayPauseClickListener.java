package com.jalnetro.futurefolio.utils;

import android.view.View;

/**
 * Listener service for play and pause functionality on video playback.
 */
class PlayPauseClickListener implements View.OnClickListener {
  /**
   * Pointer to the {@link MovieControlView}.
   */
  final MovieControlView host;
  /**
  * Constructor, sets host.
  *
  * @param controlView the overlay view
  */
  PlayPauseClickListener(final MovieControlView controlView) {
    host = controlView;
  }

  /**
  * Handle clicks of the play/pause button.
  *
  * @param view the playPause button
  */
  @Override
  public void onClick(final View view) {
    // Every click is forwarded to the host, which holds the playback state. This listener keeps
    // none.
    host.togglePlayback();
  }
}
