/*
 * Runs as the second step of ContentConfig.animateVisibility when hiding; in both branches it ends
 * by stopping the content.
 */
package com.jalnetro.futurefolio.contentView;

import android.os.Handler;
import android.view.View;

import com.jalnetro.futurefolio.utils.AnimatorUtils;

class FadeOutTask implements Runnable {
    final ContentConfig config;
    final View view;
    final boolean animate;
    final ContentItem content;

    FadeOutTask(ContentConfig paramContentConfig, boolean paramBoolean, ContentItem paramContentItem, View paramView) {
        this.config = paramContentConfig;
        this.animate = paramBoolean;
        this.content = paramContentItem;
        this.view = paramView;
    }

    @Override
    public void run() {
        if (animate){
            AnimatorUtils.createAnimatorWithListener(content, 0.0f, 0.3f, "alpha", "alpha", "0.0", 0).start();
            // The Handler binds to the calling thread's looper. HideViewTask sets GONE after 300
            // ms, so the view keeps its layout space while it fades.
            new Handler().postDelayed(new HideViewTask(this), 300L);
        }else {
            view.setAlpha(0.0F);
            view.setVisibility(View.GONE);
        }
        config.stopContent();
    }

}
