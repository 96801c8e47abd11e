/*
 * A WebView with JavaScript enabled that reports scrolls to a ScrollCallback and shares touch
 * gestures with its parent. It keeps a drag while its content can still scroll in the drag's
 * direction, and hands the drag to the parent once the content is at an edge. The edge tests
 * compare the scroll offset against the content height and width. While scrollable is false, moves
 * are refused outright so the parent can take them.
 */
package com.jalnetro.futurefolio.contentView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;

public class StoryWebView extends android.webkit.WebView {
	private ScrollCallback scrollListener;
	/**
	 * When null, getContentWidth falls back to the horizontal scroll range.
	 */
	private Integer contentWidth;
	
	private float touchStartX;
	private float touchStartY;
	/**
	 * Set at touch-down when the content starts at an edge on that axis, and cleared once the web
	 * content scrolls on that axis during the gesture.
	 */
	private boolean atHorizontalEdge;
	private boolean atVerticalEdge;
	/**
	 * Once set, further moves on that axis go to the parent until the next touch-down resets them.
	 */
	private boolean passHorizontal;
	private boolean passVertical;
	private boolean destroyed;
	private boolean scrollable;

	public StoryWebView(Context context) {
		super(context);
	}

	@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
	public StoryWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// enable javascript
		getSettings().setJavaScriptEnabled(true);

		// file urls may not reach other origins
		if (Build.VERSION.SDK_INT >= 16)
			getSettings().setAllowUniversalAccessFromFileURLs(false);

		// define a javascript interface 
		addJavascriptInterface(new WebViewHolder(this), "HTMLOUT");
	}

	@Override
	public void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);

		if (scrollListener != null) {
			scrollListener.onScrolled(this, x, y);
		}
	}
	
	public void setOnScrollChangedListener(ScrollCallback scrollListener){
		this.scrollListener = scrollListener;
	}

	public int getContentWidth() {
		return contentWidth != null ? contentWidth : computeHorizontalScrollRange();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With scrollable false, every move is declined and the parent may intercept; touch-down
		// and release still reach the WebView.
		if (!scrollable && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(false);
			return false;
		}
		final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	    getParent().requestDisallowInterceptTouchEvent(true);
	    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
	    	touchStartX = ev.getX();
	    	touchStartY = ev.getY();
	    	atVerticalEdge = isAtTop(this) || isAtBottom(this);
	    	atHorizontalEdge = isAtLeft(this) || isAtRight(this);
	    	if (!(atVerticalEdge && atHorizontalEdge)) {
	    		getParent().requestDisallowInterceptTouchEvent(true);
	    	}
	    	passHorizontal = false;
	    	passVertical = false;
	    }
	    else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE)
	    {
	    	float currX = ev.getX();
	    	float currY = ev.getY();	    	
	    	// Moves within the touch slop decide nothing; beyond it, the axis with the larger
	    	// travel sets the direction.
	    	if (Math.abs(currX - touchStartX) > touchSlop 
	    			|| Math.abs(currY - touchStartY) > touchSlop) {
	    		float deltaX = currX - touchStartX;
		    	// deltaY is positive when the finger moves up, which scrolls the content down, and
		    	// deltaX is positive when the finger moves right, toward the left edge. A finger
		    	// moving from y 500 to 420 gives a deltaY of 80, a downward scroll unless the
		    	// content is already at the bottom.
		    	float deltaY = touchStartY - currY;
		    	boolean vert = Math.abs(currY - touchStartY) > Math.abs(currX - touchStartX);
		    	
		    	boolean webScrollDown = vert && deltaY > 0 && !isAtBottom(this);
		    	boolean webScrollUp = vert && deltaY < 0 && !isAtTop(this);
		    	boolean webScrollLeft = !vert && deltaX > 0 && !isAtLeft(this);
		    	boolean webScrollRight = !vert && deltaX < 0 && !isAtRight(this);
		    	
		    	// keep the gesture while the web content can still scroll, otherwise hand it to the parent
		    	if (vert && passVertical) {
		    		getParent().requestDisallowInterceptTouchEvent(false);
		    	} 
		    	else if (!vert && passHorizontal) {
		    		getParent().requestDisallowInterceptTouchEvent(false);
		    	}
		    	else if (vert && (webScrollDown || webScrollUp)) {
		    		getParent().requestDisallowInterceptTouchEvent(true);
		    		atVerticalEdge = false;
		    	} else if (!vert && (webScrollLeft || webScrollRight)) {
		    		getParent().requestDisallowInterceptTouchEvent(true);
		    		atHorizontalEdge = false;
		    	} else if (vert && atVerticalEdge) {
		    		passVertical = true;
	    			getParent().requestDisallowInterceptTouchEvent(false);
		    	} else if (!vert && atHorizontalEdge) {
		    		passHorizontal = true;
		    		getParent().requestDisallowInterceptTouchEvent(false);
		    	}
	    	}
	    }
	    return super.onTouchEvent(ev);
	}
	
	public boolean isAtTop(ViewGroup webView) {
		return webView.getScrollY() <= 0;
	}

	public boolean isAtBottom(ViewGroup webView) {
		return webView.getScrollY() + webView.getHeight() >= ((WebView) webView).getContentHeight();
	}

	public boolean isAtLeft(ViewGroup webView) {
		return webView.getScrollX() <= 0;
	}	

	public boolean isAtRight(ViewGroup webView) {
		// The argument must be a StoryWebView because of the cast.
		return webView.getScrollX() + webView.getWidth() >= ((StoryWebView) webView).getContentWidth();
	}

	@Override
	public void destroy() {
		super.destroy();
		destroyed = true;
		
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;		
	}
}
