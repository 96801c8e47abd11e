/*
 * On click, asks the fragment to show its preview dialog and does nothing else.
 */
package com.jalnetro.futurefolio.storefront;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ProductListFragment fragment;
    RefreshClickListener(ProductListFragment parent_fragment) {
    	fragment = parent_fragment;
    }
	@Override
	public void onClick(View v) {        	
    	fragment.showPreviewDialog();
	}
}
