/*
 * Plain holder for one product row's cover, text views, buttons, progress bar and spinner, which
 * are set from outside after construction. It also keeps the ProductListAdapter that created it.
 */
package com.jalnetro.futurefolio.storefront;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Caches one row's child views so recycled rows skip findViewById.
 */
class ProductListViewHolder {
	ImageView coverImage;
	TextView titleView;
	TextView descriptionView;
	TextView dateView;
	TextView progressText;
	Button detailsButton;
	Button purchaseButton;
	ProgressBar progressBar;
	ProgressBar spinner;
	final ProductListAdapter adapter;

	ProductListViewHolder(ProductListAdapter in_adapter) {
		adapter = in_adapter;
	}
}
