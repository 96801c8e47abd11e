/*
 * One table section with optional header and row lists, text and background colours, and a fixed
 * default height of 45. headers and rows stay null unless the file contains headers or rows
 * elements, so callers of getHeaders and getRows must handle null.
 */
package com.jalnetro.futurefolio.layout;

import java.util.ArrayList;

public class TableSection
{
    private final int defaultHeight;
    final TableData table;
    ArrayList<HeaderCell> headers;
    ArrayList<TableRow> rows;
    int color;
    int backColor;

    public TableSection(TableData table)
    {
        this.table = table;
        defaultHeight = 45;
    }

    public ArrayList<HeaderCell> getHeaders()
    {
        return headers;
    }

    public ArrayList<TableRow> getRows()
    {
        return rows;
    }

    public int getColor()
    {
        return color;
    }

    public int getBackColor()
    {
        return backColor;
    }

    public int getDefaultHeight()
    {
        return defaultHeight;
    }
}
