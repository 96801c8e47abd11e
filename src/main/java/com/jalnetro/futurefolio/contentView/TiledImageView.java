/*
 * Shows one large image file as a grid of tiles, each covering at most 2048 by 2048 source pixels
 * and loaded as its own region into an ImageView. The constructor fits the whole image into the
 * entry's frame, either stretched or scaled uniformly and centred, then lays the tiles edge to
 * edge in that space. Touches go to PageTouchListener and clicks to the content click listener.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.FlipMode;
import com.jalnetro.futurefolio.layout.ImageEntry;
import com.jalnetro.futurefolio.utils.ContentClickListener;
import com.jalnetro.futurefolio.utils.ImageLoadTask;

public class TiledImageView extends FrameLayout implements ContentItemController {
	private final ContentConfig config;

	TiledImageView(ImageEntry i, Context context, PageView pv, int imageWidth, int imageHeight) {
		super(context);

		config = new ContentConfig(this, pv, i);

		FrameLayout TiledImageContainer = new FrameLayout(getContext());
		int viewWidth = DisplayUtils.dpToPx(i.frame.width);
		int viewHeight = DisplayUtils.dpToPx(i.frame.height);
		TiledImageContainer.setLayoutParams(new LayoutParams(viewWidth, viewHeight));
		TiledImageContainer.setX(0);
		TiledImageContainer.setY(0);

		// The view-over-image ratio per axis; in aspect mode, the smaller ratio decides which side
		// fills the frame.
		float xScale = 1f * viewWidth / imageWidth;
		float yScale = 1f * viewHeight / imageHeight;
		float positionScaleX;
		float positionScaleY;
		int initialImageWidthInRootViewSpace;
		int initialImageHeightInRootViewSpace;

		// positionScale turns source pixels into view pixels by division; contentMode 0 stretches
		// with a separate scale per axis.
		if (i.contentMode == 0) {
			// Stretch the image to fill the frame
			initialImageWidthInRootViewSpace = viewWidth;
			positionScaleY = 1f * imageHeight / viewHeight;
			positionScaleX = 1f * imageWidth / viewWidth;
			initialImageHeightInRootViewSpace = viewHeight;
		} else if (xScale > yScale) {
			positionScaleY = 1f * imageHeight / viewHeight;
			initialImageWidthInRootViewSpace = (int) (imageWidth * yScale + 0.5);
			positionScaleX = positionScaleY;
			initialImageHeightInRootViewSpace = viewHeight;
		} else {
			initialImageHeightInRootViewSpace = (int) (xScale * imageHeight + 0.5);
			positionScaleY = 1f * imageWidth / viewWidth;
			initialImageWidthInRootViewSpace = viewWidth;
			positionScaleX = positionScaleY;
		}

		int currentX, currentY = (int) ((viewHeight - initialImageHeightInRootViewSpace + 0.5) / 2);
		int currentWidth, currentHeight;

		for (int tileY = 0; tileY < imageHeight; tileY += 2048) {
			// The tile bottom is inclusive and clamped to the last image row, so the last row of
			// tiles can be shorter than 2048.
			int tileBottom = tileY + 2048 - 1 < imageHeight ? tileY + 2048 - 1 : imageHeight - 1;

			currentHeight = (int) ((tileBottom - tileY + 1) / positionScaleY + 0.5);
			// Each row of tiles restarts at the horizontal centring offset.
			currentX = (int) ((viewWidth - initialImageWidthInRootViewSpace) / 2 + 0.5);

			for (int tileX = 0; tileX < imageWidth; tileX += 2048) {
				ImageView imageView = new ImageView(getContext());
				int tileRight = tileX + 2048 - 1 < imageWidth ? tileX + 2048 - 1 : imageWidth - 1;
				// In the example above, the two tiles are 2048 / 4 = 512 and 1952 / 4 = 488 wide,
				// which sum to 1000.
				currentWidth = (int) ((tileRight - tileX + 1) / positionScaleX + 0.5);
				Rect r = new Rect(tileX, tileY, tileRight, tileBottom);
				// Requests only this tile's region of the first file at its source size, with the
				// entry's rotation and scale; FIT_XY then stretches it to the computed on-screen
				// size.
				ImageLoadTask.displayRegion(DisplayUtils.getFilePath(i.filenames.get(0)), imageView, tileRight - tileX + 1, tileBottom - tileY + 1, false, r, FlipMode.None, i.rotation, i.scale);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setX(currentX);
				imageView.setY(currentY);
				imageView.setLayoutParams(new LayoutParams(currentWidth, currentHeight));
				TiledImageContainer.addView(imageView);
				currentX += currentWidth;
			}
			currentY += currentHeight;
		}

		setOnTouchListener(new PageTouchListener(this, config));
		setOnClickListener(new ContentClickListener(config));

		addView(TiledImageContainer);
	}

	@Override
	public void loadContent(Context context, String readingModeBackgroundColor) { }

	@Override
	public void setItemIndex(int slideIndex) { }

	@Override
	public ContentConfig getConfiguration() {
		return config;
	}

	@Override
	public void stopAnimation(boolean fullscreen) { }

	@Override
	public View getView() {
		return this;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches are handled only while the view is visible and has tap effects or is hidden;
		// otherwise they are not consumed.
		return getAlpha() != 0 && (config.getLayer().tapEffects.size() > 0 || config.getHidden()) ? super.onTouchEvent(ev) : false;
	}

	@Override
	public void start() { }

	@Override
	public void stop() { }
}
