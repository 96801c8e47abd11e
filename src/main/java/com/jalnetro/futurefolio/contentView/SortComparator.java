/*
 * Comparator for table rows that compares the text of the cell at the sort state's column,
 * swapping the arguments for descending order. Two size values compare by TableView.compareSizes,
 * two date tags by the table view's compareDates, and anything else case-insensitively as text.
 */
package com.jalnetro.futurefolio.contentView;

import com.jalnetro.futurefolio.layout.TableRow;

import java.util.Comparator;

class SortComparator implements Comparator<TableRow> {
    private final SortState sortState;
    private final SectionClickListener clickListener;

    SortComparator(final SectionClickListener clickListener, final SortState column) {
        this.clickListener = clickListener;
        this.sortState = column;
    }

    @Override
    public int compare(TableRow lhs, TableRow rhs) {
        return compareRows(lhs, rhs);
    }

    public int compareRows(TableRow a, TableRow b) {
        // sortColumn must be a valid cell index in every row being sorted.
        String aVal = a.getCells().get(sortState.sortColumn).getText();
        String bVal = b.getCells().get(sortState.sortColumn).getText();
        if (sortState.sortAscending)
            return compareValues(aVal, bVal);
        else
            return compareValues(bVal, aVal);
    }

    private int compareValues(String aVal, String bVal) {
        // Both values must be of the same kind; a size against a date or plain text falls back to
        // case-insensitive text order.
        if (TableView.isSizeValue(aVal) && TableView.isSizeValue(bVal)) {
            return TableView.compareSizes(aVal, bVal);
        } else if (TableView.isDateTag(aVal) && TableView.isDateTag(bVal)) {
            return clickListener.adapter.tableView.compareDates(aVal, bVal);
        } else
            return aVal.compareToIgnoreCase(bVal);
    }
}
