/*
 * Content item that also accepts an index and loads its content given a background color.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;

public interface ContentItemController
    extends ContentItem {
    void setItemIndex(int index);

    void loadContent(Context context,
                     String backgroundColor);
}
