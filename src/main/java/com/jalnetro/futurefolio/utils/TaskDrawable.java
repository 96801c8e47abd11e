/*
 * Transparent placeholder that ImageLoadTask puts in an ImageView while it loads, so the view
 * records which task owns it. Once its weakly held task is collected, getTask returns null.
 */
package com.jalnetro.futurefolio.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

/**
 * Placeholder drawable holding a weak reference to the loading task
 */
class TaskDrawable extends ColorDrawable {

    private final WeakReference<ImageLoadTask> taskRef;

    public TaskDrawable(ImageLoadTask task) {
        super(Color.TRANSPARENT);
        taskRef = new WeakReference<ImageLoadTask>(task);
    }

    public ImageLoadTask getTask() {
        return taskRef.get();
    }

}
