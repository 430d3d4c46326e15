/*
 * HandlerThread that runs Runnables carried in Message objects on its own looper, one at a time in
 * queue order.
 */
package app.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public final class WorkerThread2 extends HandlerThread {
    public WorkerHandler handler;

    /**
     * The thread is started before getLooper, which waits for the looper to exist, so handler is
     * ready when the constructor returns.
     */
    public WorkerThread2(String name) {
        super(name);
        start();

        handler = new WorkerHandler(getLooper());
    }

    /**
     * Drops every pending message and callback before queueing r, so only the newest request runs;
     * a Runnable already running isn't stopped.
     */
    public final void postLatest(Runnable r) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);

            final Message message = handler.obtainMessage(0);
            message.obj = r;
            handler.sendMessage(message);
        }
    }

    /**
     * Queues r without removing anything already pending; what only tags the message.
     */
    public final void postWithWhat(int what, Runnable r) {
        if (handler != null) {
            final Message message = handler.obtainMessage(what);
            message.obj = r;
            handler.sendMessage(message);
        }
    }

    public static final class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages whose obj isn't a Runnable are ignored.
            if (msg.obj instanceof Runnable) {
                ((Runnable) msg.obj).run();
            }
        }
    }
}
