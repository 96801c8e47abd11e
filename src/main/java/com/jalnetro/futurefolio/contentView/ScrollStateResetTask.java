/*
 * Runnable that sets the Stack's scroll state to 0 and then repopulates its pages.
 */
package com.jalnetro.futurefolio.contentView;

class ScrollStateResetTask
        implements Runnable
{

    final Stack stack;

    ScrollStateResetTask(Stack stack)
    {
        super();
        this.stack = stack;
    }

    @Override
    public void run()
    {
        stack.setScrollState(0);
        stack.populate();
    }
}
