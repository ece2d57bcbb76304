/*
 * Listener that cancels its daemon timer before passing arguments to handle. Because Timer.cancel
 * discards the whole timer, any task queued through scheduleTask never runs once an event arrives.
 */
package socket;

import java.util.Timer;
import java.util.TimerTask;

public abstract class DelayedListener implements Listener {

    public final Timer timer = new Timer(true);
    public final long delay;

    public DelayedListener(long delay) {
      this.delay = delay;
    }

    public abstract void handle(Object ... args);

    @Override
    public final void call(Object ... args) {
      cancelTimer();
      handle(args);
    }

    public abstract void onTimeout();

    public final void scheduleTask(TimerTask task) {
      timer.schedule(task, delay);
    }

    public final void cancelTimer() {
      timer.cancel();
    }
  }
