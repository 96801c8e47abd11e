/*
 * A vertical scroll view that lets content bounce further past its top and bottom, keeps
 * mostly-vertical drags for itself and lets sideways ones reach its parent, and can snap to
 * whole-height pages on release. When its parent is a PageView, every scroll step also moves that
 * page's root content items by the same delta, so they stay aligned with the scrolled content. The
 * touch-down position is the anchor that the paged release snaps from.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.jalnetro.futurefolio.DisplayUtils;

import java.util.List;

public class BounceScrollView extends ScrollView {

    /**
     * When true, overScrollBy replaces the vertical overscroll limit with maxOverscrollDistance.
     */
    private boolean bounceable = true;
    private float touchStartX;
    private float touchStartY;
    /**
     * Limit in pixels, converted from dp; the constructor starts it at 200 dp.
     */
    private int maxOverscrollDistance;
	private boolean scrollInPages;
    private float startScrollY;
	/**
	 * Last position seen by onScrollChanged; each call moves the items by the difference from it,
	 * starting from 0.
	 */
	private float lastScrollX;
	private float lastScrollY;

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setMaxOverscrollDistance(200);
    }

    public void setBounceable(boolean bounceable) {
        this.bounceable = bounceable;
    }

	public void setMaxOverscrollDistance(int maxOverscrollDistance) {
        this.maxOverscrollDistance = (int) DisplayUtils.dpToPx(maxOverscrollDistance, this.getContext());
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the vertical limit is replaced; horizontal overscroll is left as the framework
        // passes it.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, this.bounceable ? this.maxOverscrollDistance : maxOverScrollY, isTouchEvent);
    }
    
    
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// move the page's root content items by the scrolled distance
		if (getParent() instanceof PageView) {
			float scrollDX = (getScrollX()-lastScrollX);
			// For example, scrolling from 120 to 80 gives a y delta of -40 that is applied to
			// every root item.
			float scrollDY = (getScrollY()-lastScrollY);
			lastScrollX = getScrollX();
			lastScrollY = getScrollY();
			
			List<ContentItem> rootObjects = ((PageView)getParent()).rootObjects;
			
			for (ContentItem item : rootObjects) {
				item.getConfiguration().applyOffset(new Point((int)scrollDX, (int)scrollDY));
			}
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startScrollY = (float) getScrollY();
			touchStartX = event.getX();
			touchStartY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dX = Math.abs(event.getX()-touchStartX);
			float dY = Math.abs(event.getY()-touchStartY);
			// A drag that travels further vertically than sideways is kept: the parent may not
			// intercept, and true is returned whatever super answers.
			if (dY > dX) {
				getParent().requestDisallowInterceptTouchEvent(true);
				super.onTouchEvent(event);
				return result;
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			if (scrollInPages) {
				// snap to the next or previous page once more than half a page was scrolled
				float currY = (float) getScrollY();
				// The integer half height is the threshold. With a height of 800 and a start of
				// 1600, a release at 2100 snaps to 2400 and a release at 1900 returns to 1600.
				if (Math.abs(startScrollY-currY) > (getHeight()/2)) {
					if (currY > startScrollY) {
						startScrollY += getHeight();
						smoothScrollTo(getScrollX(), (int) startScrollY);
					} else {
						startScrollY -= getHeight();
						smoothScrollTo(getScrollX(), (int) startScrollY);
					} 
				} else {
					smoothScrollTo(getScrollX(), (int) startScrollY);
				}
				// Returning without calling super means the release starts no fling while paging
				// is on.
				return result;
			}
		}
		result = super.onTouchEvent(event);
		return result;
	}

	public void setScrollInPages(boolean scrollInPages) {
		this.scrollInPages = scrollInPages;
	}

    @Override
    public void requestChildFocus(View child, View focused) {
        // Skipping super when a WebView takes focus keeps the scroll view from jumping to that
        // WebView.
        if (!(focused instanceof WebView))
        super.requestChildFocus(child, focused);
    }

}
