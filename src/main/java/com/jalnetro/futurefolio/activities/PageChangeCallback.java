/*
 * Receives the newly shown page and the page it replaced, which may be null.
 */
package com.jalnetro.futurefolio.activities;

import com.jalnetro.futurefolio.contentView.PageView;

public interface PageChangeCallback
{
    void onPageChanged(PageView currentView, PageView previousView);
}
