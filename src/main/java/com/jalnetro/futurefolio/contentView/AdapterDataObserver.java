package com.jalnetro.futurefolio.contentView;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver
{

    final Stack stack;

    AdapterDataObserver(Stack stack1)
    {
        super();
        stack = stack1;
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
