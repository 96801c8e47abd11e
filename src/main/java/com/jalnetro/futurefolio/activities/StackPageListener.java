/*
 * Tracks page changes inside one section's Stack. With chrome present, it advances the stack
 * adapter's index and stores the newly shown PageView and the one before it in that adapter, for
 * StackPagerAdapter.startUpdate to report to the chrome.
 */
package com.jalnetro.futurefolio.activities;

import com.jalnetro.futurefolio.contentView.PageView;
import com.jalnetro.futurefolio.contentView.SimplePageChangeListener;
import com.jalnetro.futurefolio.contentView.Stack;

class StackPageListener extends SimplePageChangeListener
{
    final IssuePagerAdapter owner;
    final Stack stack;

    StackPageListener(IssuePagerAdapter owner, Stack stack)
    {
        this.owner = owner;
        this.stack = stack;
    }

    @Override
    public void onPageSelected(int position)
    {
        if (owner.activity.chrome != null)
        {
            StackPagerAdapter adapter = (StackPagerAdapter) stack.getAdapter();
            // Must run first, because it moves the old index into previousIndex, which is read two
            // lines below.
            adapter.setCurrentIndex(position);
            PageView currentChild = (PageView) stack.findViewWithTag("Stack" + position);
            PageView previousChild = (PageView) stack.findViewWithTag("Stack" + adapter.getPreviousIndex());
            adapter.currentView = currentChild;
            adapter.previousView = previousChild;
        }
    }
}
