package com.jalnetro.futurefolio.utils;

import android.media.MediaPlayer;

/**
 * Listener service for video playback completion.
 */
class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
  /**
   * Pointer to the {@link MovieControlView}.
   */
  final MovieControlView host;
  /**
   * Constructor, sets host.
   *
   * @param controlView the overlay view
   */
  MediaCompletionListener(final MovieControlView controlView) {
    host = controlView;
  }

  /**
   * Handle the end of play video.
   *
   * @param player unused
   */
  @Override
  public void onCompletion(final MediaPlayer player) {
    // The host's updating flag is cleared before the optional listener hears that playback ended.
    host.updating = false;
    if (host.listener != null) {
      host.listener.onPlaybackEnded();
    }
  }
}
