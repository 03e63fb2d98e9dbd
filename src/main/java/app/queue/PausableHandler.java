/*
 * A Handler that can be paused. pause() turns on queueing, so the OrQueue methods store work
 * instead of sending it. resume() turns queueing off and replays the stored entries first in,
 * first out.
 */
package app.queue;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Vector;

public abstract class PausableHandler extends Handler {

    /**
     * Package-private so ActivityHandler can check it.
     */
    boolean queueing;
    protected String tag;
    // *************** Pausable Handling ***************//
    // While paused, messages and runnables are held here and replayed in order on resume()
    private final Vector<Message> messageQueue = new Vector();
    private final ArrayList<Runnable> runnableQueue = new ArrayList();
    private final ArrayList<Long> delayQueue = new ArrayList();

    PausableHandler(String tag) {

        this.tag = tag;

    }

    public void sendOrQueue(Message message) {
        if (queueing)
            enqueue(null, 0L, message);
        else
            sendMessage(message);
    }

    /**
     * Each call adds one entry to all three lists, keeping them in step, and a null message slot
     * marks a runnable entry. Messages are stored as copies, so later changes to the caller's
     * Message do not alter what is replayed.
     */
    void enqueue(Runnable runnable, long delay, Message message) {
        if (message == null) {
            messageQueue.add(null);
        } else {
            Message copy = new Message();
            copy.copyFrom(message);
            messageQueue.add(copy);
        }
        runnableQueue.add(runnable);
        delayQueue.add(Long.valueOf(delay));
    }

    public final void pause() {
        queueing = true;
    }

    /**
     * Queueing is cleared first, so calls made after this send directly. Stored delays count from
     * resume, not from when the work was queued.
     */
    public final void resume() {

        queueing = false;
        while (messageQueue.size() > 0) {
            Runnable runnable = runnableQueue.get(0);
            runnableQueue.remove(0);
            long delay = delayQueue.get(0).longValue();
            delayQueue.remove(0);
            Message message = messageQueue.elementAt(0);
            messageQueue.removeElementAt(0);

            if (message == null)
                postDelayed(runnable, delay);
            else {
                sendMessage(message);
            }
        }
    }
}
