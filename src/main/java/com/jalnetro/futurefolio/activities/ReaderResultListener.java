package com.jalnetro.futurefolio.activities;

import android.os.Bundle;
import android.util.Log;

import com.facebook.cr;

/**
 * Receives the results of social dialogs opened from the reader; they are only logged.
 */
class ReaderResultListener implements cr.DialogCallback
{
    final IssueActivity activity;

    ReaderResultListener(IssueActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle data)
    {
        Log.i("ReaderResult", "Dialog completed");
    }

    @Override
    public void onError(Exception error, Bundle data)
    {
        Log.e("ReaderResult", "Dialog failed: " + error);
    }
}
