/*
 * Runnable that toggles the owning video player view's controls when run.
 */
package com.jalnetro.futurefolio.contentView;

class RefreshRunnable
    implements Runnable {
    final VideoPlayerView owner;

    RefreshRunnable(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.toggleControls();
    }
}
