/*
 * Hook applied to each page view with its position relative to the current page.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.View;

public interface PageTransformer
{

    public abstract void transformPage(View view, float position);
}
