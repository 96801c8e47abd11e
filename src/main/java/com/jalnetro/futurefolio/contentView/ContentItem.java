package com.jalnetro.futurefolio.contentView;

import android.view.View;

/**
 * This is the contract for view components which can be put on a page. It gives access to the view and its
 * configuration and starts and stops the content.
 */
public interface ContentItem {
    public View getView();

    public ContentConfig getConfiguration();

    /**
     * Starts the content. ContentConfig.captureRotation calls it once the item is shown.
     */
    public void start();

    public void stop();

    /**
     * AnimationView treats any call as a user stop and does not restart afterwards.
     */
    public void stopAnimation(boolean playOnClick);


}
