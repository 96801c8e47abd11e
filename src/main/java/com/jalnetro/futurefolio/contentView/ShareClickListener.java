/*
 * Click handler for FacebookLikeView that acts only when no post is pending: it shows the pending
 * image, starts the share, and marks the owner pending until onCompleted clears the flag.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.View;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.layout.Action;
import com.jalnetro.futurefolio.utils.ImageLoadTask;

class ShareClickListener implements View.OnClickListener {

	final FacebookLikeView owner;
	final Action item;
	
	ShareClickListener(FacebookLikeView owner, Action item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (!owner.pending) {
			ImageLoadTask.displayBounded(DisplayUtils.resolveAssetPath(item.getPendingImage()), owner.imageView, (int)owner.width, (int)owner.height, false);										
			owner.shareToFacebook();
			owner.pending = true;
		}			
	}

}
