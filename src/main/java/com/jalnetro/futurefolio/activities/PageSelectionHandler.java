/*
 * Handles a page change reported to the chrome. It makes the page the activity's current one and
 * sets overlay visibility by page type. It plays the page's tap effects the first time a built
 * page is shown, or waits for the page to be built. It then stops the previous page and records
 * the page name in the activity's navigation history.
 */
package com.jalnetro.futurefolio.activities;

import com.jalnetro.futurefolio.contentView.PageView;
import com.jalnetro.futurefolio.layout.TapEffect;

class PageSelectionHandler implements PageChangeCallback
{
    final IssueActivity activity;

    PageSelectionHandler(IssueActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(PageView pageView, PageView previousView)
    {
        activity.pageView = pageView;

        if (pageView.pageInfo.pageType == 2)
        {
            activity.hideOverlays();
        }
        else
        {
            activity.showOverlays();
        }

        if (pageView.pageBuilt)
        {
            // Tap effects are scheduled once per page and only when it has at least one object,
            // which is used as their target.
            if (!pageView.getHasAnimationPlayed() && pageView.objects.size() != 0)
            {
                for (TapEffect tapEffect : pageView.page.tapEffects)
                    pageView.scheduleAction(tapEffect, pageView.objects.get(0), true);
                pageView.setHasAnimationPlayed(true);
            }
        }
        else
            activity.listenForPageBuilt(pageView, true);

        pageView.refreshLater();
        if (previousView != null)
            previousView.stopAll();

        // With coverPage 2, while no view is pending removal, the previous view is marked so
        // getItemPosition drops it.
        if (activity.issue.coverPage == 2 && activity.discardedView == null)
        {
            activity.discardedView = previousView;
            activity.pagerAdapter.notifyDataSetChanged();
        }

        // skipHistoryUpdate skips one history update and is always reset afterwards.
        if (!activity.skipHistoryUpdate)
        {
            // Entries from pageIndex onward are removed first, dropping the forward part after
            // going back; for example, history [A, B, C] with pageIndex 1 becomes [A], and adding
            // D gives [A, D] with pageIndex 2.
            for (int index = activity.history.size(); index > activity.pageIndex; index--)
                activity.history.remove(index - 1);

            // Don't add an entry that repeats the last one
            if (activity.history.size() == 0 || !activity.history.get(activity.history.size() - 1).equals(pageView.pageInfo.name))
            {
                activity.history.add(pageView.pageInfo.name);
                activity.pageIndex++;
            }
        }
        activity.skipHistoryUpdate = false;
    }
}
