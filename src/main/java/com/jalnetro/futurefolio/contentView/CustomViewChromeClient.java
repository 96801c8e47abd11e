/*
 * Shows a web page's full-screen custom view as a black, window-filling FrameLayout laid over the
 * IssueActivity content, and removes it again when the page or playback ends. The container and
 * its callback live in shared fields on StoryContainerView, so only one custom view can be up at a
 * time. onHideCustomView detaches the container and then reports it hidden. Media completion also
 * routes through onHideCustomView.
 */
package com.jalnetro.futurefolio.contentView;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.jalnetro.futurefolio.activities.IssueActivity;

public class CustomViewChromeClient extends WebChromeClient implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	final StoryContainerView owner;

	public CustomViewChromeClient(StoryContainerView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// if a view already exists then immediately terminate the new one
		super.onShowCustomView(view, callback);
		// A second request while one is showing is turned away at once by reporting it hidden.
		if (owner.customViewContainer != null) {
			callback.onCustomViewHidden();
			return;
		}

		// activity is filled lazily from the view's context, which must be an IssueActivity or the
		// cast throws ClassCastException.
		if (owner.activity == null)
			owner.activity = (IssueActivity) owner.getContext();

		// Only a FrameLayout is shown and stored; any other view is left alone.
		if (view instanceof FrameLayout) {
			owner.customViewContainer = (FrameLayout) view;
			owner.customViewContainer
					.setBackgroundColor(owner.getResources().getColor(
							android.R.color.black));
			owner.customViewCallback = callback;
			FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			// addContentView layers the container over the activity's existing content, and
			// MATCH_PARENT sizing makes it fill the window.
			owner.activity.addContentView(owner.customViewContainer, l);
			owner.customViewContainer.bringToFront();
			owner.activity.setCustomViewShown(true);
			owner.activity.setCustomViewCallback(this);
		}
	}

	@Override
	public void onHideCustomView() {
		if (owner.activity == null)
			owner.activity = (IssueActivity) owner.getContext();
		if (owner.customViewContainer != null) {
			// The container is cleared, and the activity told it is gone, only while it still has
			// a parent.
			ViewGroup vg = (ViewGroup) owner.customViewContainer.getParent();
			if (vg != null) {
				vg.removeView(owner.customViewContainer);
				owner.customViewContainer.setVisibility(View.GONE);
				owner.customViewContainer = null;
				owner.activity.setCustomViewShown(false);
			}
		}
		// The callback is notified even when no container was shown, then dropped so it fires at
		// most once.
		if (owner.customViewCallback != null) {
			owner.customViewCallback.onCustomViewHidden();
			owner.customViewCallback = null;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false marks the error as unhandled, after which MediaPlayer goes on to call
		// its completion listener.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		onHideCustomView();
	}
}
