package com.applovin.exoplayer2.d;

import android.os.Handler;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;

import app.dispatch.DispatchRunnable2;
import app.face.task.UiCallbackTask;

import com.applovin.exoplayer2.l.Util;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listener callbacks. Each receives the int a and period id b of the dispatcher that sends it.
 */
public interface g_2 {

    void a(int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId);

    void a(int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId, int i2);

    void a(int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId, Exception exc);

    void b(int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId);

    void c(int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId);

    void d(int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId);

    @Deprecated
    void e(int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId);

    /**
     * Forwards events to registered listeners, tagging each call with this dispatcher's a and b.
     */
    class a_2 {
        /**
         * Shared by every dispatcher derived through a(int, periodId), so a listener added to one
         * is seen by all of them.
         */
        private final CopyOnWriteArrayList<a_3> c;
        public final int a;
        @Nullable
        public final com.applovin.exoplayer2.h.MediaSource.MediaPeriodId b;

        public static final class a_3 {
            public Handler a;
            public g_2 b;

            public a_3(Handler handler2, g_2 listener) {
                this.a = handler2;
                this.b = listener;
            }
        }

        /**
         * The deprecated e callback fires before the one carrying i, so listeners receive both.
         */
        private void a(g_2 listener, int i) {
            listener.e(this.a, this.b);
            listener.a(this.a, this.b, i);
        }

        private void a(g_2 listener, Exception exc) {
            listener.a(this.a, this.b, exc);
        }

        private void d(g_2 listener) {
            listener.b(this.a, this.b);
        }

        private void e(g_2 listener) {
            listener.a(this.a, this.b);
        }

        private void b(g_2 listener) {
            listener.d(this.a, this.b);
        }

        private void c(g_2 listener) {
            listener.c(this.a, this.b);
        }

        public a_2() {
            this(new CopyOnWriteArrayList(), 0, null);
        }

        private a_2(CopyOnWriteArrayList<a_3> copyOnWriteArrayList, int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId) {
            this.c = copyOnWriteArrayList;
            this.a = i;
            this.b = periodId;
        }

        /**
         * Returns a new dispatcher over the same list and leaves this one unchanged.
         */
        @CheckResult
        public a_2 a(int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId) {
            a_2 dispatcher = new a_2(this.c, i, periodId);
            return dispatcher;
        }

        public void a(Handler handler, g_2 listener) {
            com.applovin.exoplayer2.l.Assertions.checkNotNull((Object) handler);
            com.applovin.exoplayer2.l.Assertions.checkNotNull((Object) listener);
            this.c.add(new a_3(handler, listener));
        }

        /**
         * Removes every registration of listener by identity, not equals. Removing while iterating
         * does not throw, because the iterator walks a snapshot.
         */
        public void a(g_2 listener) {
            Iterator it = this.c.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                a_3 holder = (a_3)it.next();
                if (holder.b == listener) {
                    this.c.remove(holder);
                }
            }
        }

        public void a(Exception exc) {
            // Each listener's runnable is passed with the Handler it registered. Listeners added
            // during this loop are missing from the snapshot and miss this event.
            Iterator it = this.c.iterator();
            while (it.hasNext()) {
                a_3 holder = (a_3)it.next();
                g_2 listener = holder.b;
                Util.postOrRun(holder.a, new DispatchRunnable2(this, listener, exc, 1));
            }
        }

        public void a(int i) {
            Iterator it = this.c.iterator();
            while (it.hasNext()) {
                a_3 holder = (a_3)it.next();
                g_2 listener = holder.b;
                // Task 0 of e0_2 calls b below, which ends in a(listener, i).
                Util.postOrRun(holder.a, new e0_2(this, listener, i, 0));
            }
        }

        public void a() {
            Iterator it = this.c.iterator();
            while (it.hasNext()) {
                a_3 holder = (a_3)it.next();
                g_2 listener = holder.b;
                Util.postOrRun(holder.a, new y_2(this, listener, 1));
            }
        }

        public void b() {
            Iterator it = this.c.iterator();
            while (it.hasNext()) {
                a_3 holder = (a_3)it.next();
                g_2 listener = holder.b;
                Util.postOrRun(holder.a, new d0_2(this, listener, 0));
            }
        }

        public void c() {
            Iterator it = this.c.iterator();
            while (it.hasNext()) {
                a_3 holder = (a_3)it.next();
                g_2 listener = holder.b;
                Util.postOrRun(holder.a, new UiCallbackTask(this, listener, 3));
            }
        }

        public void d() {
            Iterator it = this.c.iterator();
            while (it.hasNext()) {
                a_3 holder = (a_3)it.next();
                g_2 listener = holder.b;
                Util.postOrRun(holder.a, new d0_2(this, listener, 1));
            }
        }

        /**
         * Static entry points for the runnables. Each forwards to a private method that adds this
         * dispatcher's a and b.
         */
        public static void a(a_2 dispatcher, g_2 listener, Exception exc) {
            dispatcher.a(listener, exc);
        }

        public static void b(a_2 dispatcher, g_2 listener, int i) {
            dispatcher.a(listener, i);
        }

        public static void c(a_2 dispatcher, g_2 listener) {
            dispatcher.b(listener);
        }

        public static void d(a_2 dispatcher, g_2 listener) {
            dispatcher.e(listener);
        }

        public static void e(a_2 dispatcher, g_2 listener) {
            dispatcher.c(listener);
        }

        public static void f(a_2 dispatcher, g_2 listener) {
            dispatcher.d(listener);
        }
    }
}
