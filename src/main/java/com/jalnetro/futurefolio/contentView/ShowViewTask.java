/*
 * Makes the view VISIBLE; ContentConfig.animateVisibility posts it ahead of the fade task, so both
 * fade directions start from a visible view.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.View;

class ShowViewTask implements Runnable{
    final View view;
    final ContentConfig config;

    ShowViewTask(ContentConfig paramContentConfig, View paramView) {
        this.config = paramContentConfig;
        this.view = paramView;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
