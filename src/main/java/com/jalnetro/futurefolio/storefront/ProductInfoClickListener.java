/*
 * When clicked, starts a purchase through EFSManager for the subscription given at construction,
 * using the fragment's activity.
 */
package com.jalnetro.futurefolio.storefront;

import android.view.View;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.subscription.Subscription;

class ProductInfoClickListener implements View.OnClickListener {
	final ProductListFragment fragment;
	final Subscription issue;

	ProductInfoClickListener(ProductListFragment parent_fragment,
			Subscription in_issue) {
		fragment = parent_fragment;
		issue = in_issue;
	}

	@Override
	public void onClick(View v) {
		EFSManager.buyProduct(issue.getProductId(), fragment.getActivity());
	}
}
