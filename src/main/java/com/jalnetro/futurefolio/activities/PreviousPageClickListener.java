/*
 * Moves the issue pager one item back with a smooth scroll on each click; at the first item the
 * pager stays put.
 */
package com.jalnetro.futurefolio.activities;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener
{
    final IssueActivity activity;

    PreviousPageClickListener(IssueActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() - 1, true);
    }
}
