/*
 * Sorts PageItemInfo records by ascending position by subtracting positions; e.g. 4 and 1 give 3,
 * so position 1 comes first.
 */
package com.jalnetro.futurefolio.contentView;

import java.util.Comparator;

final class ItemPositionComparator
        implements Comparator
{

    public int compareByPosition(PageItemInfo pageiteminfo, PageItemInfo pageiteminfo1)
    {
        return pageiteminfo.position - pageiteminfo1.position;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByPosition((PageItemInfo)obj, (PageItemInfo)obj1);
    }

    ItemPositionComparator()
    {
    }
}
