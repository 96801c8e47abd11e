/*
 * Callback through which GridTableView reports a tapped row of its table.
 */
package com.jalnetro.futurefolio.contentView;

import com.jalnetro.futurefolio.layout.TableRow;

public interface GridTableRowTapListener {
	void onRowTap(TableView tableView, TableRow row);
}
