/*
 * Passes a click on a table row to the TableView's tap listener. The click is dropped when no
 * listener is set, when the adapter gives no row, or when the row is disabled.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetro.futurefolio.layout.TableRow;

class TableItemClickListener implements AdapterView.OnItemClickListener {
	final TableView tableView;

	TableItemClickListener(TableView tableView) {
	  this.tableView = tableView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	  TableRow row = tableView.adapter.getRow(position);

	  if (tableView.tapListener != null && !tableView.disabledRows.contains(row) && row != null) {
	      tableView.tapListener.onTableRowTap(tableView, row);
	  }
	}
  }
