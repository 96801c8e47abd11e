/*
 * Handles the purchase button. Its label decides between opening an owned issue and starting a
 * download, and a toast appears when purchasing is not allowed.
 */
package com.jalnetro.futurefolio.storefront;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.utils.MessageToast;

class PurchaseClickListener implements View.OnClickListener {
	final ProductListAdapter adapter;
	final ProductListViewHolder holder;
	final String productSku;

	PurchaseClickListener(ProductListAdapter in_adapt, ProductListViewHolder in_holder, String in_SKU) {
		adapter = in_adapt;
		holder = in_holder;
		productSku = in_SKU;
	}

	@Override
	public void onClick(View v) {
		// The label set by ProductListAdapter is the only signal here; text equal to
		// take_me_to_my_issue means the issue is already in the library.
		if (!((Button) v).getText().equals(
				adapter.fragment.getResources().getString(
						R.string.take_me_to_my_issue))) {
			// Only need to check this if we're purchasing. Not if we're opening
			// the issue.
			if (FFApp.getInstance().canPurchase()) {
				// The SKU comes from the button tag. Disabling and blanking the button right
				// afterwards stops a second tap from starting another download while the spinner
				// shows.
				FFApp.getInstance().startDownloadFor(adapter.fragment.getActivity(), (String) v.getTag());
				holder.spinner.setVisibility(View.VISIBLE);
				holder.purchaseButton.setEnabled(false);
				holder.purchaseButton.setText("");
			} else {
				String no_op_msg = adapter.fragment.getResources().getString(R.string.no_purchases_on_android);
				MessageToast.buildToast(adapter.context, no_op_msg,Toast.LENGTH_SHORT).show();
			}
		} else {
			StorefrontNavigator.confirmAndOpen(adapter.fragment.getActivity(), productSku);
		}
	}
}
