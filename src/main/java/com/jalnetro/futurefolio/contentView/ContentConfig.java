/*
 * Holds the placement and runtime state of one page content item and applies the layer frame to
 * its view at construction. It keeps only weak references to the content and its page, so the
 * content paths check for null before touching the view. Visibility changes are posted to the view
 * as ShowViewTask followed by FadeInTask or FadeOutTask. Those tasks then start or stop the
 * content through captureRotation and stopContent. It also carries pivot fractions, per-key
 * property values, child items for offset propagation, and index, depth and angle values.
 */
package com.jalnetro.futurefolio.contentView;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.layout.LayoutElement;
import com.jalnetro.futurefolio.utils.ContentClickListener;
import com.jalnetro.futurefolio.utils.ContentTouchListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContentConfig {


    private Float pivotY;
    private Float pivotX;

    private final WeakReference<ContentItem> content;
    private final WeakReference<PageView> owner;

    private final LayoutElement layer;
    private int index;
    private int depth;
    private float rotation;

    private final List<ContentItem> children = new ArrayList<ContentItem>();



    public ContentConfig(ContentItem content, PageView owner, LayoutElement layer) {
        this.content = new WeakReference<ContentItem>(content);
        this.owner = new WeakReference<PageView>(owner);
        this.layer = layer;
        // AnimationView sizes its images from the same frame fields, so change both together.
        int width = DisplayUtils.layoutToPixels(layer.frame.width);
        int height = DisplayUtils.layoutToPixels(layer.frame.height);

        View contentView = content.getView();
        // Frame values are layout units converted to pixels; the same width and height also become
        // the view's minimum size.
        contentView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        contentView.setX(DisplayUtils.layoutToPixels(layer.frame.x));
        contentView.setY(DisplayUtils.layoutToPixels(layer.frame.y));
        contentView.setMinimumHeight(height);
        contentView.setMinimumWidth(width);
        // Hidden layers start invisible and fully transparent, which also makes AnimationView pass
        // touches through, since it checks alpha.
        if (layer.hidden){
            contentView.setVisibility(View.INVISIBLE);
            contentView.setAlpha(0.0f);
        }

        contentView.setOnTouchListener(new ContentTouchListener(this));
        contentView.setOnClickListener(new ContentClickListener(this));
    }

    public ContentItem getContent() {
        return this.content.get();
    }

    public LayoutElement getLayer() {
        return layer;
    }

    public PageView getOwner() {
        return owner.get();
    }

    public void setOffsetX(Float pivotX) {
        this.pivotX = pivotX;
    }

    public void setOffsetY(Float pivotY) {
        this.pivotY = pivotY;
    }

    public void prepareAnimation(){
        ContentItem cc = getContent();
        if (cc != null){
            View view = cc.getView();
            if (pivotX != null) {
                // Pivots are fractions of the current size, so 0.5 on a 200 px wide view gives
                // 100; call this after layout, because the width is 0 before that.
                view.setPivotX(pivotX*view.getWidth());
            }
            if (pivotY != null) {
                view.setPivotY(pivotY*view.getHeight());
            }
        }
    }

    /**
     * Returns index, not a coordinate; getBaseY likewise returns depth.
     */
    public int getBaseX() {
        return index;
    }

    public void setIndex(int paramInt) {
        this.index = paramInt;
    }


    private final Map<String, String> attributes = new ConcurrentHashMap<String, String>();

    public int getBaseY() {
        return depth;
    }

    public void setDepth(int paramInt) {
        this.depth = paramInt;
    }

    public List<ContentItem> getChildren() {
        return this.children;
    }

    public void animateVisibility(boolean isShow, boolean animate){
        ContentItem contentItem = getContent();
        if (contentItem == null){
            return;
        }
        View contentView = contentItem.getView();
        // Posted runnables run in posting order on the UI thread, so the view is made VISIBLE
        // before the fade task runs, even when hiding.
        contentView.post(new ShowViewTask(this, contentView));

        if (isShow) {
            contentView.post(new FadeInTask(this, animate, contentItem, contentView));
        } else {
            contentView.post(new FadeOutTask(this, animate, contentItem, contentView));
        }
    }

    final void captureRotation() {
        // Records the current view rotation as the angle, then starts the content; FadeInTask
        // calls this once the view is shown.
        if (content.get() != null){
            this.rotation = getContent().getView().getRotation();
            ContentItem contentItem = content.get();
            if (contentItem.getConfiguration() != null) {
                contentItem.start();
            }
        }
    }

    final void stopContent() {
        if (content.get() != null){
            content.get().stop();
        }
    }

    private void clearState() {

    }

    public void onAttach() {
    }

    public void reset() {
        clearState();
    }

    public void onDetach() {
    }



    public void setPageIndex(int pageIndex){
        ContentItem content = getContent();
        if (content instanceof ContentItemController){
            ((ContentItemController) content).setItemIndex(pageIndex);
        }
    }

    public void applyOffset(Point channelOffset) {
        LayoutElement layer = getLayer();
        // floating is a percentage, so a channel offset of (40, -20) with floating 50 moves the
        // view by (20, -10). The point is scaled in place, so the children below receive the
        // already scaled values.
        if (layer.floating == 0){
            //offsets are not applied when floating is 0
        }else if (getOwner().activityRef.get().issue.versionCode >= 7){
            //rule to add offset float value to channel offset values version 7 onwards
              channelOffset.x = (int) (channelOffset.x * (layer.floating /100.0));
              channelOffset.y = (int) (channelOffset.y * (layer.floating /100.0));

            ContentItem content = getContent();
            if (content != null){
                View contentView = content.getView();
                contentView.setX(contentView.getX() + channelOffset.x);
                contentView.setY(contentView.getY() + channelOffset.y);
            }
        }

        if (children != null){
            Iterator<ContentItem> iterator = children.iterator();
            while (iterator.hasNext()) {
                ContentItem contentItem = iterator.next();
                contentItem.getConfiguration().applyOffset(channelOffset);
            }
        }
    }

    private Point offset;
    public Point getOffset() {
        return this.offset;
    }

    public void setOffset(Point paramPoint){
        this.offset = paramPoint;
    }

    private boolean hidden;
    public boolean getHidden() {
        return this.hidden;
    }

    public void setHidden(boolean paramBoolean){
        this.hidden = paramBoolean;
    }

    public void setAngle(float paramFloat){
        this.rotation = paramFloat;
    }

    public float getAngle() {
        return this.rotation;
    }

    public void commitProperty(String key){
        this.attributes.remove(key);
    }

    /**
     * Returns true when key already holds this exact value, leaving it as is; otherwise stores it
     * and returns false. Applying ("alpha", "1") twice returns false, then true, until
     * commitProperty removes the key.
     */
    public boolean applyProperty(String key, String value) {

        boolean hasExisted = value.equals(this.attributes.get(key));
        if (!hasExisted){
            this.attributes.put(key, value);
        }
        return hasExisted;
    }


}
