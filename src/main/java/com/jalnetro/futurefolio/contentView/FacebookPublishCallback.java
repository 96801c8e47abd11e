package com.jalnetro.futurefolio.contentView;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.jalnetro.futurefolio.activities.IssueActivity;

import java.util.List;

/**
 * Posts the message to the user's feed once the session callback fires, if the session is open and
 * the publish permission is granted.
 */
class FacebookPublishCallback
    implements Session.StatusCallback {
    final PageView owner;
    final String message;

    FacebookPublishCallback(PageView owner,
                            String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void call(Session session,
                     SessionState state,
                     Exception exception) {
        if (session.isOpened()) {
            List<String> permissions = session.getPermissions();
            // When "publish_actions" is missing, it is asked for with this callback, and the post
            // is sent when the granted session calls back; a refusal comes back with an exception.
            if (!permissions.contains("publish_actions")) {
                IssueActivity activity = (IssueActivity) owner.getContext();
                Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(activity, "publish_actions").setDefaultAudience(SessionDefaultAudience.FRIENDS);
                if (exception == null)
                    session.requestNewPublishPermissions(request.setCallback(this));
                return;
            }
            Bundle postParams = new Bundle();
            postParams.putString("message", message);
            // The post goes to the "me/feed" graph path as a POST, using the session from
            // Session.getActiveSession() rather than the session passed in.
            Request request = new Request(Session.getActiveSession(), "me/feed", postParams, HttpMethod.POST);
            request.setCallback(new FacebookPostCallback(this));
            request.executeAsync();
        }
    }
}
