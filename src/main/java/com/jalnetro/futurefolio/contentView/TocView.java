/*
 * Builds the table-of-contents panel: a search field above a list of TocEntry rows, one for each
 * page in issue.pages that is not excluded, each with a preview image loaded from a file. On a
 * phone the panel takes the host layout's current size; elsewhere it is 320 by 480 dp. The panel
 * adds itself to that layout. filteredItems is shared with TocAdapter, which displays it, and with
 * TocSearchWatcher, which replaces it before filterItems refills it.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.Orientation;
import com.jalnetro.futurefolio.activities.IssueActivity;
import com.jalnetro.futurefolio.layout.LayoutElement;
import com.jalnetro.futurefolio.layout.PageGroup;
import com.jalnetro.futurefolio.layout.PageInfo;
import com.jalnetro.futurefolio.layout.Publication;
import com.jalnetro.futurefolio.utils.ImageLoadTask;
import com.jalnetro.futurefolio.utils.StringMatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class TocView extends LinearLayout {

	final Context context;

	private final ListView listView;

	final boolean isPhone;

	final List<TocEntry> tocItems = new ArrayList<TocEntry>();

	List<TocEntry> filteredItems = new ArrayList<TocEntry>();

	TocAdapter adapter;
	
	private final float tocWidth;
	private final float tocHeight;

	public TocView(Context context, Publication issue, RelativeLayout layout,
			boolean isPhone) {
		super(context);

		this.context = context;
		this.isPhone = isPhone;

		for (PageGroup section : issue.pages) {

			for (PageInfo pageInfo : section.items) {
				// A forceToc value of 2 keeps a page out of the contents.
				if (pageInfo.forceToc != 2) {
					// Every preview uses the orientation of the first rendition of the first page
					// in the first section, so issue.sections must not be empty.
					tocItems.add(new TocEntry(this, pageInfo.title,
							loadPreview(pageInfo.uuid, issue.sections.get(0)
									.get(0).renditions.get(0).orientation),
							pageInfo.name, pageInfo.description));
				}
			}
		}
		// Starts as the very same list object as tocItems.
		filteredItems = tocItems;

		final int padding = (int) DisplayUtils.dpToPx(3, context);

		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.DKGRAY);

		EditText search = new EditText(context);
		search.setTextColor(Color.WHITE);
		search.setHint("Search");
		search.addTextChangedListener(new TocSearchWatcher(this));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		search.setPadding(padding, padding, padding, 0);
		addView(search);

		listView = new ListView(context);
		adapter = new TocAdapter(this);
		listView.setAdapter(adapter);
		listView.setBackgroundColor(Color.WHITE);

		if (isPhone) {
			// A phone panel copies the layout's current size, which is 0 if the layout has not
			// been measured yet.
			tocWidth = layout.getWidth();
			tocHeight = layout.getHeight();
		}
		else {
			tocWidth = (int) DisplayUtils.dpToPx(320, getContext());
			tocHeight = (int) DisplayUtils.dpToPx(480, getContext());
		}
		
		setLayoutParams(new LinearLayout.LayoutParams((int) tocWidth, (int) tocHeight));

		listView.setOnItemClickListener(new TocItemClickListener(this));
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(listView);

		layout.addView(this);
	}

	// Search for toc items - this is triggered by the contents of a text field,
	// so no guarantee that search parameters are valid.
	void filterItems(CharSequence s) {
		// The context must be an IssueActivity. A page matches when its title or description
		// contains the text, compared in English upper case, or else when any StringMatcher
		// element of its first rendition matches. A matching page with no entry, such as one
		// excluded by forceToc, adds nothing.
		IssueActivity current = (IssueActivity) context;

		for (ArrayList<PageInfo> section : current.issue.sections) {
			for (PageInfo page : section) {
				if (page.title.toUpperCase(Locale.ENGLISH).contains(
						s.toString().toUpperCase(Locale.ENGLISH))
						|| page.description.toUpperCase(Locale.ENGLISH)
								.contains(
										s.toString().toUpperCase(Locale.ENGLISH))) {
					addItemForPage(page.name);
				} else {
					// search the text content for this element
					for (LayoutElement element : page.renditions.get(0).elements) {
						if (element instanceof StringMatcher
								&& ((StringMatcher) element).matches(s
										.toString())) {
							addItemForPage(page.name);
							break;
						}
					}
				}
			}
		}

		adapter.notifyDataSetChanged();
	}

	private void addItemForPage(String uPage) {
		// A linear scan that adds only the first entry with this page id.
		for (TocEntry entry : tocItems) {
			if (entry.getPageId().equals(uPage)) {
				filteredItems.add(entry);
				break;
			}
		}
	}

	/**
	 * Only LandscapeRight counts as landscape here. For uuid "abc" on a tablet in portrait the
	 * path is "meta/preview-abc.jpg", before density and path resolution.
	 */
	private Bitmap loadPreview(String uuid, Orientation orientation) {
		String path;
		if (isPhone) {
			if (orientation == Orientation.UIInterfaceOrientationLandscapeRight) {
				path = String.format("meta/preview-%s-phone-landscape.jpg",
						uuid);
			} else {
				path = String.format("meta/preview-%s-phone-portrait.jpg",
						uuid);
			}
		} else {
			if (orientation == Orientation.UIInterfaceOrientationLandscapeRight) {
				path = String.format("meta/preview-%s-pad-landscape.jpg", uuid);
			} else {
				path = String.format("meta/preview-%s.jpg", uuid);
			}
		}

		String densityPath = DisplayUtils.toDensityPath(path);

		String resolvedPath = ImageLoadTask.resolvePath(densityPath);
		// decodeFile yields null when the file is missing or unreadable; the adapter then shows no
		// image.
		Bitmap bmp = BitmapFactory.decodeFile(resolvedPath);

		return bmp;
	}
	
	public float getTOCWidth() {
		return tocWidth;
	}
	
	public float getTOCHeight() {
		return tocHeight;
	}

}
