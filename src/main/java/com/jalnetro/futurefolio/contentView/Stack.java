/*
 * Lays out a section's pages as one vertical column, each child exactly the stack's size and
 * placed at its page position times the height, and shows a page by scrolling to that offset.
 * populate keeps a three-page window of adapter items alive, goToPage and snap choose a page and
 * animate there with the Scroller, and computeScroll drives that animation frame by frame. Touch
 * drags, or drags from outside through startDrag, scrollBy and finishDrag, move the offset
 * directly. Scroll state and page changes go to one listener.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Vertical pager of the pages of one section. It keeps the current page and its neighbours
 * instantiated through a PagerAdapterBase, snaps to pages after a drag, and can be dragged by
 * another view through startDrag, scrollBy and finishDrag.
 */
public class Stack extends ViewGroup
{

    static final int[] LAYOUT_ATTRS = {android.R.attr.layout_gravity};
    /**
     * Duration in milliseconds of the settle animation started by goToPage.
     */
    private static final int SNAP_DURATION = 300;
    /**
     * Compared with VelocityTracker output computed per 1000 ms, so this is pixels per second;
     * slower releases snap to the nearest page.
     */
    private static final int MIN_FLING_VELOCITY = 400;

    PagerAdapterBase adapter;
    int currentItem;
    /**
     * Pages currently instantiated by the adapter, sorted by position after each populate.
     */
    private final ArrayList<PageItemInfo> items = new ArrayList<PageItemInfo>();
    /**
     * Children in the order getChildDrawingOrder draws them, rebuilt by populate.
     */
    private final ArrayList<View> drawingOrder = new ArrayList<View>();
    private final Scroller scroller;
    private final ScrollStateResetTask endScrollTask = new ScrollStateResetTask(this);
    private final int touchSlop;
    private AdapterDataObserver observer;
    private PageChangeListener listener;
    private VelocityTracker velocityTracker;
    /**
     * Last state reported to the listener: 1 while a drag is under way, 2 while the Scroller
     * settles, 0 after an immediate jump.
     */
    private int scrollState;
    /**
     * True only for a drag started by this view's own touches; fakeDragging marks one driven from
     * outside. Both stop onLayout from resetting the scroll.
     */
    private boolean dragging;
    private boolean fakeDragging;
    /**
     * Set around the populate call in onMeasure, so new pages are added without requesting another
     * layout.
     */
    private boolean inLayout;
    private float lastY;
    private float downY;

    public Stack(Context context)
    {
        super(context);
        scroller = new Scroller(context, new EaseOutQuintInterpolator());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
        ViewCompat.setAccessibilityDelegate(this, new StackAccessibilityDelegate(this));
    }

    /**
     * Detaches the observer from the old adapter before switching, so its changes no longer reach
     * this stack; the observer is created once and reused. The new adapter starts at page 0.
     */
    public void setAdapter(PagerAdapterBase pagerAdapter)
    {
        if (adapter != null)
        {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = pagerAdapter;
        currentItem = 0;
        if (adapter != null)
        {
            if (observer == null)
            {
                observer = new AdapterDataObserver(this);
            }
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    public PagerAdapterBase getAdapter()
    {
        return adapter;
    }

    public void setOnPageChangeListener(PageChangeListener pageChangeListener)
    {
        listener = pageChangeListener;
    }

    public void setCurrentItem(int item)
    {
        goToPage(item, true);
    }

    public void setPosition(int item, boolean smooth)
    {
        goToPage(item, smooth);
    }

    /** Moves to a page, clamped to the adapter, telling the listener when it changes. */
    public void goToPage(int item, boolean smooth)
    {
        if (adapter == null || adapter.getCount() == 0)
        {
            return;
        }
        // Example: with 5 pages, 7 becomes 4 and -1 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        // Populating first makes sure the target page and its neighbours exist before the scroll
        // reaches them.
        populate();
        int targetY = item * getHeight();
        // Without a height, no distance can be animated, so the offset is set directly and
        // onLayout realigns it once the size is known.
        if (smooth && getHeight() > 0)
        {
            setScrollState(2);
            scroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), SNAP_DURATION);
            ViewCompat.postInvalidateOnAnimation(this);
        }
        else
        {
            scroller.abortAnimation();
            scrollTo(0, targetY);
            setScrollState(0);
        }
        // The listener hears of a new page only after the scroll has begun or been set, and not at
        // all when the clamped page equals the current one.
        if (changed && listener != null)
        {
            listener.onPageSelected(item);
        }
    }

    void setScrollState(int state)
    {
        // Repeated states are filtered out, so the listener sees each transition once.
        if (scrollState != state)
        {
            scrollState = state;
            if (listener != null)
            {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    /** Applies the adapter's new positions: items it no longer has are destroyed. */
    void dataSetChanged()
    {
        adapter.startUpdate(this);
        // Walking backwards lets items be removed without skipping the next one.
        for (int i = items.size() - 1; i >= 0; i--)
        {
            PageItemInfo info = items.get(i);
            int position = adapter.getItemPosition(info.object);
            // -2 means the adapter no longer holds the object, so the item is destroyed; any other
            // negative value keeps the old position, and a non-negative value moves the item.
            if (position == -2)
            {
                items.remove(i);
                adapter.destroyItem(this, info.position, info.object);
            }
            else if (position >= 0)
            {
                info.position = position;
            }
        }
        adapter.finishUpdate(this);
        // The jump clamps currentItem to the new count and repopulates the window around it.
        goToPage(currentItem, false);
    }

    /** Keeps the current page and its two neighbours instantiated. */
    void populate()
    {
        if (adapter == null)
        {
            return;
        }
        // Example: with 5 pages, page 0 keeps 0 to 1, page 2 keeps 1 to 3 and page 4 keeps 3 to 4;
        // with no pages last is -1, so every item is destroyed and none is created.
        int first = Math.max(0, currentItem - 1);
        int last = Math.min(adapter.getCount() - 1, currentItem + 1);
        for (int i = items.size() - 1; i >= 0; i--)
        {
            PageItemInfo info = items.get(i);
            if (info.position < first || info.position > last)
            {
                items.remove(i);
                adapter.destroyItem(this, info.position, info.object);
            }
        }
        for (int position = first; position <= last; position++)
        {
            if (infoForPosition(position) == null)
            {
                PageItemInfo info = new PageItemInfo();
                info.position = position;
                info.widthFactor = adapter.getPageWidth(position);
                info.offset = position;
                info.object = adapter.instantiateItem(this, position);
                items.add(info);
            }
        }
        // New positions were appended at the end, so the list is sorted again.
        Collections.sort(items, new ItemPositionComparator());
        // The adapter looks its pages up in startUpdate, so it comes once they are added.
        adapter.startUpdate(this);
        PageItemInfo current = infoForPosition(currentItem);
        adapter.setPrimaryItem(this, currentItem, current != null ? current.object : null);
        adapter.finishUpdate(this);

        // Each child's layout params take the position of the item it belongs to, which onLayout
        // uses to place it; a child matching no item keeps its previous values.
        drawingOrder.clear();
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            StackLayoutParams params = (StackLayoutParams) child.getLayoutParams();
            PageItemInfo info = infoForChild(child);
            if (info != null)
            {
                params.position = info.position;
                params.widthFactor = info.widthFactor;
            }
            drawingOrder.add(child);
        }
        Collections.sort(drawingOrder, new ChildOrderComparator());
        // Called from onMeasure, the stack is already being laid out, so no new request is made.
        if (!inLayout)
        {
            requestLayout();
        }
    }

    /** Pages added while measuring do not ask for another layout. */
    @Override
    public void addView(View child, int index, LayoutParams params)
    {
        if (inLayout)
        {
            addViewInLayout(child, index, params);
        }
        else
        {
            super.addView(child, index, params);
        }
    }

    private PageItemInfo infoForPosition(int position)
    {
        for (PageItemInfo info : items)
        {
            if (info.position == position)
            {
                return info;
            }
        }
        return null;
    }

    private PageItemInfo infoForChild(View child)
    {
        for (PageItemInfo info : items)
        {
            // Children are matched to items through the adapter, because the stack holds only the
            // adapter's objects.
            if (adapter.isViewFromObject(child, info.object))
            {
                return info;
            }
        }
        return null;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i)
    {
        // If children were added or removed since the last populate, the stored order is stale, so
        // plain index order is used.
        if (drawingOrder.size() != childCount)
        {
            return i;
        }
        return indexOfChild(drawingOrder.get(i));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // The stack takes the size it is given, and every page is measured to exactly that size.
        setMeasuredDimension(width, height);
        // As in ViewPager, each measure populates, so the adapter hears of a page selected since.
        inLayout = true;
        populate();
        inLayout = false;
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            // Pages form one tall column: with a height of 800, page 2 spans 1600 to 2400, and the
            // scroll offset picks which one is visible.
            int top = ((StackLayoutParams) child.getLayoutParams()).position * height;
            child.layout(0, top, r - l, top + height);
        }
        // The offset is realigned to the current page only when no animation or drag is moving it,
        // for instance after a size change.
        if (scroller.isFinished() && !dragging && !fakeDragging)
        {
            scrollTo(0, currentItem * height);
        }
    }

    @Override
    public void computeScroll()
    {
        // Each frame advances the Scroller and asks for another frame until it finishes.
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
        else if (scrollState == 2)
        {
            // Once a settle ends, the reset task is posted to run after this draw pass instead of
            // inside it.
            post(endScrollTask);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && getHeight() > 0)
        {
            // Example: height 800 and offset 1000 give page 1, fraction 0.25 and 200 pixels past
            // it.
            listener.onPageScrolled(t / getHeight(), (t % getHeight()) / (float) getHeight(), t % getHeight());
        }
    }

    /** True while another view drags this stack (a fake drag). */
    public boolean canScroll()
    {
        return fakeDragging;
    }

    public void startDrag()
    {
        // Aborting any settle lets the outside drag continue from the current offset.
        scroller.abortAnimation();
        fakeDragging = true;
        setScrollState(1);
    }

    public void scrollBy(float dy)
    {
        // The offset moves opposite to dy, so a positive dy reveals earlier pages.
        dragTo(getScrollY() - dy);
    }

    public void finishDrag()
    {
        fakeDragging = false;
        // Zero velocity makes snap round to the nearest page.
        snap(0);
    }

    private void dragTo(float y)
    {
        // The furthest offset is the top of the last page: 3 pages of height 800 give 1600; with
        // no pages it is 0.
        int max = adapter == null ? 0 : Math.max(0, (adapter.getCount() - 1) * getHeight());
        scrollTo(0, (int) Math.max(0, Math.min(y, max)));
    }

    /** Settles on the page the scroll is nearest to, or the next one in a fling's direction. */
    private void snap(float velocity)
    {
        if (getHeight() == 0)
        {
            return;
        }
        // Fractional page: offset 1000 at height 800 gives 1.25.
        float page = getScrollY() / (float) getHeight();
        int target;
        // A fast upward fling (negative velocity) goes to the next page, a fast downward one to
        // the previous, and anything slower to the nearest: 1.25 gives 2, 1 and 1.
        if (velocity < -MIN_FLING_VELOCITY)
        {
            target = (int) Math.ceil(page);
        }
        else if (velocity > MIN_FLING_VELOCITY)
        {
            target = (int) Math.floor(page);
        }
        else
        {
            target = Math.round(page);
        }
        goToPage(target, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Taps and small movements stay with the child pages; once vertical travel from the down
        // point passes the touch slop, the stack takes the rest of the gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            downY = event.getY();
            lastY = downY;
            dragging = false;
        }
        else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - downY) > touchSlop)
        {
            dragging = true;
            scroller.abortAnimation();
            setScrollState(1);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // One tracker per gesture, obtained lazily and recycled when the gesture ends.
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                // Returning true on down keeps the rest of the gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop)
                {
                    dragging = true;
                    setScrollState(1);
                }
                if (dragging)
                {
                    // Moving the finger up increases the offset, toward later pages.
                    dragTo(getScrollY() + lastY - event.getY());
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is settled like a release, so the stack does not stay between
            // pages.
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging)
                {
                    dragging = false;
                    snap(velocity);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams()
    {
        return new StackLayoutParams();
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params)
    {
        // Every params variant becomes StackLayoutParams, which onLayout and populate cast to;
        // checkLayoutParams makes the framework convert any other type.
        return new StackLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(android.util.AttributeSet attrs)
    {
        return new StackLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams params)
    {
        return params instanceof StackLayoutParams;
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // Only the current page index is saved.
        state.position = currentItem;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        if (!(state instanceof SavedState))
        {
            super.onRestoreInstanceState(state);
            return;
        }
        super.onRestoreInstanceState(((SavedState) state).getSuperState());
        // goToPage returns early when no adapter is set or it is empty, so the restored page
        // applies only if the adapter is already in place.
        goToPage(((SavedState) state).position, false);
    }

    /** The current page, kept across a configuration change. */
    public static class SavedState extends BaseSavedState
    {
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());
        int position;

        SavedState(Parcelable superState)
        {
            super(superState);
        }

        SavedState(Parcel parcel, ClassLoader loader)
        {
            super(parcel);
            // Reads in the order writeToParcel writes: the superclass state, then the position.
            position = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }
    }
}
