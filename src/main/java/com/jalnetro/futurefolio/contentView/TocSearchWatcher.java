/*
 * Refilters the contents list on every text change. Empty text restores the full tocItems list.
 * Any other text starts from a fresh empty list, which TocView.filterItems fills before refreshing
 * the adapter.
 */
package com.jalnetro.futurefolio.contentView;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

class TocSearchWatcher implements TextWatcher {
	final TocView tocView;

	TocSearchWatcher(TocView tocView) {
		this.tocView = tocView;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A new list is needed because filteredItems may be the tocItems list itself, which
		// filtering would otherwise append to.
		tocView.filteredItems = new ArrayList<TocEntry>();
				
		if (s.length() == 0) {
			tocView.filteredItems = tocView.tocItems;
			tocView.adapter.notifyDataSetChanged();
		} else {
			tocView.filterItems(s);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
