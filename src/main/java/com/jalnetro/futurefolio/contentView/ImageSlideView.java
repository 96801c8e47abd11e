/*
 * Shows one page image element and switches a fullscreen view of it on and off. The constructor
 * loads the entry's first file at the scaled frame size and attaches touch and click listeners
 * that share one ContentConfig. loadContent switches between two states: entering adds a coloured
 * backdrop and a full-window ImageView with the same drawable to the activity's content
 * FrameLayout, and a click on that copy calls loadContent again to leave. isFullscreen records the
 * current state, and the overlay, indicator and fullscreenImage fields hold the views to remove.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.activities.IssueActivity;
import com.jalnetro.futurefolio.layout.ImageEntry;
import com.jalnetro.futurefolio.utils.ContentClickListener;
import com.jalnetro.futurefolio.utils.ImageLoadTask;
import com.viewpagerindicator.CirclePageIndicator;

public class ImageSlideView extends ImageView
        implements ContentItemController
{

    private final ContentConfig configuration;
    private CirclePageIndicator indicator;
    private boolean isFullscreen;
    private ImageView fullscreenImage;
    private View overlay;

    ImageSlideView(ImageEntry imageentry, Context context, PageView pageview, boolean flag)
    {
        super(context);
        isFullscreen = false;
        configuration = new ContentConfig(this, pageview, imageentry);
        int width = DisplayUtils.scaleDimension(imageentry.frame.width);
        int height = DisplayUtils.scaleDimension(imageentry.frame.height);
        // An entry with no filenames leaves the view without an image instead of reading index 0.
        if(imageentry.filenames.size() != 0)
        {
            ImageLoadTask.displayTransformed(DisplayUtils.toFilePath(imageentry.filenames.get(0)), this, width, height, flag, imageentry.flipMode, imageentry.rotation, imageentry.scale);
        }
        // Content mode 0 stretches the image to the exact bounds, ignoring aspect ratio; other
        // modes keep ImageView's default scale type.
        if(imageentry.contentMode == 0)
        {
            setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        }
        setOnTouchListener(new ImageTouchListener(this, configuration));
        setOnClickListener(new ContentClickListener(configuration));
    }

    @Override
    public ContentConfig getConfiguration()
    {
        return configuration;
    }

    @Override
    public void stop()
    {
    }

    @Override
    public void stopAnimation(boolean flag)
    {
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public void loadContent(Context context, String backgroundColor)
    {
        if(isFullscreen)
        {
            // Removes the views the entering branch added from the window's content frame, then
            // turns reading mode off.
            FrameLayout framelayout = (FrameLayout)((IssueActivity)getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
            framelayout.removeView(overlay);
            framelayout.removeView(indicator);
            framelayout.removeView(fullscreenImage);
            isFullscreen = false;
            ((IssueActivity)getContext()).setReadingModeActive(false);
        } else
        {
            overlay = new View(getContext());
            overlay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // When backgroundColor is empty the backdrop is black; otherwise the string goes
            // through DisplayUtils.parseColor.
            if(backgroundColor.equals(""))
            {
                overlay.setBackgroundColor(Color.BLACK);
            } else
            {
                overlay.setBackgroundColor(DisplayUtils.parseColor(backgroundColor));
            }
            FrameLayout framelayout = (FrameLayout)((IssueActivity)getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
            // The backdrop is added before the image, so the image draws on top of it.
            framelayout.addView(overlay);
            fullscreenImage = new ImageView(getContext());
            fullscreenImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Reuses this view's drawable, so the fullscreen copy shows the image already loaded
            // without reading the file again.
            fullscreenImage.setImageDrawable(getDrawable());
            fullscreenImage.setOnClickListener(new ImageClickListener(this, backgroundColor));
            framelayout.addView(fullscreenImage);
            isFullscreen = true;
            ((IssueActivity)getContext()).setReadingModeActive(true);
        }
    }

    @Override
    public void setItemIndex(int i)
    {
    }

    public boolean isShowingFullscreen()
    {
        return isFullscreen;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        // Takes touches only when the view has non-zero alpha and either has tap effects or is
        // marked hidden; otherwise it returns false so the touch reaches views underneath.
        if(!(getAlpha() != 0.0F && (configuration.getLayer().tapEffects.size() > 0 || configuration.getHidden())))
        {
            return false;
        }
        return super.onTouchEvent(motionevent);
    }

    @Override
    public void start()
    {
    }
}
