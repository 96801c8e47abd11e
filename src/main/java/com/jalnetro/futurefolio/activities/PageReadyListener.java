/*
 * Runs when a page's container is attached. It starts every animation-script tap effect on the
 * page and makes the page visible once all of them end, or at once when there are none. With
 * animate set and chrome present, it also reports the page to the chrome, paired with the pager
 * adapter's previousView.
 */
package com.jalnetro.futurefolio.activities;

import com.jalnetro.futurefolio.contentView.ContainerListener;
import com.jalnetro.futurefolio.contentView.PageView;
import com.jalnetro.futurefolio.layout.TapEffect;

class PageReadyListener implements ContainerListener
{
    final boolean animate;
    final IssueActivity activity;

    PageReadyListener(IssueActivity activity, boolean animate)
    {
        this.activity = activity;
        this.animate = animate;
    }

    @Override
    public void onContainerAttached(PageView pageView)
    {
        int animationCount = 0;
        VisibilityAnimationListener animationListener = new VisibilityAnimationListener(this, pageView);
        for (TapEffect tapEffect : pageView.page.tapEffects)
            if ("TAP_RUNANIMATIONSCRIPT".equalsIgnoreCase(tapEffect.tapEffectType))
            {
                pageView.runAnimationScript(tapEffect, animationListener);
                ++animationCount;
            }
        // The total is added only after every script has started; a total of zero shows the page
        // immediately.
        animationListener.addPending(animationCount);

        if (activity.chrome != null && animate)
        {
            activity.chrome.onPageChanged(pageView, activity.pagerAdapter.previousView);
        }
    }
}
