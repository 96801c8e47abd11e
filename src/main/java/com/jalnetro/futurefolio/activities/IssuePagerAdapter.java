/*
 * Supplies the issue's top-level pager with one view per section. A one-page section gets a single
 * PageView, and a longer section gets a Stack driven by a StackPagerAdapter. Views are tagged
 * "Page" plus the position, or "Stack" plus the index inside a stack, so listeners can find them
 * with findViewWithTag. PageSelectedListener stores the selected views in currentView and
 * previousView, and finishUpdate passes them to the chrome once the current page is built. The
 * activity's needsRedraw and discardedView flags drive getItemPosition and are cleared by
 * notifyDataSetChanged.
 */
package com.jalnetro.futurefolio.activities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.contentView.PageView;
import com.jalnetro.futurefolio.contentView.Stack;
import com.jalnetro.futurefolio.layout.PageInfo;
import com.jalnetro.futurefolio.utils.MessageToast;

public class IssuePagerAdapter extends PagerAdapter
{
    final IssueActivity activity;
    /**
     * PageSelectedListener sets these; finishUpdate uses them and then clears them.
     */
    PageView currentView, previousView;
    /**
     * previousPosition stays -1 until the position first changes.
     */
    int currentPosition = 0, previousPosition = -1;
    /**
     * Stays true until the current page is first built with chrome present, and is set again on a
     * redraw so the rebuilt current page is again registered with listenForPageBuilt(view, true).
     */
    boolean initialLoad = true;

    public IssuePagerAdapter(IssueActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        // One pager item per section; each section is itself a list of pages.
        return activity.issue.sections.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View child;
        // A section with two or more pages becomes a Stack; a one-page section uses its only page
        // directly.
        if (activity.issue.sections.get(position).size() > 1)
        {
            Stack stack = new Stack(activity);
            stack.setTag("Page" + position);
            stack.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            stack.setAdapter(new StackPagerAdapter(this, activity.issue.sections.get(position), position));
            stack.setOnPageChangeListener(new StackPageListener(this, stack));
            container.addView(stack, 0);

            // A pending page index set by the activity goes to the next stack built and is then
            // consumed, so later stacks start at their first page.
            if (activity.pendingPage != -1)
            {
                stack.goToPage(activity.pendingPage, false);
                activity.pendingPage = -1;
            }
            else
                stack.goToPage(0, false);
            child = stack;
        }
        else
            child = createPage(activity.issue.sections.get(position).get(0), container, position, "Page");

        return child;
    }

    /**
     * Shared with StackPagerAdapter; type is "Page" or "Stack", and together with position it
     * forms the view's tag that the listeners look up.
     */
    final PageView createPage(PageInfo page, ViewGroup container, int position, String type)
    {
        // A page with no renditions shows a message and finishes the activity.
        if (page.renditions.size() == 0)
        {
            MessageToast.buildToast(activity, R.string.no_pages, Toast.LENGTH_SHORT).show();
            activity.finish();
        }

        // Create page
        PageView view = new PageView(activity, page, activity, activity.orientation);
        view.setTag(type + position);
        // Pages start invisible; VisibilityAnimationListener makes them visible after their
        // opening animation scripts end.
        view.setVisibility(View.INVISIBLE);
        container.addView(view, 0);

        // Only the first current page built after a load or redraw, with chrome present, is
        // registered with true; every other page gets false.
        if (initialLoad && activity.chrome != null && position == getCurrentPosition())
        {
            activity.listenForPageBuilt(view, true);
            initialLoad = false;
        }
        else
            activity.listenForPageBuilt(view, false);

        view.showMatchingPage();
        System.gc();

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Each PageView child of a Stack is paused; placeholder Views inside it are skipped.
        // activity.destroyed is passed through to pauseAll.
        if (object instanceof Stack)
        {
            Stack stack = (Stack) object;
            for (int index = 0; index < stack.getChildCount(); ++index)
            {
                View view = stack.getChildAt(index);
                if (view instanceof PageView)
                    ((PageView) view).pauseAll(activity.destroyed);
            }
        }
        else
            ((PageView) object).pauseAll(activity.destroyed);
        container.removeView((View) object);
        System.gc();
    }

    @Override
    public int getItemPosition(Object object)
    {
        // While a redraw is pending, every item reports POSITION_NONE so the pager rebuilds them
        // all, and initialLoad is turned back on for the rebuilt current page.
        if (activity.needsRedraw)
        {
            initialLoad = true;
            return POSITION_NONE;
        }
        // Otherwise only the view marked as discarded is dropped, or every item when the issue has
        // no sections.
        if (object == activity.discardedView || activity.issue.sections.isEmpty())
            return POSITION_NONE;
        return POSITION_UNCHANGED;
    }

    public void setCurrentPosition(int position)
    {
        if (position != currentPosition)
        {
            previousPosition = currentPosition;
            currentPosition = position;
        }
    }

    public int getCurrentPosition()
    {
        return currentPosition;
    }

    public int getPreviousPosition()
    {
        return previousPosition;
    }

    @Override
    public void finishUpdate(ViewGroup container)
    {
        // Until the current view is built, the stored pair is kept and passed on at a later
        // update; clearing it afterwards means each change is reported once.
        if (currentView != null && currentView.pageBuilt)
        {
            activity.chrome.onPageChanged(currentView, previousView);
            currentView = null;
            previousView = null;
        }
    }

    @Override
    public void notifyDataSetChanged()
    {
        // The flags are cleared only after the base call, because that call makes the pager query
        // getItemPosition for each item, and getItemPosition reads them.
        super.notifyDataSetChanged();
        activity.needsRedraw = false;
        activity.discardedView = null;
    }
}
