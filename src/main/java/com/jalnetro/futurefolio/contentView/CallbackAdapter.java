/*
 * Forwards playback events to the owning video player view: a full-screen toggle opens full
 * screen, and the end of playback triggers applyStateChange.
 */
package com.jalnetro.futurefolio.contentView;

import com.jalnetro.futurefolio.utils.PlaybackCallbacks;

class CallbackAdapter
    implements PlaybackCallbacks {
    final VideoPlayerView owner;

    CallbackAdapter(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onFullScreenToggled() {
        owner.openFullScreen();
    }

    @Override
    public void onPlaybackEnded() {
        owner.applyStateChange();
    }
}
