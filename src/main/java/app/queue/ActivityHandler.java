/*
 * Adds post and postDelayed variants that respect the pause state of PausableHandler. While
 * paused, the runnable and its delay are queued for resume(); otherwise the runnable is posted at
 * once. The activity is kept for subclasses.
 */
package app.queue;

import android.app.Activity;

public class ActivityHandler extends PausableHandler {
    protected Activity activity;

    public ActivityHandler(Activity activity, String tag) {
        super(tag);
        this.activity = activity;
    }

    public void postOrQueue(Runnable runnable) {
        if (this.queueing)
            enqueue(runnable, 0L, null);
        else {
            super.post(runnable);
        }
    }

    public void postDelayedOrQueue(Runnable runnable, long delay) {
        if (this.queueing)
            enqueue(runnable, delay, null);
        else {
            super.postDelayed(runnable, delay);
        }
    }
}
