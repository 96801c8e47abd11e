/*
 * Moves the issue pager one item forward with a smooth scroll on each click; at the last item the
 * pager stays put.
 */
package com.jalnetro.futurefolio.activities;

import android.view.View;

class NextPageClickListener implements View.OnClickListener
{
    final IssueActivity activity;

    NextPageClickListener(IssueActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1, true);
    }
}
