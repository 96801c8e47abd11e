/*
 * List adapter that flattens a TableData's sections into one list: each section adds a header row
 * if it has any headers, followed by its data rows. The constructor counts these positions once,
 * so getCount does not follow later changes in the number of sections or rows; sorting only
 * reorders rows and keeps it valid. getItemViewType, getItem, getRow and findSection each walk the
 * sections, subtracting their sizes to map a position. getView builds or refills a LinearLayout of
 * header or data cells. When sorting is enabled, header cells get a SectionClickListener whose
 * state lives in sortStates.
 */
package com.jalnetro.futurefolio.contentView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.layout.HeaderCell;
import com.jalnetro.futurefolio.layout.TableCell;
import com.jalnetro.futurefolio.layout.TableData;
import com.jalnetro.futurefolio.layout.TableRow;
import com.jalnetro.futurefolio.layout.TableSection;

import java.io.File;
import java.util.ArrayList;

class SectionedTableAdapter extends BaseAdapter implements ListAdapter {
    final TableView tableView;
    private TableData tableData;
    /**
     * Sort state per header row, keyed as described at addHeaderCells.
     */
    final SparseArray<SortState> sortStates;
    private int rowCount;

    public SectionedTableAdapter(TableView owner, TableData tableData) {
        this.tableView = owner;
        // With null data, rowCount stays 0 and tableData stays null, so getCount returns 0.
        if (tableData != null) {
            this.tableData = tableData;
            rowCount = 0;
            for (TableSection section : this.tableData.getSections()) {
                // Example: a section with headers and 3 rows plus one without headers and 2 rows
                // gives 1 + 3 + 2 = 6 positions.
                rowCount += (section.getHeaders().size() > 0) ? 1 : 0;
                rowCount += section.getRows().size();
            }
        }
        sortStates = new SparseArray<SortState>(3);
    }

    /**
     * Returns the section whose header or rows contain the position, or null past the end. With
     * the sections above, position 4 gives 4 - 1 - 3 = 0, not below zero, then 0 - 0 - 2 = -2, so
     * it is in the second section.
     */
    private TableSection findSection(int row) {
        for (TableSection section : tableData.getSections()) {
            row -= (section.getHeaders().size() > 0) ? 1 : 0;
            row -= section.getRows().size();
            if (row < 0)
                return section;
        }
        return null;
    }

    /**
     * Maps a position to its TableRow, or null for a header position or past the end. Example:
     * position 0 in a headed section becomes -1 and returns null; position 2 becomes 1, the
     * section's second row.
     */
    final TableRow getRow(int rowNumber) {
        for (TableSection section : tableData.getSections()) {
            rowNumber -= (section.getHeaders().size() > 0) ? 1 : 0;
            if (rowNumber < 0) {
                return null;
            } else if (rowNumber < section.getRows().size()) {
                return section.getRows().get(rowNumber);
            } else {
                rowNumber -= section.getRows().size();
            }
        }
        return null;
    }

    // 0 is a section header row, 1 is a data row
    @Override
    public int getItemViewType(int position) {
        int row = 0;
        for (TableSection section : tableData.getSections()) {
            row += (section.getHeaders().size() > 0) ? 1 : 0;
            // The position lies within this section's header row. Example for 1 header and 3 rows:
            // position 0 gives 1 > 0, a header; position 3 only passes after adding the rows (4 >
            // 3), a data row.
            if (row > position)
                return 0;
            row += section.getRows().size();
            if (row > position)
                return 1;
        }
        // Positions past the end count as data rows.
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return rowCount;
    }

    @Override
    public Object getItem(int rowNumber) {
        // At the first position of a section with headers this returns its header list; otherwise
        // it returns a TableRow, or null past the end.
        for (TableSection section : tableData.getSections()) {
            if (rowNumber == 0 && section.getHeaders().size() > 0)
                return section.getHeaders();
            rowNumber -= (section.getHeaders().size() > 0) ? 1 : 0;
            if (rowNumber < section.getRows().size())
                return section.getRows().get(rowNumber);
            else
                rowNumber -= section.getRows().size();
        }
        return null;
    }

    @Override
    public long getItemId(int rowNumber) {
        // The position itself is the id, so ids identify positions, not rows, and sorting changes
        // which row an id shows.
        return rowNumber;
    }

    @Override
    public View getView(int rowNumber, View convertView, ViewGroup parent) {
        switch (getItemViewType(rowNumber)) {
            case 0:
                // Minimum height is set only on a new layout; a recycled layout keeps the height
                // from the position it was created for.
                if (convertView == null) {
                    LinearLayout layout = new LinearLayout(parent.getContext());
                    layout.setMinimumHeight((int) DisplayUtils.toPixels(findSection(rowNumber).getDefaultHeight(), tableView.getContext()));
                    addHeaderCells(layout, findSection(rowNumber), rowNumber, parent);
                    return layout;
                } else {
                    LinearLayout layout = (LinearLayout) convertView;
                    // Recycled layouts are emptied first so cells from their previous position are
                    // not kept alongside the new ones.
                    layout.removeAllViews();
                    addHeaderCells(layout, findSection(rowNumber), rowNumber, parent);
                    return layout;
                }
            case 1:
                if (convertView == null) {
                    LinearLayout layout = new LinearLayout(parent.getContext());
                    // Data rows use their own row height instead of the section default used for
                    // headers.
                    layout.setMinimumHeight((int) DisplayUtils.toPixels(getRow(rowNumber).getRowHeight(), tableView.getContext()));
                    addRowCells(layout, findSection(rowNumber), getRow(rowNumber), parent);
                    return layout;
                } else {
                    LinearLayout layout = (LinearLayout) convertView;
                    layout.removeAllViews();
                    addRowCells(layout, findSection(rowNumber), getRow(rowNumber), parent);
                    return layout;
                }
            default:
                return null;
        }
    }

    /**
     * sectionIndex receives the list position of the header row, which keys sortStates both here
     * and in SectionClickListener, so the two agree on where a section's state lives.
     */
    private void addHeaderCells(LinearLayout sectionCell, TableSection section, int sectionIndex, ViewGroup parent) {
        int headerIndex = 0;
        for (HeaderCell header : section.getHeaders()) {
            LinearLayout headerLayout = new LinearLayout(tableView.getContext());
            headerLayout.setBackgroundColor(section.getBackColor());
            headerLayout.setLayoutParams(TableView.createCellParams(header, parent));
            // The column index becomes the view id, which SectionClickListener reads as the column
            // to sort by.
            headerLayout.setId(headerIndex);
            SortState state = sortStates.get(sectionIndex);
            // Only the sorted column shows an arrow, up for ascending and down for descending,
            // placed before the title.
            if (state != null && state.sortColumn == headerIndex) {
                if (state.sortAscending) {
                    headerLayout.addView(createSortArrow("folioSortArrowUp.png", R.drawable.reorder_arrow_up));
                } else {
                    headerLayout.addView(createSortArrow("folioSortArrowDown.png", R.drawable.reorder_arrow_down));
                }
            }
            TextView headerTextView = new TextView(tableView.getContext());
            styleHeaderText(headerTextView, section, sectionIndex, header, parent);
            headerLayout.addView(headerTextView);
            sectionCell.requestDisallowInterceptTouchEvent(false);
            if (tableData.isSortingEnabled()) {
                // A new listener is attached on each bind, holding this section and its header-row
                // key.
                headerLayout.setOnClickListener(new SectionClickListener(this, section, sectionIndex));
            }
            headerIndex++;
            sectionCell.addView(headerLayout);
        }
    }

    /**
     * Uses the named image from the resource directory when that file exists, otherwise the
     * bundled drawable.
     */
    private ImageView createSortArrow(String arrowImageName, int defaultArrowImage) {
        ImageView sortArrowImageView = new ImageView(tableView.getContext());
        File file = new File(DisplayUtils.getResourceDirectory() + arrowImageName);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            sortArrowImageView.setImageBitmap(bitmap);
        } else {
            sortArrowImageView.setImageResource(defaultArrowImage);
        }
        sortArrowImageView.setLayoutParams(TableView.createDefaultParams());
        return sortArrowImageView;
    }

    private void addRowCells(LinearLayout rowLayout, TableSection section, TableRow row, ViewGroup parent) {
        ArrayList<HeaderCell> headers = section.getHeaders();
        // Each cell takes its layout parameters from the header at the same index, so cells are
        // added only when the row has exactly one cell per header; otherwise the row is left empty
        // and an error is logged.
        if (headers.size() == row.getCells().size()) {
            int columnCount = 0;
            int textCount = 0;
            for (TableCell cell : row.getCells()) {
                LinearLayout cellLayout = new LinearLayout(tableView.getContext());
                cellLayout.setBackgroundColor(cell.getBackColor());
                cellLayout.setLayoutParams(TableView.createCellParams(headers.get(columnCount), parent));
                View view;
                // Bracketed text becomes an image cell and any other text a TextView; textCount
                // grows for every cell, so it matches columnCount.
                if (TableView.isBracketed(cell.getText())) {
                    view = new ImageView(tableView.getContext());
                    tableView.bindImageCell((ImageView) view, textCount, cell);
                    textCount++;
                } else {
                    view = new TextView(tableView.getContext());
                    tableView.bindTextCell((TextView) view, textCount, cell);
                    textCount++;
                }
                cellLayout.addView(view);
                rowLayout.addView(cellLayout);
                columnCount++;
            }
        } else {
            Log.e("TableView", "Number of cells not equal to number of headers");
        }
    }

    /**
     * Header titles are bold and take the section's text and background colours.
     */
    private void styleHeaderText(TextView tv, TableSection section, final int sectionIndex, HeaderCell header, ViewGroup parent) {
        tv.setTypeface(null, Typeface.BOLD);
        tv.setText(header.getTitle());
        tv.setTextColor(section.getColor());
        tv.setBackgroundColor(section.getBackColor());
        tv.setLayoutParams(TableView.createDefaultParams());
    }
}
