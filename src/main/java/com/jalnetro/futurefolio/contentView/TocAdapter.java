/*
 * Feeds the contents list from tocView.filteredItems, a list that TocView and TocSearchWatcher
 * replace or refill and then announce with notifyDataSetChanged. Rows are inflated from
 * toc_list_item once and sized for phone or tablet. Their child views are cached in a
 * TocViewHolder kept in the row's tag, so recycled rows skip inflation and lookups.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.R;

@SuppressWarnings("deprecation")
class TocAdapter extends BaseAdapter {
	final TocView tocView;

	TocAdapter(TocView tocView) {
		super();
		this.tocView = tocView;
	}

	@Override
	public int getCount() {
		// The list is read fresh on every call, so a replaced or refilled list shows only after
		// notifyDataSetChanged.
		return tocView.filteredItems.size();
	}

	@Override
	public Object getItem(int position) {
		return tocView.filteredItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the filter changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TocViewHolder entryView;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) tocView.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the root's layout attributes from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.toc_list_item, null);

			entryView = new TocViewHolder();
			entryView.titleView = (TextView) convertView
					.findViewById(R.id.toc_list_item_title);
			entryView.descriptionView = (TextView) convertView
					.findViewById(R.id.toc_list_item_description);
			entryView.imageView = (ImageView) convertView
					.findViewById(R.id.toc_list_item_image);

			// Phone rows get a 60 dp square image and 14/12 sp text; other devices get 70 dp and
			// 16/14 sp.
			if (tocView.isPhone) {
				entryView.imageView
						.setLayoutParams(new RelativeLayout.LayoutParams(
								(int) DisplayUtils.dpToPx(60, tocView.context),
								(int) DisplayUtils.dpToPx(60, tocView.context)));
				entryView.titleView.setTextSize(14.0f);
				entryView.descriptionView.setTextSize(12.0f);
			}
			else {
				entryView.imageView
						.setLayoutParams(new RelativeLayout.LayoutParams(
								(int) DisplayUtils.dpToPx(70, tocView.context),
								(int) DisplayUtils.dpToPx(70, tocView.context)));
				entryView.titleView.setTextSize(16.0f);
				entryView.descriptionView.setTextSize(14.0f);
			}
			convertView.setTag(entryView);
		} else {
			entryView = (TocViewHolder) convertView.getTag();
		}

		TocEntry entry = tocView.filteredItems.get(position);
		// Title and description are set only when the title is non-null; Html.fromHtml turns their
		// markup into styled text.
		if (entry.title != null) {
			entryView.titleView.setText(Html.fromHtml(entry.title));
			entryView.descriptionView.setText(Html.fromHtml(entry.description));
		}
		if (entry.preview != null) {
			entryView.imageView.setImageBitmap(entry.preview);
		} else {
			// a recycled row drops the image of its earlier entry
			entryView.imageView.setImageDrawable(null);
		}
		return convertView;
	}

}
