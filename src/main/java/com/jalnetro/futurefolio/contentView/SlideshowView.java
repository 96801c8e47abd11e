/*
 * Shows an image entry as a swipeable slideshow in a ViewPager sized to the entry's frame, with
 * optional page overlap and a dot indicator placed by a pre-draw hook. Arrow objects found on the
 * page are shown or hidden to match the current slide. One adapter feeds both the inline pager
 * and, while loadContent has reading mode on, a second full-window pager over the activity
 * content. Turning reading mode off copies that pager's index back to the inline one.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.activities.IssueActivity;
import com.jalnetro.futurefolio.layout.ImageEntry;
import com.jalnetro.futurefolio.utils.ContentClickListener;
import com.jalnetro.futurefolio.utils.ContentTouchListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class SlideshowView extends FrameLayout implements ContentItemController {
	ContentConfig config;
	/**
	 * Shared by the inline slider and the reading-mode pager, so both show the same pages.
	 */
	PagerAdapter adapter;
	ImageEntry slide;
	boolean singlePage;
	private Context context;
	ViewPager slider;
	/**
	 * Reading-mode pager; it is created each time loadContent turns reading mode on.
	 */
	private ViewPager pager;
	private FrameLayout container;
	/**
	 * Null when the entry's parameter3 is 1; IndicatorPositionUpdater positions it through this
	 * field.
	 */
	CirclePageIndicator dots;
	private CirclePageIndicator indicatorOverlay;
	private LayoutInflater inflater;
	private View overlay;
	private boolean overlayShown = false;
	private ViewTreeObserver.OnPreDrawListener preDrawListener;

	SlideshowView(ImageEntry slide, Context context, PageView pageView, boolean isSinglePage) {
		super(context);

		this.context = context;
		this.config = new ContentConfig(this, pageView, slide);
		this.slide = slide;
		this.singlePage = isSinglePage;

		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		container = (FrameLayout) inflater.inflate(R.layout.pager_container, null);

		adapter = new SlideAdapter(this);
		slider  = (ViewPager) container.findViewById(R.id.image_slider);
		slider.getLayoutParams().width  = DisplayUtils.dpToPx(slide.frame.width);
		slider.getLayoutParams().height = DisplayUtils.dpToPx(slide.frame.height);
		slider.setX(0);
		slider.setY(0);

		slider.setClipChildren(true);
		// parameter2 is an overlap percentage of the frame width; empty, 0 and 100 keep the
		// default margin.
		if (!slide.parameter2.isEmpty()
				&& !slide.parameter2.equals("0")
				&& !slide.parameter2.equals("100")) {
			// A value that does not parse as a float leaves the margin unchanged.
			try {
				float overlapPercent = Float.valueOf(slide.parameter2);
				float screenWidth = DisplayUtils.getDensity() * slide.frame.width;
				float stageWidth = screenWidth / 100;
				// The margin is the percentage of the width minus the full width, so any value
				// below 100 gives a negative margin and neighbouring pages overlap. Example:
				// parameter2 80, density 2 and width 300 give 600, stage 6, and margin 480 - 600 =
				// -120.
				float overlap = (overlapPercent * stageWidth) - screenWidth;
				slider.setPageMargin((int)overlap);
			} catch (Exception e) {

			}

		}
		slider.setTag("slideshow");
		slider.setAdapter(adapter);
		// With clipping off, pages pulled together by a negative margin can draw beyond their own
		// slot.
		slider.setClipChildren(false);

		container.setTag(slide.name);

		// Slider touches go through the base content touch handling and then to a gesture detector
		// driven by BoundaryTouchHelper.
		BoundaryTouchHelper bth = new BoundaryTouchHelper(this, slider);
		final GestureDetector gestureDetector = new GestureDetector(context, bth);
		slider.setOnTouchListener(new PagerTouchListener(this, config, gestureDetector));
		slider.setOnClickListener(new ContentClickListener(getConfiguration()));

		// For parameter3, 1 means no indicator, 2 builds the indicator but hides it, and any other
		// value shows it.
		if (slide.parameter3!=1) {
			dots = new CirclePageIndicator(getContext());
			dots.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			dots.setCentered(true);
			dots.setViewPager(slider);
			dots.setBackgroundDrawable(getResources().getDrawable(R.drawable.pager_indicator_background));
			Resources r = getResources();
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, r.getDisplayMetrics());
			int rightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, r.getDisplayMetrics());
			dots.setPadding(padding, padding, rightPadding, padding);
			float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, r.getDisplayMetrics());
			dots.setRadius(radius);
			if (slide.parameter3==2)
				dots.setVisibility(GONE);

			// view will be positioned after it's been drawn in order to get dimensions etc
			final ViewTreeObserver vto = getViewTreeObserver();
			this.preDrawListener = new IndicatorPositionUpdater(this, slide);
			vto.addOnPreDrawListener(this.preDrawListener);

			// The indicator makes itself the pager's page-change listener in setViewPager, so the
			// arrow listener is set on the indicator, which passes page events on.
			dots.setOnPageChangeListener(new ArrowPageListener(this, pageView, slide));
		}
		else
		if (slide.parameter3==1)
			slider.setOnPageChangeListener(new CallbackPageListener(this, pageView, slide));

		// Runs 200 ms after construction with the page view and the entry.
		postDelayed(new PageLoadRunnable(this, pageView, slide), 200);

		addView(this.container);
		// Added after the container, so the indicator draws above the slides.
		if (dots!=null)
			addView(dots);
	}

	/**
	 * Toggle the full-screen reading mode view of the slideshow
	 */
	@Override
	public void loadContent(Context context, String readingModeBackgroundColor) {
		// Turning reading mode off removes the three added views, first copying the reading
		// pager's index to the inline slider so the slideshow stays on the same slide.
		if (overlayShown) {
			FrameLayout attachmentContainerView = (FrameLayout) ((IssueActivity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
			attachmentContainerView.removeView(overlay);
			attachmentContainerView.removeView(indicatorOverlay);
			slider.setCurrentItem(pager.getCurrentItem());
			attachmentContainerView.removeView(pager);

			overlayShown = false;
			((IssueActivity)getContext()).setReadingModeActive(false);
		} else {
			// Rich media in reading mode
			overlay = new View(getContext());
			overlay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			// An empty colour string gives a black backdrop and leaves the pager without its own
			// background.
			if (readingModeBackgroundColor.equals(""))
				overlay.setBackgroundColor(Color.BLACK);
			else
				overlay.setBackgroundColor(DisplayUtils.parseColor(readingModeBackgroundColor));

			FrameLayout attachmentContainerView = (FrameLayout) ((IssueActivity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
			attachmentContainerView.addView(overlay);

			pager = new ViewPager(getContext());
			if (!readingModeBackgroundColor.equals("")) {
				pager.setBackgroundColor(DisplayUtils.parseColor(readingModeBackgroundColor));
			}
			pager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			pager.setTag("slideshow");
			pager.setAdapter(adapter);
			pager.setOnTouchListener(new ContentTouchListener(config));
			pager.setOnClickListener(new LinkClickListener(this, getConfiguration(), context, readingModeBackgroundColor));
			// Reading mode opens on the slide currently shown inline.
			pager.setCurrentItem(slider.getCurrentItem());

			indicatorOverlay = new CirclePageIndicator(getContext());
			indicatorOverlay.setViewPager(pager, pager.getCurrentItem());
			indicatorOverlay.setCentered(true);
			float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
			indicatorOverlay.setY(attachmentContainerView.getHeight() - indicatorOverlay.getHeight() - radius);

			// Views added later draw on top, so the pager sits above the overlay and the indicator
			// above the pager.
			attachmentContainerView.addView(pager);
			attachmentContainerView.addView(indicatorOverlay);

			overlayShown = true;
			((IssueActivity)getContext()).setReadingModeActive(true);
		}
	}

	/**
	 * Set current slide index
	 */
	@Override
	public void setItemIndex(int slideIndex) {
		slider.setCurrentItem(slideIndex);
	}

	/**
	 * Finds the previous and next arrow objects named in the entry's parameter. Both are returned
	 * only when each name matches exactly one object on the page; a missing second name, or a name
	 * with zero or several matches, gives null.
	 */
	private ContentItem[] getArrowContentViews() {
		ContentItem[] arrows = new ContentItem[2];
		ContentItem[] result = null;

		String[] variables = DisplayUtils.splitParameters(slide.parameter);

		String prev = variables[0];
		String next = null;
		if (variables.length > 1)
			next = variables[1];

		List<ContentItem> leftArrow = config.getOwner().findObjects(prev);
		List<ContentItem> rightArrow = null;
		if (next!=null)
			rightArrow = config.getOwner().findObjects(next);

		if (leftArrow!=null
				&& leftArrow.size()==1
				&& rightArrow!=null
				&& rightArrow.size()==1) {
			arrows[0] = leftArrow.get(0);
			arrows[1] = rightArrow.get(0);
			result = arrows;
		}

		return result;
	}

	/**
	 * Update back and forward arrow visibility according to the current slide
	 */
	final void updateArrows(boolean animate) {
		// With no parameter, no arrows are linked, so there is nothing to update.
		if (slide.parameter==null || slide.parameter.isEmpty())
			return;

		int index = slider.getCurrentItem();
		ContentItem[] arrowViews = getArrowContentViews();

		if (arrowViews!=null) {
			ContentItem leftArrow  = arrowViews[0];
			ContentItem rightArrow = arrowViews[1];
			int count = adapter.getCount();

			// Example with 5 slides: index 0 hides the left arrow, index 4 hides the right one,
			// and indexes 1 to 3 show both. A single slide shows both because this case is checked
			// first.
			if (count==1) {
				leftArrow.getConfiguration().animateVisibility(true,  animate);
				rightArrow.getConfiguration().animateVisibility(true, animate);
			}
			else
			if (index==0) {
				leftArrow.getConfiguration().animateVisibility(false, animate);
				rightArrow.getConfiguration().animateVisibility(true, animate);
			}
			else
			if (index==adapter.getCount()-1){
				leftArrow.getConfiguration().animateVisibility(true,  animate);
				rightArrow.getConfiguration().animateVisibility(false, animate);
			}
			else{
				leftArrow.getConfiguration().animateVisibility(true,  animate);
				rightArrow.getConfiguration().animateVisibility(true, animate);
			}
		}
	}

	@Override
	public ContentConfig getConfiguration() {
		return config;
	}

	@Override
	public void stopAnimation(boolean fullscreen) {
		// Removes the indicator positioning hook registered in the constructor.
		getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void start() {
		// Sets the arrows for the current slide without animation.
		updateArrows(false);
	}

	@Override
	public void stop() {
	}

	public boolean isOverlayShown() {
		return overlayShown;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A fully transparent slideshow does not consume touches.
		return getAlpha() == 0 ? false : super.onTouchEvent(ev);
	}

}
