/*
 * A tappable image that publishes an action through the Facebook SDK and shows the outcome by
 * swapping images: the default image at rest, the pending image while a post runs, and the liked
 * image on success. ShareClickListener starts the flow and sets pending, shareToFacebook opens a
 * session, ShareCallback posts the request once publishing is permitted, and onCompleted here
 * updates the image and clears pending. As a ContentItem, the view exposes its ContentConfig for
 * the page to position it.
 */
package com.jalnetro.futurefolio.contentView;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.NonCachingTokenCachingStrategy;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.layout.Action;
import com.jalnetro.futurefolio.utils.ImageLoadTask;
import com.jalnetro.futurefolio.utils.MessageToast;

public class FacebookLikeView extends FrameLayout implements Request.Callback, ContentItem {

	Action item;
	ImageView imageView;
	/**
	 * Image bounds in pixels, the item's frame size times the display scale; every image swap is
	 * loaded within these bounds.
	 */
	float width;
	float height;
	/**
	 * Set by ShareClickListener while a post is in flight so that repeated taps are ignored; only
	 * onCompleted clears it.
	 */
	boolean pending = false;
	private final ContentConfig configuration;
	
	private final Session.StatusCallback callback = new ShareCallback(this);
	
	FacebookLikeView(Action item, Context context, PageView pageView) {
		super(context);
		this.configuration = new ContentConfig(this, pageView, item);
		this.item = item;
		imageView = new ImageView(context);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		width = DisplayUtils.getScale()*item.frame.width;
		height = DisplayUtils.getScale()*item.frame.height;
		ImageLoadTask.displayBounded(DisplayUtils.resolveAssetPath(item.getDefaultImage()), imageView, (int)width, (int)height, false);
		setOnClickListener(new ShareClickListener(this, item));
		addView(imageView);
	}

	/**
	 * An active session that is missing or not open is replaced with a new one that caches no
	 * token, and then it is opened with the login UI allowed. The context must be an Activity or
	 * the cast fails, and session state changes go to ShareCallback.
	 */
	final void shareToFacebook() {
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			Session.setActiveSession(new Session.Builder(getContext())
			.setTokenCachingStrategy(new NonCachingTokenCachingStrategy())
			.build());
		}
		
		Session.openActiveSession((Activity) getContext(),
				true, callback);
	}

	@Override
	public void onCompleted(Response result) {
		if (result.getError() != null) {
			// error 3501: the object was already liked
			if (result.getError().getErrorCode() == 3501) {
				ImageLoadTask.displayBounded(DisplayUtils.resolveAssetPath(item.getLikedImage()), imageView, (int)width, (int)height, false);
				MessageToast.buildToast(getContext(), R.string.facebook_already_liked, Toast.LENGTH_LONG).show();				
			} else {
				// Any other error restores the default image so another tap can retry, and shows
				// the message that came with the error.
				ImageLoadTask.displayBounded(DisplayUtils.resolveAssetPath(item.getDefaultImage()), imageView, (int)width, (int)height, false);
				MessageToast.buildToast(getContext(), result.getError().getErrorMessage(), Toast.LENGTH_LONG).show();				
			}
		} else {
			ImageLoadTask.displayBounded(DisplayUtils.resolveAssetPath(item.getLikedImage()), imageView, (int)width, (int)height, false);
		}
		pending = false;
	}
	
	/**
	 * The ContentItem lifecycle hooks have no work to do for this view.
	 */
	@Override
	public void start() {
		
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void stopAnimation(boolean findElements) {
		
	}

	@Override
	public ContentConfig getConfiguration() {
		return configuration;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When fully transparent, the view declines the touch, so its click listener does not fire
		// and views beneath it can receive the event.
		if (getAlpha() == 0) {
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}
	
}
