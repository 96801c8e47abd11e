/*
 * Sort settings for one table section: the column, -1 until one is chosen, and the direction,
 * ascending by default.
 */
package com.jalnetro.futurefolio.contentView;

class SortState {
    int sortColumn;
    boolean sortAscending;
    @SuppressWarnings("FieldCanBeLocal")
    private final SectionedTableAdapter adapter;

    SortState(final SectionedTableAdapter adapter) {
        this.adapter = adapter;
        this.sortColumn = -1;
        this.sortAscending = true;
    }
}
