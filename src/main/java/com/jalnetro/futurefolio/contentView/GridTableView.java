/*
 * A ContentItem frame that holds a single TableView built from a file entry and its frame. It
 * relays that table's row taps, with the table and the row, to an optional
 * GridTableRowTapListener.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnetro.futurefolio.layout.FileEntry;
import com.jalnetro.futurefolio.layout.TableRow;

public class GridTableView extends FrameLayout implements TableRowTapListener, ContentItem {

	private GridTableRowTapListener rowTapListener;
	FileEntry item;
	private final ContentConfig configuration;

	GridTableView(FileEntry item, Context context, PageView pageView) {
		super(context);
		this.configuration = new ContentConfig(this, pageView, item);
		this.item = item;
		
		addTable();
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
	}
	
	/**
	 * When the entry has no file, no table is added and the frame stays empty, so no taps are ever
	 * reported.
	 */
	private void addTable() {
		if (item.getFile() != null) { 
			TableView table = new TableView(item.getFile(), item.frame, getContext(), null);
			table.setOnTableRowTapListener(this);
			addView(table);
		}
	}

	@Override
	public void onTableRowTap(TableView tableView, TableRow row) {
		// Taps that arrive before a listener is set are dropped; a later
		// setGridTableRowTapListener replaces any earlier listener.
		if (rowTapListener!= null) {
			rowTapListener.onRowTap(tableView, row);
		}
	}
	
	public void setGridTableRowTapListener(GridTableRowTapListener listener) {
		rowTapListener = listener;
	}

	@Override
	public void stopAnimation(boolean findElements) {
	}

	@Override
	public ContentConfig getConfiguration() {
		return configuration;
	}

	@Override
	public void start() {
		
	}

	@Override
	public void stop() {
		
	}

	@Override
	public View getView() {
		return this;
	}

}
