package com.jalnetro.futurefolio.utils;

import java.lang.ref.WeakReference;

/**
 * Holds a weak reference to a loader, so that the view's tag
 * does not keep the loader alive.
 */
class TaskHolder {
    /**
     * Because this is weak, getTask returns null once the loader is gone, and the view then counts
     * as having no assigned loader.
     */
    private final WeakReference<ContentLoader> taskRef;

    public TaskHolder(ContentLoader task) {
        taskRef = new WeakReference<>(task);
    }

    public ContentLoader getTask() {
        return taskRef.get();
    }
}
