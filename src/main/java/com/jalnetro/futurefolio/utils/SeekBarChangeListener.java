package com.jalnetro.futurefolio.utils;

import android.widget.SeekBar;

import com.jalnetro.futurefolio.contentView.VideoPlayerView;

/**
 * Listener service for video playback progress changes.
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
  /**
   * Pointer to the {@link MovieControlView}.
   */
  final MovieControlView host;
  /**
  * Constructor, sets host.
  *
  * @param controlView the overlay view
  */
  SeekBarChangeListener(final MovieControlView controlView) {
    host = controlView;
  }

  /**
   * Handle track touch end events.
   *
   * @param seekBar the progress bar
   */
  @Override
  public void onStopTrackingTouch(final SeekBar seekBar) {
    // Do Nothing for that Event
  }

  /**
   * Handle progress bar events. No action defined.
   *
   * @param seekBar the {@link SeekBar} that has been change
   */
  @Override
  public void onStartTrackingTouch(final SeekBar seekBar) {
    // Do nothing for that Event
  }

  /**
   * Handle progress bar changes. Allows for seeking with the scrubber.
   *
   * @param seekBar the progress bar
   * @param position the current position of the modified progress bar
   * @param fromUser true if the change came from user action
   */
  @Override
  public void onProgressChanged(final SeekBar seekBar, final int position,
      final boolean fromUser) {
    VideoPlayerView videoView = host.videoViewRef.get();
    // Only user drags seek. Progress set by the periodic update arrives with fromUser false and
    // must not seek again.
    if (fromUser && videoView != null) {
      // Progress is treated as a percentage. A duration of 90500 ms gives 905 ms per step, so
      // progress 50 seeks to 45250 ms.
      final int updatePosition = seekBar.getProgress()
          * (int) (host.duration / 100);
      videoView.videoView.seekTo(updatePosition);
    }
  }
}
