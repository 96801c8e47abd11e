package com.jalnetro.futurefolio.activities;

import android.view.View;
import android.widget.Toast;

import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.layout.ParseListener;
import com.jalnetro.futurefolio.utils.MessageToast;

class IssueLoadCallback implements ParseListener {

    final IssueActivity activity;

    IssueLoadCallback(IssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // onStart already builds the pager and hides the progress bar.
        this.activity.setupIssue();
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFinish() {
        // setupIssue runs again at finish only when manifestsStyle is 0 or the first section has
        // several items. In every case the adapter is refreshed and the chrome loaded.
        if (this.activity.issue.manifestsStyle == 0 || this.activity.issue.sections.get(0).size() > 1) {
            this.activity.setupIssue();
        }

        // setupIssue finishes the activity, and builds no adapter, when the issue has no pages.
        if (this.activity.pagerAdapter == null) {
            return;
        }

        this.activity.pagerAdapter.notifyDataSetChanged();
        this.activity.loadChromeConfig();
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        MessageToast.buildToast(this.activity, R.string.failed_to_load_issue, Toast.LENGTH_LONG).show();
        this.activity.finish();
    }

    @Override
    public void onCancel() {
        // A cancel means no matching rendition.
        MessageToast.buildToast(this.activity, R.string.no_matching_rendition, Toast.LENGTH_LONG).show();
        this.activity.finish();
    }
}
