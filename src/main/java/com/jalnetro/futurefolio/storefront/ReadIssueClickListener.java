/*
 * Dialog handler that dismisses the dialog and then opens the issue for its SKU; confirmAndOpen
 * uses it as the read-now choice and ignores which button fired.
 */
package com.jalnetro.futurefolio.storefront;

import android.content.Context;
import android.content.DialogInterface;

final class ReadIssueClickListener implements
		DialogInterface.OnClickListener {
	final Context context;
	final String productSku;
	
	ReadIssueClickListener(Context ctx, String sku) {
		context = ctx;
		productSku = sku;		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		StorefrontNavigator.openIssue(context, productSku);
	}
}
