/*
 * Callback that is told which row of which TableView was tapped.
 */
package com.jalnetro.futurefolio.contentView;

import com.jalnetro.futurefolio.layout.TableRow;

  public interface TableRowTapListener {
    void onTableRowTap(TableView view, TableRow row);
  }
