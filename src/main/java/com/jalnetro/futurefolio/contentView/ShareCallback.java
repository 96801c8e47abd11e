package com.jalnetro.futurefolio.contentView;

import android.os.Bundle;

import com.facebook.Request;
import com.jalnetro.futurefolio.activities.IssueActivity;

class ShareCallback implements com.facebook.cg {

	final FacebookLikeView owner;
	
	ShareCallback(FacebookLikeView owner) {
		this.owner = owner;
	}

	@Override
	public void a(com.facebook.br session,
			com.facebook.cl state, Exception exception) {
		if (session.a()) {
			// ask for the publish permission if it has not been granted yet, and post when the
			// granted session calls back; a refusal comes back with an exception
			if (!session.f().contains("publish_actions")) {
				if (exception == null)
					session.a(new com.facebook.cd((IssueActivity) owner.getContext(), "publish_actions")
					        .b(com.facebook.cj.FRIENDS)
					        .b(this));
				return;
			}
			Bundle params = new Bundle();
			Request request;
			if (!owner.item.getActionName().equalsIgnoreCase("likes")) {
				params.putString(owner.item.getObjectType(), owner.item.getObjectUrl());
				request = new Request(
						com.facebook.br.i(), 
						"me/"+owner.item.getNamespace()+":"+owner.item.getActionName(), 
						params, 
						com.facebook.ay.POST);  
			} else {
				params.putString("object", owner.item.getObjectUrl());
				request = new Request(com.facebook.br.i(), "me/og.likes", params, com.facebook.ay.POST);
			}
			request.a(owner);
			request.f();
		}
	}
}
