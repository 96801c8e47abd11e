package com.jalnetro.futurefolio.utils;

import android.media.MediaPlayer;

import java.util.concurrent.TimeUnit;

/**
 * Listener service for video playback preparation.
 */
class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
  /**
   * Pointer to the {@link MovieControlView}.
   */
  final MovieControlView host;
  /**
   * Constructor, sets host.
   *
   * @param controlView the overlay view
   */
  MediaPreparedListener(final MovieControlView controlView) {
    host = controlView;
  }

  /**
  * Set the Duration of the Video Label.
  *
  * @param player the prepared player
  */
  @Override
  public void onPrepared(final MediaPlayer player) {
    // The duration is stored on the host because the seek bar converts percentages with it.
    host.duration = player.getDuration();
    int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(host.duration);
    // These are the seconds left over after whole minutes. 125000 ms is 2 minutes and 125 − 120 =
    // 5 seconds, shown as "2:05". Minutes are never folded into hours.
    int secondsTemp = (int) TimeUnit.MILLISECONDS.toSeconds(
        host.duration)
        - (int) TimeUnit.MINUTES.toSeconds(
            TimeUnit.MILLISECONDS.toMinutes(host.duration));
    String text = String.format("%01d:%02d", minutes, secondsTemp);
    host.totalTimeText.setText(text);
  }
}
