/*
 * Click handler on a table section's header cells that sorts that section's rows by the clicked
 * column. The header view's id serves as the column index. Clicking the same column again reverses
 * the order, and a new column starts ascending. The state is stored per key in the adapter, rows
 * are sorted in place, and the table's adapter is told to refresh.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.View;

import com.jalnetro.futurefolio.layout.TableSection;

import java.util.Collections;

class SectionClickListener implements View.OnClickListener {
    @SuppressWarnings("FieldCanBeLocal")
    final SectionedTableAdapter adapter;
    @SuppressWarnings("FieldCanBeLocal")
    private final TableSection section;
    private final int sectionIndex;

    SectionClickListener(final SectionedTableAdapter adapter, final TableSection section, final int sectionIndex) {
        this.adapter = adapter;
        this.section = section;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public void onClick(View v) {
        // Sections with zero or one row are left as they are.
        if (this.section.getRows().size() > 1) {
            SortState state = adapter.sortStates.get(sectionIndex);
            if (state == null)
                state = new SortState(adapter);
            if (state.sortColumn == v.getId())
                state.sortAscending = !state.sortAscending;
            else
                state.sortAscending = true;
            state.sortColumn = v.getId();
            adapter.sortStates.put(sectionIndex, state);
            // Collections.sort is stable, so rows with equal values keep their previous relative
            // order.
            Collections.sort(this.section.getRows(), new SortComparator(this, state));
            adapter.tableView.adapter.notifyDataSetChanged();
        }
    }
}
