/*
 * Feeds the pages of one multi-page section into its Stack. Real PageViews are built through the
 * owner's createPage only for the first item created, or while this section is the issue's current
 * position; other items get empty placeholder Views. currentIndex and previousIndex follow the
 * stack's selection, and startUpdate reports a selection stored by StackPageListener to the
 * chrome.
 */
package com.jalnetro.futurefolio.activities;

import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.futurefolio.contentView.PageView;
import com.jalnetro.futurefolio.contentView.PagerAdapterBase;
import com.jalnetro.futurefolio.layout.PageInfo;

import java.util.ArrayList;

public class StackPagerAdapter extends PagerAdapterBase
{
    /**
     * previousIndex stays -1 until the first selection change.
     */
    int currentIndex = 0, previousIndex = -1;
    PageView currentView, previousView;
    final IssuePagerAdapter owner;
    /**
     * This section's position in the issue pager, compared with owner.getCurrentPosition().
     */
    private final int position;
    private final ArrayList<PageInfo> items;
    /**
     * Lets the very first item be a real page even when the section is not current.
     */
    private boolean initialized = false;

    public StackPagerAdapter(IssuePagerAdapter owner, ArrayList items, int position)
    {
        super();
        this.owner = owner;
        this.items = items;
        this.position = position;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object)
    {
        // A PageView gets -1 when this section is current or when it is tagged with the current
        // index; placeholders and any other page get -2.
        if (object instanceof PageView && (owner.getCurrentPosition() == position
                || ("Stack" + currentIndex).equals(((PageView) object).getTag())))
            return -1;
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view;
        // For example, in a section at position 3 while position 0 is current, the first item
        // built is a real page and later ones are placeholders until position 3 becomes current.
        if (!initialized || owner.getCurrentPosition() == this.position)
        {
            initialized = true;
            view = owner.createPage(items.get(position), container, position, "Stack");
        }
        else
            view = new View(owner.activity);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view)
    {
        if (view instanceof PageView)
        {
            ((PageView) view).pauseAll(owner.activity.destroyed);
        }
        collection.removeView((View) view);
        System.gc();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    /**
     * Always shifts, even for the same index, so previousIndex can equal currentIndex.
     */
    public void setCurrentIndex(int position)
    {
        previousIndex = currentIndex;
        currentIndex = position;
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }

    public int getPreviousIndex()
    {
        return previousIndex;
    }

    @Override
    public void startUpdate(ViewGroup container)
    {
        // On the first update, with chrome present and the issue at position 0, the stack's
        // current page is reported with no previous page; initialLoad is then cleared for the
        // whole issue pager either way.
        if (owner.initialLoad && owner.activity.chrome != null && owner.getCurrentPosition() == 0)
        {
            PageView currentPage = (PageView) container.findViewWithTag("Stack" + getCurrentIndex());
            owner.activity.chrome.onPageChanged(currentPage, null);
        }
        owner.initialLoad = false;

        // Views left by StackPageListener are announced once, then cleared. A page that was still
        // a placeholder is announced by the issue pager once it is built.
        if (currentView != null)
        {
            owner.activity.chrome.onPageChanged(currentView, previousView);
        }
        currentView = null;
        previousView = null;
    }
}
