/*
 * Handles a tap on an AnimationView in tap mode. It steps the shared image index forward, wrapping
 * after the last image, then loads that image into the front view with the layer's flip, rotation
 * and scale.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.View;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.utils.ImageLoadTask;

class AdvanceOnTapListener implements View.OnClickListener {
    final AnimationView view;

    AdvanceOnTapListener(AnimationView paramAnimationView){
        this.view = paramAnimationView;
    }

    @Override
    public void onClick(View paramView) {
        this.view.advanceImage();
        ImageLoadTask.displayTransformed(DisplayUtils.resolvePath(this.view.imageNames.get(this.view.imageIndex)),
                this.view.firstView,(int)this.view.imageWidth, (int)this.view.imageHeight, false,
                this.view.layer.flipMode,this.view.layer.rotation,this.view.layer.scale);
    }
}
