package com.jalnetro.futurefolio.contentView;

class ScrollStateResetTask
        implements Runnable
{

    final Stack stack;

    ScrollStateResetTask(Stack stack1)
    {
        super();
        stack = stack1;
    }

    @Override
    public void run()
    {
        stack.setScrollState(0);
        stack.populate();
    }
}
