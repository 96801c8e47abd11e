/*
 * Forwards every click on the view it is attached to into the activity's table-of-contents toggle.
 */
package com.jalnetro.futurefolio.activities;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{
    final IssueActivity activity;

    ActionClickListener(IssueActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.toggleTableOfContents();
    }
}
