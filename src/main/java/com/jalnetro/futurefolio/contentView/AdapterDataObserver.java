/*
 * Forwards both change and invalidation notices from the adapter's data set to the Stack's
 * dataSetChanged, so either signal triggers the same refresh.
 */
package com.jalnetro.futurefolio.contentView;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver
{

    final Stack stack;

    AdapterDataObserver(Stack stack)
    {
        super();
        this.stack = stack;
    }

    @Override
    public void onChanged()
    {
        stack.dataSetChanged();
    }

    @Override
    public void onInvalidated()
    {
        stack.dataSetChanged();
    }
}
