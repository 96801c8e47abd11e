/*
 * Turns a tap on a contents row into a page jump. The row's pageId becomes the data of a
 * TAP_JUMPTOPAGE effect run by the IssueActivity's page view, and the contents panel is then
 * toggled.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetro.futurefolio.activities.IssueActivity;
import com.jalnetro.futurefolio.layout.TapEffect;

class TocItemClickListener implements AdapterView.OnItemClickListener {
	final TocView tocView;

	TocItemClickListener(TocView tocView) {
		this.tocView = tocView;
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		// The position indexes filteredItems, the same list the adapter shows.
		String uPage = tocView.filteredItems.get(position).pageId;

		TapEffect effect = new TapEffect();
		effect.tapEffectType = "TAP_JUMPTOPAGE";
		effect.tapEffectData = uPage;
		((IssueActivity) tocView.getContext()).getPageView()
				.runTapAction(effect, null);
		
		((IssueActivity) tocView.getContext()).toggleTableOfContents();
	}
}
