/*
 * Session status callback for FacebookLikeView. Once the session is open and holds the publish
 * permission, it posts the owner's action and sends the response to the owner's onCompleted. Calls
 * made while the session is not open do nothing.
 */
package com.jalnetro.futurefolio.contentView;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.jalnetro.futurefolio.activities.IssueActivity;

class ShareCallback implements Session.StatusCallback {

	final FacebookLikeView owner;
	
	ShareCallback(FacebookLikeView owner) {
		this.owner = owner;
	}

	@Override
	public void call(Session session,
			SessionState state, Exception exception) {
		if (session.isOpened()) {
			// ask for the publish permission if it has not been granted yet, and post when the
			// granted session calls back; a refusal comes back with an exception
			if (!session.getPermissions().contains("publish_actions")) {
				if (exception == null)
					session.requestNewPublishPermissions(new Session.NewPermissionsRequest((IssueActivity) owner.getContext(), "publish_actions")
					        .setDefaultAudience(SessionDefaultAudience.FRIENDS)
					        .setCallback(this));
				return;
			}
			Bundle params = new Bundle();
			Request request;
			// A likes action posts to og.likes with the URL under object. Any other action posts
			// to me/namespace:action with the URL keyed by the item's object type; for example,
			// namespace app and action read give me/app:read.
			if (!owner.item.getActionName().equalsIgnoreCase("likes")) {
				params.putString(owner.item.getObjectType(), owner.item.getObjectUrl());
				request = new Request(
						Session.getActiveSession(), 
						"me/"+owner.item.getNamespace()+":"+owner.item.getActionName(), 
						params, 
						HttpMethod.POST);  
			} else {
				params.putString("object", owner.item.getObjectUrl());
				request = new Request(Session.getActiveSession(), "me/og.likes", params, HttpMethod.POST);
			}
			request.setCallback(owner);
			request.executeAsync();
		}
	}
}
