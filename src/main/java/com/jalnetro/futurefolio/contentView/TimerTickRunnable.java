/*
 * Performs one tick of a repeating tap effect by running its tap action on the item, unless page
 * or item is gone or the effect's conditions fail.
 */
package com.jalnetro.futurefolio.contentView;

class TimerTickRunnable
    implements Runnable {
    final RepeatTimerTask task;

    TimerTickRunnable(RepeatTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        PageView owner = task.ownerRef.get();
        ContentItem item = task.itemRef.get();
        if ((owner == null) || (item == null) || !owner.checkConditions(task.config.conditions)) {
            return;
        }

        owner.runTapAction(task.config, item);
    }
}
