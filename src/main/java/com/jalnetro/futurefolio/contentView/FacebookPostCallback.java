/*
 * Reports how a Facebook feed post went by showing a short toast in the page's context, reaching
 * the page through the FacebookPublishCallback that created this callback.
 */
package com.jalnetro.futurefolio.contentView;

import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.utils.MessageToast;

class FacebookPostCallback
    implements Request.Callback {
    final FacebookPublishCallback owner;

    FacebookPostCallback(FacebookPublishCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(Response response) {
        // A non-null error is the error branch. Only code 506 gets a message, so every other
        // error is silent.
        if (response.getError() != null) {
            if (response.getError().getErrorCode() == 506) {
                // owner.owner is the PageView held by the publish callback; it is used here only
                // for its context.
                MessageToast.buildToast(owner.owner.getContext(), R.string.facebook_already_posted, Toast.LENGTH_SHORT).show();
            }
        } else {
            MessageToast.buildToast(owner.owner.getContext(), R.string.FTR_FACEBOOK_SUCCESS_BODY, Toast.LENGTH_SHORT).show();
        }
    }
}
