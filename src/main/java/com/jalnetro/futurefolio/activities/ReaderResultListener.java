/*
 * Implements the Facebook dialog callback for dialogs the reader opens; success is logged at info
 * level and failure at error level.
 */
package com.jalnetro.futurefolio.activities;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

/**
 * Receives the results of social dialogs opened from the reader; they are only logged.
 */
class ReaderResultListener implements FacebookDialog.Callback
{
    final IssueActivity activity;

    ReaderResultListener(IssueActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data)
    {
        Log.i("ReaderResult", "Dialog completed");
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data)
    {
        // The exception is appended as text, so only its toString reaches the log, without a stack
        // trace.
        Log.e("ReaderResult", "Dialog failed: " + error);
    }
}
