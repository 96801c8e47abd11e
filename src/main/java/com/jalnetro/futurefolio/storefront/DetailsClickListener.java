/*
 * Opens the look-inside screen for the product stored in the clicked details button's tag, which
 * ProductListAdapter sets on each bind.
 */
package com.jalnetro.futurefolio.storefront;

import android.view.View;

import com.jalnetro.efs.inventory.product.EFSProduct;

class DetailsClickListener implements View.OnClickListener {
	final ProductListAdapter adapter;

	DetailsClickListener(ProductListAdapter in_adapt) {
		adapter = in_adapt;
	}

	@Override
	public void onClick(View v) {
		EFSProduct product = (EFSProduct) v.getTag();
		StorefrontNavigator.openLookInside(adapter.fragment.getActivity(), product.getProductSku());
	}
}
