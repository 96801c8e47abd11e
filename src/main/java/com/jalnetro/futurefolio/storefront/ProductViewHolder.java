/*
 * Holds a grid cell's title and thumbnail views so ProductGridAdapter.getView can rebind recycled
 * cells without looking them up again.
 */
package com.jalnetro.futurefolio.storefront;

import android.widget.ImageView;
import android.widget.TextView;

class ProductViewHolder
{
    final ProductGridAdapter adapter;
    
    TextView titleView;
    ImageView thumbnail;
    
    ProductViewHolder(ProductGridAdapter _parent)
    {
        adapter = _parent;
    }
}
