/*
 * Comparator over Stack child views that reads each child's StackLayoutParams; the casts require
 * every compared child to carry those params.
 */
package com.jalnetro.futurefolio.contentView;

import android.view.View;

import java.util.Comparator;

class ChildOrderComparator
        implements Comparator
{

    ChildOrderComparator()
    {
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareChildren((View)obj, (View)obj1);
    }

    public int compareChildren(View view, View view1)
    {
        StackLayoutParams layoutparams = (StackLayoutParams)view.getLayoutParams();
        StackLayoutParams layoutparams1 = (StackLayoutParams)view1.getLayoutParams();
        // Decor views sort after regular pages; pages sort by position
        if(layoutparams.isDecor != layoutparams1.isDecor)
        {
            return layoutparams.isDecor ? 1 : -1;
        }
        // Subtraction gives the sign directly, e.g. positions 2 and 5 give -3; two decor views
        // also reach this line and compare by position.
        return layoutparams.position - layoutparams1.position;
    }
}
