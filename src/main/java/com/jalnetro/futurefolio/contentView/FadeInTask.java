/*
 * Runs as the second step of ContentConfig.animateVisibility when showing. It animates alpha
 * toward 1.0 through AnimatorUtils, or sets alpha 1.0 and VISIBLE at once, then calls
 * captureRotation to record the angle and start the content.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.View;

import com.jalnetro.futurefolio.utils.AnimatorUtils;

class FadeInTask implements Runnable{
    final ContentConfig config;
    final View view;
    final boolean animate;
    final ContentItem content;

    FadeInTask(ContentConfig paramContentConfig, boolean paramBoolean, ContentItem paramContentItem, View paramView) {
        config = paramContentConfig;
        animate = paramBoolean;
        content = paramContentItem;
        view = paramView;
    }

    @Override
    public void run() {
        if (animate){
            AnimatorUtils.createAnimatorWithListener(content, 0.0f, 0.3f, "alpha", "alpha", "1.0", 0).start();
        }else {
            view.setAlpha(1.0F);
            view.setVisibility(View.VISIBLE);
        }
        config.captureRotation();
    }
}
