/*
 * Drives AnimationView's automatic crossfade. Whenever the show or hide set ends, it loads the
 * following image into the view that is now hidden and starts the opposite set.
 */
package com.jalnetro.futurefolio.contentView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.utils.ImageLoadTask;

class FrameAdvanceListener extends AnimatorListenerAdapter {
    final AnimationView view;

    FrameAdvanceListener(AnimationView paramAnimationView)
    {
        this.view = paramAnimationView;
    }

    @Override
    public void onAnimationEnd(Animator paramAnimator) {
        super.onAnimationEnd(paramAnimator);
        // running is false after stopAnimation, so a late end event does nothing.
        if (this.view.running)
        {
            this.view.cycleCount++;
            this.view.setFirstImageActive(!this.view.isFirstImageActive());
            // cycleCount starts at 1 and grows by one per ended set. With repeatLimit 12, the
            // eleventh end brings it to 12 and the loop stops after eleven fades.
            if ((this.view.repeatLimit == 0) || (this.view.cycleCount < this.view.repeatLimit)) {
                if (this.view.owner.get() != null) {
                    // Reports the index of the image that just became visible, before the index is
                    // advanced.
                    this.view.owner.get().showAnimationSteps(this.view.layer, this.view.imageIndex);
                }
                if (++this.view.imageIndex > this.view.imageNames.size() - 1) {
                    this.view.imageIndex = 0;
                }

                String path = DisplayUtils.resolvePath(this.view.imageNames.get(this.view.imageIndex));
                if (this.view.isFirstImageActive()) {
                    // When the next image is already in the visible view, its drawable is copied
                    // instead of reloaded. When the hidden view already holds it, nothing is
                    // loaded.
                    if (path.equals(this.view.frontImage)) {
                        this.view.secondView.setImageDrawable(this.view.firstView.getDrawable());
                    }else if(!path.equals(this.view.backImage)){
                        ImageLoadTask.displayTransformed(path, this.view.secondView,(int)this.view.imageWidth, (int)this.view.imageHeight, false,
                                this.view.layer.flipMode,this.view.layer.rotation,this.view.layer.scale);
                    }
                    this.view.backImage  = path;
                    this.view.showAnimator.start();
                } else {
                    if (path.equals(this.view.backImage)) {
                        this.view.firstView.setImageDrawable(this.view.secondView.getDrawable());
                    }else if(!path.equals(this.view.frontImage)){
                        ImageLoadTask.displayTransformed(path, this.view.firstView,(int)this.view.imageWidth, (int)this.view.imageHeight, false,
                                this.view.layer.flipMode,this.view.layer.rotation,this.view.layer.scale);
                    }
                    this.view.frontImage  = path;
                    this.view.hideAnimator.start();
                }
            }
        }
    }
}
