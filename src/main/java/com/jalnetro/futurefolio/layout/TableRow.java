/*
 * One table row holding its cells, a tap effect type and data, a background image name and a link
 * to its section. The constructor fixes the row height at 44 and nothing changes it. cells starts
 * empty for the parser to append to.
 */
package com.jalnetro.futurefolio.layout;

import java.util.ArrayList;

public class TableRow
{
    private final int rowHeight;
    final TableSection section;
    final ArrayList<TableCell> cells;
    String tapEffectType;
    String tapEffectData;
    String backgroundImage;

    public TableRow(TableSection parentSection)
    {
        section = parentSection;
        cells = new ArrayList<>();
        rowHeight = 44;
    }

    public String getTapEffectType()
    {
        return tapEffectType;
    }

    public String getTapEffectData()
    {
        return tapEffectData;
    }

    public ArrayList<TableCell> getCells()
    {
        return cells;
    }

    public int getRowHeight()
    {
        return rowHeight;
    }
}
