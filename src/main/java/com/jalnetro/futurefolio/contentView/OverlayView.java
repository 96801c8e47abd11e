/*
 * A bar overlay built once from an Element: a background image sized to the bar, one
 * LayerImageView for each labeled item, and a PageJumpBar for the first scrubber item, all placed
 * in screen pixels through DisplayUtils.scaleToScreen. Its visibility follows its alpha: setAlpha
 * hides the view at zero and shows it otherwise, and setVisibility is ignored while alpha is zero.
 * setSelection keeps the page jump bar on the current page.
 */
package com.jalnetro.futurefolio.contentView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.activities.IssueActivity;
import com.jalnetro.futurefolio.layout.Element;
import com.jalnetro.futurefolio.layout.Frame;
import com.jalnetro.futurefolio.layout.LabeledElement;
import com.jalnetro.futurefolio.layout.Scrubber;
import com.jalnetro.futurefolio.utils.ImageLoadTask;

import java.util.ArrayList;
import java.util.List;

public class OverlayView extends RelativeLayout {

    private final Element bar;
    
    private PageJumpBar pageJumpBar;
    
	private final List<LayerImageView> buttons = new ArrayList<LayerImageView>();
	private boolean selected = false;
	float downX;
    float downY;
    float upX;
    float upY;
    
	@SuppressLint("NewApi")
    public OverlayView(Context context, Element bar) {
		super(context);
		this.bar = bar;
		// Position and optional opacity come from the bar's off-state values; a null opacity keeps
		// the default alpha, and an opacity of 0 hides the view through setAlpha.
		setX(DisplayUtils.scaleToScreen(bar.getXOff()));
		setY(DisplayUtils.scaleToScreen(bar.getYOff()));
		Float opacity = bar.getAlphaOff();
		if (opacity != null) {
			setAlpha(opacity);
		}
		
		// base background image
		ImageView background = new ImageView(getContext());
		background.setScaleType(ImageView.ScaleType.FIT_START);
		int bgWidth = DisplayUtils.scaleToScreen(bar.getWidth());
		int bgHeight = DisplayUtils.scaleToScreen(bar.getHeight());
		LayoutParams bgLp = new LayoutParams(bgWidth, bgHeight);
		background.setLayoutParams(bgLp);
		ImageLoadTask.displayBounded(DisplayUtils.resolveAssetPath(bar.getUrl()), background, bgWidth, bgHeight, false);
		addView(background);
		
		// buttons
		for (Frame item : bar.getItems()) {
			if (item instanceof LabeledElement) {
				final LayerImageView button = new LayerImageView(getContext(), (LabeledElement) item);
				buttons.add(button);
				addView(button);
			}
		}

        // only the first scrubber becomes the page jump bar
        for (Frame item : bar.getItems()) {
            if (item instanceof Scrubber) {
                pageJumpBar = new PageJumpBar(getContext(), (Scrubber) item);
                addView(pageJumpBar);
                break;
            }
        }
		
		setOnTouchListener(new SwipeTouchListener(this));
	}

	public Element getBar() {
		return bar;
	}

	public List<LayerImageView> getButtons() {
		return buttons;
	}
	
	/**
	 * Both handlers require the context to be an IssueActivity and toggle its table of contents.
	 */
	public void onCloseClick(View item) {
		((IssueActivity) getContext()).toggleTableOfContents();
	}

	public void onInfoClick(View item) {
		((IssueActivity) getContext()).toggleTableOfContents();
	}

	public void setSelection(boolean selected, String identifier) {
		this.selected = selected;
        if (pageJumpBar != null) {
            // The identifier is passed on unchanged; with no scrubber item, the call only stores
            // the flag.
            pageJumpBar.scrollToPage(identifier);
        }
	}
	
	@Override
	public void setAlpha(float alpha) {
	    super.setAlpha(alpha);
	    // Zero alpha gives GONE and any other alpha gives VISIBLE, so fading back in also shows
	    // the view again.
	    super.setVisibility(alpha == 0 ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void setVisibility(int visibility) {
	    // a fully transparent overlay stays hidden
	    if (getAlpha() != 0.0) {
            super.setVisibility(visibility);
	    }
	}
}
