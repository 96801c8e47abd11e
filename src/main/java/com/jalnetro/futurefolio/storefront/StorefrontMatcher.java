/*
 * Callback that joins the fetched issues with the known products by SKU, keeping only pairs
 * present in both. It stores them as FFApp's parallel issue and product lists, then notifies
 * FFApp.
 */
package com.jalnetro.futurefolio.storefront;

import android.util.Log;
import android.widget.Toast;

import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.utils.MessageToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class StorefrontMatcher implements StorefrontCallback {
	final FFApp app;
	final HashMap productsBySku;
	
	StorefrontMatcher(FFApp in_app, HashMap in_products) {
		app = in_app;
		productsBySku = in_products;
	}
	
	@Override
	public void onStorefrontLoaded(List<Issue> issues) {
		app.storefrontIssues = new ArrayList<Issue>();
		ArrayList<String> skuCollector = new ArrayList<String>();
		for(Issue issue : issues) 
		{
			// Issue order follows the XML. For ids A, B, C with products only for A and C, both
			// lists end up as A then C, so index i matches in each.
			if(productsBySku.containsKey(issue.getId())) 
			{
				// Products are not in the storefront in hero xml, nor vice-versa,
				// so only add those where we have both
				skuCollector.add(issue.getId());
				app.storefrontIssues.add(issue);
			}
		}
		
		ArrayList<EFSProduct> productCollector = new ArrayList<EFSProduct>();
		for(String sku : skuCollector) {
			productCollector.add((EFSProduct) productsBySku.get(sku));
		}
		app.storefrontProducts = productCollector;
		Log.d("Tracking", "Got storefront and compared");
		app.notifyProductsLoaded();
	}
	
	@Override
	public void onLoadFailed() {
        MessageToast.buildToast(app, R.string.error_getting_products, Toast.LENGTH_SHORT).show();
		// Reports the failure with a null error after showing the toast.
		app.onProductsError((Error) null);
	}
	
}
