/*
 * Sets a loaded bitmap as the owner page's background, wrapped in a BitmapDrawable built with the
 * page's resources; the index argument is not used.
 */
package com.jalnetro.futurefolio.contentView;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.jalnetro.futurefolio.utils.BitmapCallback;

class BackgroundBitmapCallback
    implements BitmapCallback {
    final PageView owner;

    BackgroundBitmapCallback(PageView owner) {
        this.owner = owner;
    }

    @TargetApi(16)
    @Override
    public void onBitmapLoaded(Bitmap bitmap,
                               int index) {
        // setBackground exists only from API 16, so older devices fall back to
        // setBackgroundDrawable, which applies the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            owner.setBackground(new BitmapDrawable(owner.getResources(), bitmap));
        } else {
            owner.setBackgroundDrawable(new BitmapDrawable(owner.getResources(), bitmap));
        }
    }
}
