/*
 * Lets a row's description text scroll inside the list by stopping the parent from taking over the
 * touch gesture whenever the text can scroll.
 */
package com.jalnetro.futurefolio.storefront;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class DescriptionTouchListener implements View.OnTouchListener {
	final ProductListAdapter adapter;

	DescriptionTouchListener(ProductListAdapter parent) {
		adapter = parent;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		TextView tv = (TextView) view;
		if (tv.canScrollVertically(1) || tv.canScrollVertically(-1)) {
			view.getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Returning false leaves the event to the TextView, whose scrolling movement method then
		// moves the text.
		return false;
	}
}
