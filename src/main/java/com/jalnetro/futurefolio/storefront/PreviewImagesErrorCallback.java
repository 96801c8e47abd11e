/*
 * Failure counterpart of PreviewImagesCallback: it logs the error message and shows
 * LookInsideActivity's error view in place of its progress bar, leaving the pager untouched.
 */
package com.jalnetro.futurefolio.storefront;

import android.util.Log;
import android.view.View;

import com.jalnetro.efs.serverinterface.listener.FailureListener;

class PreviewImagesErrorCallback implements FailureListener
{
    final LookInsideActivity activity;
    
    PreviewImagesErrorCallback(LookInsideActivity _parent)
    {
        activity = _parent;
    }

    @Override
    public void failedWithError(Error error)
    {
        Log.e("Preview Images Error", error.getMessage());
        activity.errorView.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
