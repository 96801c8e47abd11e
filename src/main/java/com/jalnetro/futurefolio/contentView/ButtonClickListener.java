/*
 * Starts playback on the owning video player view whenever the view this listener is attached to
 * is clicked.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.View;

class ButtonClickListener
    implements View.OnClickListener {
    final VideoPlayerView owner;

    ButtonClickListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.play();
    }
}
