/*
 * Notified with the page view once all of its elements have been added.
 */
package com.jalnetro.futurefolio.contentView;

public interface ContainerListener {
    void onContainerAttached(PageView view);
}
