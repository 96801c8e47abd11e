package com.jalnetro.futurefolio.contentView;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.layout.Action;
import com.jalnetro.futurefolio.utils.ImageLoadTask;
import com.jalnetro.futurefolio.utils.MessageToast;

public class FacebookLikeView extends FrameLayout implements com.facebook.bi, ContentItem {

	Action item;
	ImageView imageView;
	float width;
	float height;
	boolean pending = false;
	private final ContentConfig configuration;
	
	private final com.facebook.cg callback = new ShareCallback(this);
	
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

	final void shareToFacebook() {
		com.facebook.br session = com.facebook.br.i();
		if (session == null || !session.a()) {
			com.facebook.br.a(new com.facebook.cc(getContext())
			.a(new com.facebook.be())
			.a());
		}
		
		com.facebook.br.a((Activity) getContext(),
				true, callback);
	}

	@Override
	public void a(com.facebook.bq result) {
		if (result.a() != null) {
			// error 3501: the object was already liked
			if (result.a().b() == 3501) {
				ImageLoadTask.displayBounded(DisplayUtils.resolveAssetPath(item.getLikedImage()), imageView, (int)width, (int)height, false);
				MessageToast.buildToast(getContext(), R.string.facebook_already_liked, Toast.LENGTH_LONG).show();				
			} else {
				ImageLoadTask.displayBounded(DisplayUtils.resolveAssetPath(item.getDefaultImage()), imageView, (int)width, (int)height, false);
				MessageToast.buildToast(getContext(), result.a().d(), Toast.LENGTH_LONG).show();				
			}
		} else {
			ImageLoadTask.displayBounded(DisplayUtils.resolveAssetPath(item.getLikedImage()), imageView, (int)width, (int)height, false);
		}
		pending = false;
	}
	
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
		if (getAlpha() == 0) {
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}
	
}
