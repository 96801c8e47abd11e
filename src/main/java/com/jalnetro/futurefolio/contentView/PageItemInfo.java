/*
 * Per-page record: adapter object, position, width factor and scroll offsets.
 */
package com.jalnetro.futurefolio.contentView;

class PageItemInfo
{

    Object object;
    float offset;
    int position;
    boolean scrolling;
    float scrollOffset;
    float widthFactor;

    PageItemInfo()
    {
    }
}
