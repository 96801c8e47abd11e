/*
 * Opens the look-inside screen when a row's cover image is clicked.
 */
package com.jalnetro.futurefolio.storefront;

import android.view.View;

import com.jalnetro.efs.inventory.product.EFSProduct;

class CoverClickListener implements View.OnClickListener {
	final ProductListAdapter adapter;
	final ProductListViewHolder holder;

	CoverClickListener(ProductListAdapter parent, ProductListViewHolder in_holder) {
		adapter = parent;
		holder = in_holder;
	}

	@Override
	public void onClick(View v) {
		// Reads the product from the details button tag, which getView resets on every bind, so a
		// recycled row opens the product it shows now.
		EFSProduct product = (EFSProduct) holder.detailsButton.getTag();
		StorefrontNavigator.openLookInside(adapter.fragment.getActivity(), product.getProductSku());
	}
}
