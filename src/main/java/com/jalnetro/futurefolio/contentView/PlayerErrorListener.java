/*
 * Handles media player errors by showing the owner's poster view, if it has one.
 */
package com.jalnetro.futurefolio.contentView;

import android.media.MediaPlayer;
import android.view.View;

class PlayerErrorListener
    implements MediaPlayer.OnErrorListener {
    final VideoPlayerView owner;

    PlayerErrorListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer,
                           int what,
                           int extra) {
        if (owner.poster != null) {
            owner.poster.setVisibility(View.VISIBLE);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
