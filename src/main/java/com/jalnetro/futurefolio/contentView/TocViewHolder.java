/*
 * Caches one contents row's views; TocAdapter keeps it in the row's tag.
 */
package com.jalnetro.futurefolio.contentView;

import android.widget.ImageView;
import android.widget.TextView;

class TocViewHolder 
{
	public TextView titleView;
	public TextView descriptionView;
	public ImageView imageView;
}
