/*
 * Holds a column header's title and its two width values, together with the TableSection it
 * belongs to. getFixedWidth returns widthPx, getWidthPercent returns width, and all three are set
 * from outside.
 */
package com.jalnetro.futurefolio.layout;

/**
 * A column header: a fixed width in layout units wins over a percentage of the table width.
 */
public class HeaderCell
{
    final TableSection section;
    String text;
    int width;
    int widthPx;

    public HeaderCell(TableSection parentSection)
    {
        section = parentSection;
    }

    public String getTitle()
    {
        return text;
    }

    public int getFixedWidth()
    {
        return widthPx;
    }

    public int getWidthPercent()
    {
        return width;
    }
}
