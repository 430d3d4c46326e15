/*
 * Thread that runs an Android Looper and executes submitted tasks on it. postOnLooper and
 * executeOnLooper both go through runOrQueue. Before run() has created the handler, tasks wait in
 * pendingTasks and run() posts them once the handler exists. After that, tasks run at once on the
 * caller's thread, and for executeOnLooper that run sends the task to the handler. quitLooper ends
 * the loop, after which run() clears handler.
 */
package looper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

public final class LooperThread extends Thread {

    /**
     * Its own monitor guards it and also orders handler creation against the null check in
     * runOrQueue.
     */
    public final ArrayList<Runnable> pendingTasks = new ArrayList<>();
    public LooperHandler handler;

    public static final class LooperHandler extends Handler {
        public LooperHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Object object = message.obj;
            if (object instanceof Runnable) {
                Runnable runnable = (Runnable) object;
                runnable.run();
            }
        }
    }

    @Override
    public void run() {
        super.run();
        // prepare must come first so that Looper.myLooper() returns this thread's looper for the
        // handler.
        Looper.prepare();
        // The handler is created and the queue drained under the same lock runOrQueue uses, so no
        // task can be added after draining while handler still reads null, and none is left
        // unposted.
        synchronized (pendingTasks) {
            handler = new LooperHandler(Looper.myLooper());
            Iterator<Runnable> it = pendingTasks.iterator();
            while (it.hasNext()) {
                // Queued tasks are posted in list order and run once loop() starts; removing
                // through the iterator avoids ConcurrentModificationException.
                handler.post(it.next());
                it.remove();
            }
        }
        // Blocks until the looper quits; only then is handler cleared.
        Looper.loop();
        handler = null;
    }

    public final void postOnLooper(Runnable runnable) {
        // Wrapped in a_2 with kind 1 and then routed through runOrQueue the same way as
        // executeOnLooper.
        Runnable runnable1=new androidx.core.content.res.a_2(this,runnable,1);
        runOrQueue(runnable1);
    }

    public final void executeOnLooper(Runnable runnable) {
        Runnable runnable1=new LooperTask(this,0,runnable,0);
        runOrQueue(runnable1);
    }

    /** Runs the task now once the handler exists; before that, queues it for run() to post. */
    private void runOrQueue(Runnable task) {
        boolean queued;
        synchronized (pendingTasks) {
            queued = handler == null;
            if (queued) {
                pendingTasks.add(task);
            }
        }
        // The task runs outside the lock on the calling thread, so a slow task does not hold up
        // other submitters.
        if (!queued) {
            task.run();
        }
    }

    public final void quitLooper() {
        // handler is read into a local once, so the check and the use see the same value even if
        // run() clears the field meanwhile. Before run() creates the handler this does nothing,
        // and quitSafely lets messages that are already due be handled before loop() returns.
        Handler handler = this.handler;
        if (handler != null) {
            handler.getLooper().quitSafely();
        }
    }

    public LooperThread(String name) {
        super(name);
    }
}
