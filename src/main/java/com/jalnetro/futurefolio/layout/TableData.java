/*
 * Root of a parsed table, holding a sorting flag and its sections. Both are filled synchronously
 * by the TableParser created in the constructor.
 */
package com.jalnetro.futurefolio.layout;

import android.graphics.Color;

import com.jalnetro.futurefolio.DisplayUtils;

import java.util.ArrayList;

public class TableData
{
    boolean sortingEnabled;
    final ArrayList<TableSection> sections = new ArrayList<>();

    public TableData(String filePath)
    {
        new TableParser(this, filePath);
    }

    public boolean isSortingEnabled()
    {
        return sortingEnabled;
    }

    public ArrayList<TableSection> getSections()
    {
        return sections;
    }

    public static int parseColor(String valR, String valG, String valB, String valA)
    {
        int r = DisplayUtils.parseInt(valR);
        int g = DisplayUtils.parseInt(valG);
        int b = DisplayUtils.parseInt(valB);
        // Alpha is read as a percentage and scaled to 0–255 with integer arithmetic, multiplying
        // first; for example, 50 gives 50*255/100 = 127.
        int a = DisplayUtils.parseInt(valA) * 255/100;

        return Color.argb(a, r, g, b);
    }
}
