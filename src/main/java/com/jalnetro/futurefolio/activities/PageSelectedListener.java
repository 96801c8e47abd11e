/*
 * Reacts to a new selection in the issue pager. It first applies any pending stack page. Then,
 * when chrome is present, it records the position in the pager adapter and finds the PageView now
 * shown and the one shown before. For a Stack, it refreshes the stack's adapter and takes the
 * child tagged with that adapter's current index. The pair is stored in the adapter's currentView
 * and previousView for finishUpdate to report.
 */
package com.jalnetro.futurefolio.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalnetro.futurefolio.contentView.PageView;
import com.jalnetro.futurefolio.contentView.Stack;

class PageSelectedListener extends ViewPager.SimpleOnPageChangeListener
{
    final IssueActivity activity;

    PageSelectedListener(IssueActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position)
    {
        // The pending index is consumed even when no view with that tag is found.
        if (activity.pendingPage != -1)
        {
            Stack stack = (Stack) activity.pager.findViewWithTag("Page" + position);
            if (stack != null)
                stack.goToPage(activity.pendingPage, false);
            activity.pendingPage = -1;
        }

        if (activity.chrome != null)
        {
            // Must run before getPreviousPosition below, since setCurrentPosition is what moves
            // the old value into previousPosition.
            PageView currentChild = null, previousChild = null;
            ((IssuePagerAdapter) activity.pager.getAdapter()).setCurrentPosition(position);
            View child = activity.pager.findViewWithTag("Page" + position);

            // Current page
            // ============
            if (child instanceof Stack)
            {
                StackPagerAdapter adapter = (StackPagerAdapter) ((Stack) child).getAdapter();
                // Refreshing makes the stack query StackPagerAdapter.getItemPosition again, which
                // now sees this section as current.
                adapter.notifyDataSetChanged();
                currentChild = (PageView) ((Stack) child).findViewWithTag("Stack" + adapter.getCurrentIndex());
            }
            else
            {
                currentChild = (PageView) child;
            }

            // Previous page
            // =============
            int previousPosition = ((IssuePagerAdapter) activity.pager.getAdapter()).getPreviousPosition();
            // -1 means there was no earlier position, so previousChild stays null.
            if (previousPosition != -1)
            {
                child = activity.pager.findViewWithTag("Page" + ((IssuePagerAdapter) activity.pager.getAdapter()).getPreviousPosition());
                if (child instanceof Stack)
                {
                    StackPagerAdapter adapter = (StackPagerAdapter) ((Stack) child).getAdapter();
                    adapter.notifyDataSetChanged();
                    previousChild = (PageView) ((Stack) child).findViewWithTag("Stack" + adapter.getCurrentIndex());
                }
                else
                {
                    previousChild = (PageView) activity.pager.findViewWithTag("Page" + previousPosition);
                }
            }

            // If no current view is found, currentView stays null and finishUpdate reports
            // nothing.
            activity.pagerAdapter.currentView = currentChild;
            activity.pagerAdapter.previousView = previousChild;
        }
    }
}
