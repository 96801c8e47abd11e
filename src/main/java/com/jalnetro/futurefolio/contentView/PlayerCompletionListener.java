/*
 * When the media player finishes playing, asks the owning video player view to apply its state
 * change.
 */
package com.jalnetro.futurefolio.contentView;

import android.media.MediaPlayer;

class PlayerCompletionListener
    implements MediaPlayer.OnCompletionListener {
    final VideoPlayerView owner;

    PlayerCompletionListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        owner.applyStateChange();
    }
}
