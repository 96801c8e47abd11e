/*
 * Shows a layer's images in one of three ways: as a still picture, as a sequence the user steps
 * through by tapping, or as an automatic crossfade between two stacked ImageViews. The constructor
 * picks the mode from the image count and parameter2. start() later either installs
 * AdvanceOnTapListener or builds the show and hide animator sets. In crossfade mode,
 * FrameAdvanceListener reads and writes the package-visible fields here as shared state: each time
 * a set ends it loads the next image into the hidden view and starts the opposite set.
 */
package com.jalnetro.futurefolio.contentView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.layout.ImageEntry;
import com.jalnetro.futurefolio.utils.AnimatorUtils;
import com.jalnetro.futurefolio.utils.ImageLoadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AnimationView extends FrameLayout implements ContentItem {
    public ImageEntry layer;
    List<String> imageNames = new ArrayList<String>();
    String frontImage;
    String backImage;

    private boolean firstImageActive = true;
    private boolean singleImage = false;
    /**
     * Index into imageNames of the image loaded most recently; AdvanceOnTapListener and
     * FrameAdvanceListener both advance it and wrap it back to 0.
     */
    int imageIndex;
    ImageView firstView;
    ImageView secondView;
    final float imageWidth;
    final float imageHeight;

    AnimatorSet showAnimator;
    AnimatorSet hideAnimator;
    private long frameDuration;
    boolean running;
    /**
     * Number of animation-set ends after which the crossfade stops; 0 means no limit.
     */
    int repeatLimit;
    int cycleCount = 1;
    private boolean stoppedByUser;
    private AnimatorListenerAdapter animatorListener;

    final WeakReference<PageView> owner;

    private final ContentConfig config;

    AnimationView(ImageEntry layer, Context context, PageView owner){
        super(context);
        this.owner = new WeakReference<PageView>(owner);
        // ContentConfig sets this view's FrameLayout.LayoutParams, so it must be built before the
        // child ImageViews below copy them through getLayoutParams().
        this.config = new ContentConfig(this, owner, layer);
        setLayer(layer);
        setImageNames(layer.filenames);
        // Uses the same frame fields as ContentConfig, times the display scale.
        imageWidth =  DisplayUtils.getScale() * layer.frame.width;
        imageHeight =  DisplayUtils.getScale() * layer.frame.height;
        if (imageNames.size() == 1) {
            singleImage = true;
            firstView = new ImageView(context);
            firstView.setLayoutParams(getLayoutParams());
            addView(firstView);
            ImageLoadTask.displayTransformed(DisplayUtils.resolvePath(imageNames.get(0)), firstView,(int)imageWidth, (int)imageHeight, false,
                    layer.flipMode,layer.rotation,layer.scale);
        } else {
            firstView = new ImageView(context);
            firstView.setLayoutParams(getLayoutParams());
            secondView = new ImageView(context);
            secondView.setLayoutParams(getLayoutParams());
            // parameter2 "0" selects tap mode, where only the front view is added; any other value
            // is the crossfade start delay in seconds and needs both views.
            if (layer.parameter2.equals("0")) {
                setupFirstImage();
            } else {
                setupSecondImage();
            }
        }
    }

    private void setupFirstImage() {
        imageIndex = 0;
        // parameter3 of 1 gives a 2000 ms crossfade; any other value gives zero-duration sets, so
        // the swap is instant.
        if (layer.parameter3 == 1) {
            if (layer.parameter2.startsWith(".")) {
                layer.parameter2 = "0" + layer.parameter2;
            }
            frameDuration =  2000;
        } else {
            frameDuration = 0;
        }
        // Reached with zero names or at least two, because one-name layers are handled in the
        // constructor.
        if (imageNames.size() != 0) {
            addView(firstView);
            frontImage = DisplayUtils.resolvePath(imageNames.get(0));
            ImageLoadTask.displayTransformed(frontImage, firstView,(int)imageWidth, (int)imageHeight, false,
                    layer.flipMode,layer.rotation,layer.scale);

        }

        // contentMode 0 stretches the image to the view bounds; any other value fits it inside
        // while keeping its aspect ratio.
        if (layer.contentMode == 0) {
            firstView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            firstView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    private void setupSecondImage() {
        setupFirstImage();
        // The back view is preloaded with image 1 at alpha 0, so the index points at the image the
        // next fade reveals.
        imageIndex = 1;
        secondView.setAlpha(0.0f);
        if (imageNames.size() != 0) {
            addView(secondView);
            backImage = DisplayUtils.resolvePath(imageNames.get(1));
            ImageLoadTask.displayTransformed(backImage, secondView,(int)imageWidth, (int)imageHeight, false,
                    layer.flipMode,layer.rotation,layer.scale);
        }

        if (layer.contentMode == 0) {
            secondView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            secondView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        try {
            // The count from parameter is multiplied by the image count, so "3" with 4 images
            // gives 12; non-numeric text gives 0, which FrameAdvanceListener treats as endless.
            repeatLimit = Integer.valueOf(layer.parameter);
            repeatLimit = imageNames.size() * repeatLimit;
        } catch (NumberFormatException e) {
            repeatLimit = 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    public void startAnimation() {
        // Builds the sets only once, so a second call while they exist does nothing. After
        // stopAnimation(boolean), stoppedByUser blocks any restart, since nothing in this class
        // clears it.
        if (showAnimator == null && !stoppedByUser && !singleImage && imageNames.size() != 0) {
            animatorListener = new FrameAdvanceListener(this);
            // parameter2 is in seconds, so "1.5" becomes a 1500 ms delay before every fade in both
            // sets.
            long delay = (long)(Float.valueOf(layer.parameter2) * 1000);
            ObjectAnimator fadeFirstOut = AnimatorUtils.createFadeAnimator(this.firstView, 1f, 0.0f);
            ObjectAnimator fadeSecondIn = AnimatorUtils.createAlphaAnimator(this.secondView, 0.0f, 1.0f);
            ObjectAnimator fadeSecondOut = AnimatorUtils.createFadeAnimator(this.secondView, 1f, 0.0f);
            ObjectAnimator fadeFirstIn = AnimatorUtils.createAlphaAnimator(this.firstView, 0.0f, 1.0f);

            List<Animator> list = new ArrayList<Animator>();
            list.add(fadeFirstOut);
            list.add(fadeSecondIn);
            this.showAnimator = new AnimatorSet();
            this.showAnimator.setDuration(frameDuration);
            this.showAnimator.setStartDelay(delay);
            this.showAnimator.playTogether(list);
            // Both sets share one listener; only showAnimator is started here, and the listener
            // alternates between the two afterwards.
            this.showAnimator.addListener(animatorListener);

            list = new ArrayList<Animator>();
            list.add(fadeSecondOut);
            list.add(fadeFirstIn);
            this.hideAnimator = new AnimatorSet();
            this.hideAnimator.setDuration(frameDuration);
            this.hideAnimator.setStartDelay(delay);
            this.hideAnimator.playTogether(list);
            this.hideAnimator.addListener(animatorListener);

            this.running = true;
            this.showAnimator.start();
        }
    }

    public void stopAnimation() {
        // Clearing running and removing listeners before end() keeps end() from reaching
        // onAnimationEnd and queuing another frame. Nulling the sets lets startAnimation build
        // fresh ones.
        running = false;
        if (showAnimator != null) {
            showAnimator.removeAllListeners();
            showAnimator.end();
            showAnimator = null;
        }
        if (hideAnimator != null) {
            hideAnimator.removeAllListeners();
            hideAnimator.end();
            hideAnimator = null;
        }
    }

    final void advanceImage() {

        // Pre-increment then wrap, so with three images index 2 goes to 0.
        if (++imageIndex > imageNames.size() - 1) {
            this.imageIndex = 0;
        }
    }

    private void setupTapToAdvance() {
        // A view holds one click listener, so this replaces the ContentClickListener that
        // ContentConfig installed.
        setOnClickListener(new AdvanceOnTapListener(this));
    }

    public ImageEntry getLayer() {
        return layer;
    }

    public void setLayer(ImageEntry layer) {
        this.layer = layer;
    }

    public List<String> getImageNames() {
        return imageNames;
    }

    public void setImageNames(List<String> imageNames) {
        this.imageNames = imageNames;
    }

    public boolean isFirstImageActive() {
        return firstImageActive;
    }

    public void setFirstImageActive(boolean firstImageActive) {
        this.firstImageActive = firstImageActive;
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {

        // A fully transparent view returns false so touches reach the views beneath it; otherwise
        // the parent is allowed to intercept again.
        if (getAlpha() != 0.0F) {
            getParent().requestDisallowInterceptTouchEvent(false);
            return super.onTouchEvent(paramMotionEvent);
        }
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ContentConfig getConfiguration() {
        return this.config;
    }

    @Override
    public void stop() {
        stopAnimation();
    }

    @Override
    public void stopAnimation(boolean onClick) {
        // Marks the stop as user-initiated so startAnimation will not run again.
        this.stoppedByUser = true;
        stopAnimation();
    }

    @Override
    public void start() {
        if (layer.parameter2.equals("0")) {
            setupTapToAdvance();
        } else {
            startAnimation();
        }
    }
}
