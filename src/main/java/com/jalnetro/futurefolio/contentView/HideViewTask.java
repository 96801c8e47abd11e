/*
 * Sets the fading view to GONE once FadeOutTask's delay has passed, so it stops taking layout
 * space.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.View;

class HideViewTask implements Runnable {
    final FadeOutTask fadeOut;

    HideViewTask(FadeOutTask paramFadeOutTask) {
        this.fadeOut = paramFadeOutTask;
    }

    @Override
    public void run() {
        this.fadeOut.view.setVisibility(View.GONE);

    }
}
