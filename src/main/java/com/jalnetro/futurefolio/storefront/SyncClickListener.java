/*
 * Triggers the fragment's refresh when the view it listens on is clicked.
 */
package com.jalnetro.futurefolio.storefront;

import android.view.View;

class SyncClickListener implements View.OnClickListener {
    final ProductListFragment fragment;
    SyncClickListener(ProductListFragment parent_fragment) {
    	fragment = parent_fragment;
    }
	@Override
	public void onClick(View v) {        	
    	fragment.refresh();
	}
}
