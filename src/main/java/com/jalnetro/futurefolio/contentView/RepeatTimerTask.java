/*
 * Repeats a tap effect on a timer: each run posts a tick to the handler, counts the play, and then
 * ends the repeat or schedules a fresh task on the same timer. Page and item are held weakly, and
 * the play count passes from task to task through the private constructor.
 */
package com.jalnetro.futurefolio.contentView;

import android.os.Handler;

import com.jalnetro.futurefolio.layout.TapEffect;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

class RepeatTimerTask
    extends TimerTask {
    private final Handler handler;
    final WeakReference<PageView> ownerRef;
    final WeakReference<ContentItem> itemRef;
    final TapEffect config;
    private Timer timer;
    private int count;

    public RepeatTimerTask(PageView owner,
                           Handler handler,
                           Timer timer,
                           TapEffect config,
                           ContentItem item) {
        this(owner, handler, timer, config, item, 0);
    }

    private RepeatTimerTask(PageView owner,
                            Handler handler,
                            Timer timer,
                            TapEffect config,
                            ContentItem item,
                            int count) {
        this.ownerRef = new WeakReference<>(owner);
        this.handler = handler;
        this.timer = timer;
        this.config = config;
        this.itemRef = new WeakReference<>(item);
        this.count = count;
    }

    @Override
    public void run() {
        // The tick is posted before the reference checks, so it is sent even after page or item is
        // gone; TimerTickRunnable checks them itself.
        handler.post(new TimerTickRunnable(this));

        PageView owner = ownerRef.get();
        if (owner == null) {
            return;
        }

        ContentItem item = itemRef.get();
        if (item == null) {
            return;
        }

        count++;
        // On the last play, the timer is removed from owner.timers under that list's lock and
        // cancelled, and nothing more is scheduled.
        if (count == config.playCount) {
            synchronized (owner.timers) {
                owner.timers.remove(timer);
            }
            timer.cancel();
            timer = null;
        } else if (config.playCount > 1) {
            Double delay = PageView.parseRandomValue(config.repeatDelay);
            if (delay != null) {
                try {
                    // The delay is in seconds with a floor of 0.05, so 0.01 gives 50 ms and 1.5
                    // gives 1500 ms; a null parsed delay ends the repeat.
                    timer.schedule(new RepeatTimerTask(owner, handler, timer, config, item, count), (long) (Math.max(0.05f, delay) * 1000));
                } catch (IllegalStateException e) {}
            }
        }
    }
}
