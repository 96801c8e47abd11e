/*
 * Builds and draws a container for a scroll layer's child items. The build runs once in
 * setContent, called from the constructor for a visible layer or later from setVisibility when the
 * view first becomes visible. It picks a host view from the layer's scroll mode, wraps the
 * children in a container sized and shifted so negative coordinates come into view, and sets up
 * the optional corner and fade paints. onSizeChanged then prepares the outline and bounds that
 * dispatchDraw uses, and onInterceptTouchEvent decides whether taps fall through to views beneath.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.layout.LayoutElement;
import com.jalnetro.futurefolio.layout.ScrollLayer;
import com.jalnetro.futurefolio.utils.GradientUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for the child items of a scroll layer. The items are hosted either directly or in a vertical, horizontal
 * or two-way bounce scroll view, optionally clipped with rounded corners and faded with a gradient.
 */
public class ClippedItemsView extends FrameLayout implements ContentItem {
	/**
	 * Content items created in setContent, in layer order; start, stop and the pass-through hit
	 * test walk this list.
	 */
	private final List<ContentItem> children = new ArrayList<ContentItem>();
	private final int width;
	private final int height;
	private final ScrollLayer model;
	private final ContentConfig config;
	/**
	 * Rounded rectangle with an inverse-winding fill, rebuilt on each size change, so filling it
	 * with clearPaint erases only the area outside the corners.
	 */
	private Path outlinePath;
	private RectF bounds;
	private final Paint clearPaint;
	/**
	 * Stays null unless the layer's fade values yield a gradient; dispatchDraw skips the fade when
	 * it is null.
	 */
	private Paint gradientPaint;

	/**
	 * Receives the content: a scroll view for scroll modes 1 to 3, otherwise this view itself; it
	 * stays null until setContent runs.
	 */
	FrameLayout contentHost;
	/**
	 * start only starts children while this is true; it begins equal to the layer's hidden flag,
	 * and stop sets it to true.
	 */
	private boolean active = true;
	private ViewTreeObserver.OnPreDrawListener preDrawListener;
	private final Paint backgroundPaint;
	/**
	 * Makes setContent build the children at most once, and tells stopAnimation whether
	 * contentHost and the listener exist yet.
	 */
	private boolean contentLoaded;
	private Path clipPath;

	ClippedItemsView(ScrollLayer scrollLayer, Context context, PageView pv) {
		super(context);
		config = new ContentConfig(this, pv, scrollLayer);
		model = scrollLayer;
		width = DisplayUtils.dpToPx(scrollLayer.frame.width);
		height = DisplayUtils.dpToPx(scrollLayer.frame.height);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(scrollLayer.getBackgroundColour());

		// A hidden layer defers building its children until setVisibility is called with VISIBLE.
		if (!scrollLayer.hidden) {
			setContent(context);
		}

		clearPaint = new Paint();
		clearPaint.setAntiAlias(true);
		// CLEAR erases whatever the outline path covers, which cuts the rounded corners out of the
		// drawn content.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		active = scrollLayer.hidden;
	}

	/**
	 * Scrollbar type 0 gives black scrollbars, 1 white, and 2 or any other value none; bounceable
	 * allows overscroll, otherwise overscroll is disabled.
	 */
	private static BounceScrollView createScrollView(Context context, int scrollbarType, boolean bounceable) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		BounceScrollView bsv;
		switch (scrollbarType) {
			case 0: // Show black scrollbars
				bsv = (BounceScrollView) inflater.inflate(R.layout.scrollview_black_scrollbars, null);
				break;

			case 1: // Show white scrollbars
				bsv = (BounceScrollView) inflater.inflate(R.layout.scrollview_white_scrollbars, null);
				break;

			case 2: // Hide scrollbars
			default:
				bsv = (BounceScrollView) inflater.inflate(R.layout.scrollview_no_scrollbars, null);
				break;
		}
		bsv.setOverScrollMode(bounceable ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
		return bsv;
	}

	private static HorizontalScrollView createHorizontalScrollView(Context context, int scrollbarType, boolean bounceable) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		HorizontalScrollView hsv;
		switch (scrollbarType) {
			case 0: // Show black scrollbars
				hsv = (HorizontalScrollView) inflater.inflate(R.layout.horizontalscrollview_black_scrollbars, null);
				break;

			case 1: // Show white scrollbars
				hsv = (HorizontalScrollView) inflater.inflate(R.layout.horizontalscrollview_white_scrollbars, null);
				break;

			case 2: // Hide scrollbars
			default:
				hsv = (HorizontalScrollView) inflater.inflate(R.layout.horizontalscrollview_no_scrollbars, null);
				break;
		}

		hsv.setOverScrollMode(bounceable ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);

		return hsv;
	}

	/**
	 * Creates the host, the container and every child item; repeated calls return at once because
	 * of the contentLoaded guard.
	 */
	public void setContent(Context context) {
		if (contentLoaded) {
			return;
		}
		contentLoaded = true;

		ArrayList<LayoutElement> layerChildren = this.model.getChildren();
		// The bounding box starts at zero, so it always includes the origin even when every child
		// lies away from it.
		int minX = 0;
		int minY = 0;
		int maxX = 0;
		int maxY = 0;

		// Null entries are skipped here and again when adding children. Example: children at x =
		// -20 width 100 and x = 50 width 200 give minX -20 and maxX 250.
		for (LayoutElement i : layerChildren) {
			if (i != null) {
				minX = Math.min(minX, i.frame.x);
				minY = Math.min(minY, i.frame.y);
				maxX = Math.max(maxX, i.frame.x + i.frame.width);
				maxY = Math.max(maxY, i.frame.y + i.frame.height);
			}
		}
		int contentMinX = DisplayUtils.dpToPx(minX);
		int contentMinY = DisplayUtils.dpToPx(minY);
		int contentMaxX = DisplayUtils.dpToPx(maxX);
		int contentMaxY = DisplayUtils.dpToPx(maxY);

		// Shift added to every child so the leftmost and topmost items land at zero; with minX -20
		// this is dpToPx(20), and it is zero when no child is negative.
		int contentOffsetX = Math.abs(contentMinX);
		int contentOffsetY = Math.abs(contentMinY);

		// Mode 3 nests the horizontal scroll view inside the vertical one and makes the inner view
		// the host, so content scrolls both ways; each scroll view feeds its own gesture detector
		// through its touch listener.
		switch (model.getScrollToFitContents()) {
			case 1:
				// Create vertical scroll host
				contentHost = createScrollView(context, this.model.getScrollbarType(), this.model.isBounceable());
				VerticalScrollBoundsListener gl = new VerticalScrollBoundsListener(this, contentHost);
				final GestureDetector gestureDetector = new GestureDetector(context, gl);
				contentHost.setOnTouchListener(new GestureTouchRelay(this, gestureDetector));
				((BounceScrollView)contentHost).setScrollInPages(this.model.getScrollInPages() != 0);
				this.addView(contentHost);
				break;
			case 2:
				// Create horizontal scroll host
				contentHost = createHorizontalScrollView(context, this.model.getScrollbarType(), this.model.isBounceable());
				HorizontalScrollBoundsListener hl = new HorizontalScrollBoundsListener(this, contentHost);
				final GestureDetector gestureDetectorH = new GestureDetector(context, hl);
				contentHost.setOnTouchListener(new GestureTouchListener(this, gestureDetectorH));
				((BounceHorizontalScrollView)contentHost).setScrollInPages(this.model.getScrollInPages() != 0);
				this.addView(contentHost);
				break;
			case 3:
				// Create double-scroll host
				BounceScrollView bsv = createScrollView(context, model.getScrollbarType(), model.isBounceable());
				VerticalScrollBoundsListener gl2 = new VerticalScrollBoundsListener(this, bsv);
				final GestureDetector gestureDetector2 = new GestureDetector(context, gl2);
				bsv.setOnTouchListener(new GestureTouchForwarder(this, gestureDetector2));
				contentHost = createHorizontalScrollView(context, this.model.getScrollbarType(), this.model.isBounceable());
				((BounceHorizontalScrollView)contentHost).setScrollInPages(this.model.getScrollInPages() != 0);
				HorizontalScrollBoundsListener hl2 = new HorizontalScrollBoundsListener(this, contentHost);
				final GestureDetector gestureDetector2h = new GestureDetector(context, hl2);
				contentHost.setOnTouchListener(new GestureTouchDispatcher(this, gestureDetector2h));
				// Only the outer vertical view is added to this view; the horizontal host lives
				// inside it.
				bsv.addView(contentHost);
				bsv.setScrollInPages(this.model.getScrollInPages() != 0);
				this.addView(bsv);
				break;
			default:
				contentHost = this;
				break;
		}

		ViewGroup container;
		// Whenever a scroll host exists, a separate RelativeLayout is used, giving the scroll view
		// a single child sized to the whole content.
		if (layerChildren.size() > 0 && (contentOffsetX < 0 || contentOffsetY < 0 || contentHost != this)) {
			RelativeLayout rl = new RelativeLayout(context);
			// The container is at least the frame size and grows to the content's far edge, both
			// shifted by the offset. Example: width 600, contentMaxX 800 and offset 40 give 840.
			int containerWidth = Math.max(width + contentOffsetX, contentMaxX + contentOffsetX);
			int containerHeight = Math.max(height + contentOffsetY, contentMaxY + contentOffsetY);
			rl.setLayoutParams(new android.widget.FrameLayout.LayoutParams(containerWidth, containerHeight));
			container = rl;
		} else {
			container = contentHost;
		}

		if (this.model.getRoundCorners() > 0) {
			this.clipPath = new Path();
			this.clipPath.addRoundRect(new RectF(0, 0, width, height), model.getRoundCorners(), model.getRoundCorners(), Path.Direction.CW);
		}

		// With DST_IN, the content already drawn is kept only where the gradient is opaque and
		// fades elsewhere.
		final LinearGradient gradient = GradientUtils.createGradient(model.getScrollFadeValues(), width, height, model.getGradientAngle());
		if (gradient != null) {
			gradientPaint = new Paint();
			gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			gradientPaint.setShader(gradient);
		}

		// A software layer makes the CLEAR and DST_IN blends act on this view's own pixels rather
		// than on what lies beneath it.
		if (model.getRoundCorners() > 0 || gradient != null) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// Add content items to container
		for (LayoutElement i : layerChildren) {
			if (i != null) {
				final ContentItem contentItem = ContentFactory.createContent(i, getContext(), this.getConfiguration().getOwner());
				// Child position is its frame origin converted with dpToPx, plus the content
				// offset.
				contentItem.getView().setX(DisplayUtils.dpToPx(i.frame.x) + contentOffsetX);
				contentItem.getView().setY(DisplayUtils.dpToPx(i.frame.y) + contentOffsetY);
				contentItem.getConfiguration().setIndex(contentOffsetX);
				contentItem.getConfiguration().setDepth(contentOffsetY);
				children.add(contentItem);
				getConfiguration().getChildren().add(contentItem);
				container.addView(contentItem.getView());
			}
		}

		// The container is attached only after it is filled; when it is the host itself, there is
		// nothing to attach.
		if (container != contentHost) {
			contentHost.addView(container);
		}

		// After adding items to the view, set scroll
		final ViewTreeObserver vto = contentHost.getViewTreeObserver();
		// Registered after all children are added, so it runs once the laid-out content is about
		// to draw, with the vertical and horizontal offsets.
		preDrawListener = new ScrollRestoreListener(this, contentOffsetY, contentOffsetX);
		vto.addOnPreDrawListener(preDrawListener);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		// Bounds and outline follow the actual view size; dispatchDraw uses them for the fade
		// rectangle and the corner cut.
		bounds = new RectF(0, 0, width, height);
		outlinePath = new Path();
		outlinePath.addRoundRect(bounds, model.getRoundCorners(), model.getRoundCorners(), Path.Direction.CW);
		outlinePath.setFillType(Path.FillType.INVERSE_WINDING);
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		// Draw background
		canvas.drawPaint(backgroundPaint);
		// Order matters: background, then children, then the fade over them, and the corner cut
		// last so it also removes the background and fade at the corners.
		super.dispatchDraw(canvas);

		if (gradientPaint != null) {
			canvas.drawRect(bounds, gradientPaint);
		}

		if (model.getRoundCorners() > 0) {
			canvas.drawPath(outlinePath, clearPaint);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		int[] location = new int[2];
		// If set to pass taps through to elements below, test for hits on tappable children
		if (model.isPassThroughTaps()) {
			for (final ContentItem i: children) {
				final View view = i.getView();
				// Child bounds are taken in screen coordinates to match the event's raw screen
				// position.
				view.getLocationOnScreen(location);
				int left = location[0];
				int top = location[1];
				int right = location[0] + view.getWidth();
				int bottom = location[1] + view.getHeight();
				Rect bounds = new Rect(left, top, right, bottom);
				if (bounds.contains((int)ev.getRawX(), (int)ev.getRawY())) {
					return false;
				}
			}
			return true;
		}
		// Without pass-through, this view never intercepts.
		return false;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		// Lets the parent intercept later events again, and leaves this event unconsumed.
		this.getParent().requestDisallowInterceptTouchEvent(false);
		return false;
	}

	@Override
	public ContentConfig getConfiguration() {
		return config;
	}

	@Override
	public void stopAnimation(boolean fullscreen) {
		// Before setContent runs, contentHost and the listener are unset, so removal is only
		// attempted once content exists.
		if (contentLoaded) {
			contentHost.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		}
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void start() {
		if (this.active) {
			for(ContentItem i : this.children) {
				i.start();
			}
		}
	}

	@Override
	public void stop() {
		this.active = true;
		for(ContentItem i : this.children) {
			i.stop();
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// The first switch to visible triggers the deferred build before the visibility change is
		// applied.
		if (!contentLoaded && visibility == View.VISIBLE) {
			setContent(getContext());
		}
		super.setVisibility(visibility);
	}
}
