/*
 * Shows a page once all of its animations have ended: each end lowers a pending count, and
 * reaching zero makes the page visible. addPending supplies the expected total afterwards, and a
 * total of zero shows the page at once.
 */
package com.jalnetro.futurefolio.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.jalnetro.futurefolio.contentView.PageView;

import java.lang.ref.WeakReference;

class VisibilityAnimationListener extends AnimatorListenerAdapter
{
    final PageReadyListener owner;
    /**
     * The weak reference does not keep the page reachable; if the page has been collected,
     * makeVisible does nothing.
     */
    private final WeakReference<PageView> viewRef;
    private int pendingCount;

    VisibilityAnimationListener(PageReadyListener owner, PageView pageView)
    {
        this.owner = owner;
        this.viewRef = new WeakReference<>(pageView);
    }

    /**
     * Synchronized together with addPending, so only one thread at a time updates the count.
     */
    @Override
    public synchronized void onAnimationEnd(Animator animation)
    {
        if (--pendingCount == 0)
            makeVisible();
    }

    public synchronized void addPending(int count)
    {
        pendingCount += count;
        if (pendingCount == 0)
            makeVisible();
    }

    public void makeVisible()
    {
        PageView pageView = viewRef.get();
        if (pageView != null)
            pageView.setVisibility(View.VISIBLE);
    }
}
