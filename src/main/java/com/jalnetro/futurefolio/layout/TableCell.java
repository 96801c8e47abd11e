/*
 * One table cell: its text and its text and background colours as packed ARGB ints, with a link
 * back to its row. TableParser sets the fields directly.
 */
package com.jalnetro.futurefolio.layout;

public class TableCell
{
    final TableRow row;
    String text;
    int color;
    int backColor;

    public TableCell(TableRow parentRow)
    {
        row = parentRow;
    }

    public String getText()
    {
        return text;
    }

    public int getColor()
    {
        return color;
    }

    public int getBackColor()
    {
        return backColor;
    }
}
