/*
 * Builds a named animation script into Android animators off the UI thread, then plays them on a
 * page. playAnimation starts a task on a shared pool of four threads. onPreExecute looks up two
 * mask views on the UI thread. buildAnimationSet loads the script's BookIndex through
 * Main.animationCache and turns each unsequenced block into per-object sets with createAnimators,
 * and startAnimation plays the result on the UI thread. Blocks named in a block's onFinish list
 * are built later, when ChainedAnimationListener calls back into createAnimators, so the loader
 * must outlive its first set. Script and layer problems are added to errors rather than thrown.
 */
package com.jalnetro.futurefolio.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.Main;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.activities.IssueActivity;
import com.jalnetro.futurefolio.contentView.ContentItem;
import com.jalnetro.futurefolio.contentView.PageView;
import com.jalnetro.futurefolio.layout.Animation;
import com.jalnetro.futurefolio.layout.BookIndex;
import com.jalnetro.futurefolio.layout.LayerTrack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads an animation asynchronously and runs it once loaded
 */
public class AsyncAnimationBlockLoader extends AsyncTask<String, Void, AnimatorSet> {

    /**
     * Shared by every loader, so at most four scripts are parsed and built at the same time.
     */
    private static final Executor executor = Executors.newFixedThreadPool(4);
    /**
     * Weak, so a pending task does not keep a closed page alive; get() returns null once the page
     * is collected, which createAnimators and EnableViewsListener check for.
     */
    final WeakReference<PageView> pageRef;
    /**
     * Either attached to the built set or called directly with null when nothing is built, so the
     * caller hears about the end in both cases.
     */
    private final Animator.AnimatorListener endListener;
    /**
     * Selects which blocks play: true keeps only blocks with zero delay and zero duration, false
     * keeps all the others.
     */
    private final boolean reverse;
    private final String animationName;
    /**
     * Views tagged MaskA and MaskB; they are looked up only while IssueActivity.DIRTY_KITKAT_HACK
     * is set, and otherwise stay null so the mask animators are left out.
     */
    private View maskA, maskB;

    /**
     * Messages for empty scripts and missing layers, added both by the background build and by
     * later chained builds.
     */
    private final List<String> errors = new ArrayList<String>();

    /**
     * Private, so instances come only from playAnimation, which executes each one once.
     */
    private AsyncAnimationBlockLoader( PageView pageView, Animator.AnimatorListener endListener, boolean reverse, long frame, String animationName ) {

        this.pageRef = new WeakReference<PageView>(pageView);
        this.reverse = reverse;
        this.endListener = endListener;
        this.animationName = animationName;

    }

    @Override
    protected void onPreExecute() {

        // Runs on the UI thread before the background build. It needs the page still referenced
        // and its context to be an Activity containing R.id.parent.
        if ( IssueActivity.DIRTY_KITKAT_HACK ) {

            FrameLayout pageLayout = ((FrameLayout)((Activity)pageRef.get().getContext()).findViewById(R.id.parent));
            maskA = pageLayout.findViewWithTag("MaskA");
            maskB = pageLayout.findViewWithTag("MaskB");

        }

    }

    @Override
    protected AnimatorSet doInBackground(String... params) {
        return buildAnimationSet(params);
    }

    /**
     * Returns null for an empty name, a missing file or a script with no items, and startAnimation
     * treats null as nothing to play.
     */
    protected AnimatorSet buildAnimationSet(String... params) {

        AnimatorSet animatorSet = null;

        if ( params[0] == null || "".equals(params[0]) ) return animatorSet;

        // The name is appended to DisplayUtils.getBasePath() exactly as given, with nothing
        // inserted between them.
        String path = DisplayUtils.getBasePath() + params[0];

        BookIndex animation = null;

        // Parsed scripts stay in Main.animationCache under the full path, so each file is parsed
        // once and then shared by later plays; a path with no file is not cached and leaves
        // animation null.
        if ( Main.animationCache.containsKey(path) ) {
            animation = Main.animationCache.get(path);
        } else {
            if ( new File(path).exists() ) {
                animation = new BookIndex();
                animation.load(path);
                Main.animationCache.put(path, animation);
            }
        }

        if ( animation != null ) {

            if ( animation.getItems().size() == 0 ) {
                errors.add("Animation Error \"" + path + "\" on page \"" + pageRef.get().pageInfo.name + "\"");
                return animatorSet;
            }

            List<Animator> animators = new ArrayList<Animator>();

            // The longest delay plus duration among the kept blocks, in the blocks' own time unit
            // (multiplied by 1000 below for milliseconds). It is tracked only while the mask
            // workaround is on.
            float maxTime = 0;

            for ( Animation block : animation.getItems() ) {

                // Handle sequenced animations separately
                if ( block.getSequenceName() == null ) {

                    // Example: a block with delay 0 and duration 0 is applied only in reverse, as
                    // an instant state, while a block with delay 0.5 plays only forward.
                    if ( reverse ) {
                        if ( !( block.getDelay() == 0 && block.getDuration() == 0 ) ) {
                            continue; // skip this one
                        }
                    } else {
                        if ( !( block.getDelay() != 0 || block.getDuration() != 0 ) ) {
                            continue; // skip this one
                        }
                    }

                    animators.addAll(createAnimators(animation, block));

                    if ( IssueActivity.DIRTY_KITKAT_HACK &&  block.getDelay() + block.getDuration() > maxTime ) {
                        maxTime = block.getDelay() + block.getDuration();
                    }

                }

            }

            // All kept blocks start together, and each one's own delay, carried by the animators
            // from createAnimators, spaces them in time.
            animatorSet = new AnimatorSet();
            animatorSet.setStartDelay(0);

            animatorSet.playTogether(animators);

            // Forward plays only. Each mask's x moves by 0.1 over maxTime and is then set back to
            // its start, so the masks animate as long as the longest block; for example, maxTime
            // 1.5 gives two 1500 ms animators.
            if ( IssueActivity.DIRTY_KITKAT_HACK && !reverse && maskA != null && maskB != null ) {

                int xA = (int)maskA.getX();
                int xB = (int)maskB.getX();

                ObjectAnimator animatorA = ObjectAnimator.ofFloat(maskA, "x", xA, xA+0.1f);
                animatorA.setDuration((long)(maxTime * 1000.f));
                animatorA.setStartDelay(0);
                animatorSet.play(animatorA).before(ObjectAnimator.ofFloat(maskA, "x", xA));

                ObjectAnimator animatorB = ObjectAnimator.ofFloat(maskB, "x", xB, xB+0.1f);
                animatorB.setDuration((long)(maxTime * 1000.f));
                animatorB.setStartDelay(0);
                animatorSet.play(animatorB).before(ObjectAnimator.ofFloat(maskB, "x", xB));

            }

            if ( endListener != null ) {
                animatorSet.addListener( endListener );
            }

        }

        return animatorSet;

    }

    @Override
    protected void onPostExecute(AnimatorSet set) {
        // Runs on the UI thread, so starting the set from here is allowed.
        startAnimation(set);
    }

    protected void startAnimation(AnimatorSet set) {

        // A cancelled task plays nothing and, unlike the null case below, never calls endListener.
        if ( isCancelled() ) return;

        if ( pageRef == null ) {
            return;
        }

        if ( set != null ) {
            // Added for each set, so every page view is enabled again when the set ends.
            set.addListener(new EnableViewsListener( this ));
            try {
                set.start();
            } catch ( IllegalStateException e ) {
                // If start throws, end() moves the set to its end state and the script name is
                // logged.
                set.end();
                Log.e("AsyncAnimationBlockLoader", "Error in animation script " + animationName);
                e.printStackTrace();
            }
        } else {
            // Nothing to play, so endListener is told directly with a null animator.
            if (endListener != null) {
                endListener.onAnimationEnd(null);
            }
        }
    }

    /**
     * Loads the named animation for a page and plays it
     */
    public static void playAnimation( String animationName, PageView pageView, Animator.AnimatorListener endListener, boolean reverse, long frame  ) {
        // A null page starts no task and never calls endListener.
        if ( pageView != null ) {
            AsyncAnimationBlockLoader task = new AsyncAnimationBlockLoader( pageView, endListener, reverse, frame, animationName );
            // The name is both the parameter that buildAnimationSet reads and the label used in
            // log and error messages.
            task.executeOnExecutor(executor, animationName);
        }
    }

    /**
     *
     * @param index
     * @param block
     * @return the animators for every layer of the block
     */
    public ArrayList<Animator> createAnimators( BookIndex index, Animation block ) {

        // Builds one AnimatorSet per matching content object. A layer name can list several names,
        // split by DisplayUtils.splitNames, and each name can match several objects.
        ArrayList<Animator> animations = new ArrayList<Animator>();

        int playCount  = block.getPlayCount();
        float delay    = block.getDelay();
        float duration = block.getDuration();
        int curve = block.getCurve();
        // Names of the blocks to start when this block ends; ChainedAnimationListener resolves
        // them through index.
        String[] chain = block.getOnFinish();

        for ( LayerTrack layer : block.getLayers() ) {

            for ( String layerName : DisplayUtils.splitNames(layer.getName()) ) {

                String pathX         = layer.getPathX();
                String pathY         = layer.getPathY();
                String pathRight     = layer.getPathRight();
                String pathBottom    = layer.getPathBottom();
                String pathAlpha     = layer.getPathAlpha();
                String pathRotation  = layer.getPathRotation();
                String pathScale     = layer.getPathScale();
                Float offsetX = layer.getOffsetX();
                Float offsetY = layer.getOffsetY();

                // A layer whose page has been collected is skipped silently, while one with no
                // matching objects is reported in errors.
                if ( pageRef.get() != null && pageRef.get().findObjects(layerName) != null ) {

                    for ( ContentItem object : pageRef.get().findObjects(layerName) ) {

                        AnimatorSet set = new AnimatorSet();

                        // Each non-empty path string adds one animator to this object's set; a
                        // null or empty path leaves that property alone.
                        if ( pathX != null && !"".equals(pathX) ) {
                            set.play(AnimatorUtils.createAnimatorWithListener(object, delay, duration, "x", "x", pathX, curve));
                        }
                        if ( pathY != null && !"".equals(pathY) ) {
                            set.play(AnimatorUtils.createAnimatorWithListener(object, delay, duration, "y", "y", pathY, curve));
                        }

                        if ( pathRight != null && !"".equals(pathRight) ) {
                            set.play(AnimatorUtils.createAnimatorWithListener(object, delay, duration, "right", "width", pathRight, curve));
                        }
                        if ( pathBottom != null && !"".equals(pathBottom) ) {
                            set.play(AnimatorUtils.createAnimatorWithListener(object, delay, duration, "bottom", "height", pathBottom, curve));
                        }

                        if ( pathAlpha != null && !"".equals(pathAlpha) ) {
                            set.play(AnimatorUtils.createAnimatorWithListener(object, delay, duration, "alpha", "alpha", pathAlpha, curve));
                        }
                        if ( pathRotation != null && !"".equals(pathRotation) ) {
                            set.play(AnimatorUtils.createAnimatorWithListener(object, delay, duration, "rotation", "angle", pathRotation, curve));
                        }
                        if ( pathScale != null && !"".equals(pathScale) ) {
                            // Scale drives scaleX and scaleY from the same path. The two animators
                            // are built with no timing and the wrapping set supplies it: delay
                            // 0.25 and duration 2 become a 250 ms start delay and a 2000 ms
                            // duration.
                            AnimatorSet scale = new AnimatorSet();
                            scale.playTogether(AnimatorUtils.createAnimatorWithListener(object, 0, 0, "scaleX", "scale", pathScale, curve), AnimatorUtils.createAnimatorWithListener(object, 0, 0, "scaleY", "scale", pathScale, curve));
                            scale.setDuration((long)(duration * 1000));
                            scale.setStartDelay((long)(delay * 1000));
                            set.play(scale);
                        }

                        // Offsets are written to the object's configuration as soon as the set is
                        // built, not when it plays.
                        if ( offsetX != null ) {
                            object.getConfiguration().setOffsetX(offsetX);
                        }
                        if ( offsetY != null ) {
                            object.getConfiguration().setOffsetY(offsetY);
                        }

                        // onFinish takes precedence over repeat
                        if ( chain != null && chain.length > 0 && ( !set.getChildAnimations().isEmpty() ) ) {
                            // A set with no animators gets neither listener. Each object's set
                            // gets its own chain listener, so a block covering three objects
                            // starts its chained blocks three times.
                            set.addListener( new ChainedAnimationListener(this, pageRef.get(), playCount, chain, index) );
                        } else if ( playCount > 1 ) {
                            set.addListener( new RepeatAnimationListener(pageRef.get(), playCount) );
                        }

                        animations.add(set);

                    }

                } else {
                    if ( pageRef.get() != null ) {
                        errors.add("Layer \"" + layerName + "\" for animation \"" + animationName + "\" on Page \"" + pageRef.get().pageInfo.name + "\" doesn't exist");
                    }
                }

            }

        }

        return animations;

    }

}
