/*
 * Defines listener callbacks that take an int and an optional MediaPeriodId, and an
 * EventDispatcher that fans each event out to registered listeners on their own Handlers.
 * Registrations live in a CopyOnWriteArrayList shared by every dispatcher derived through a(int,
 * MediaPeriodId), so adding or removing through any one of them affects all. Each public fire
 * method walks the list and passes a Runnable holding the dispatcher, the listener and a code to
 * Util.postOrRun with that listener's Handler. For a(int) that Runnable is e0_2 kind 0, which
 * calls the static b, which calls the private a(listener, int); that method invokes the listener
 * with the dispatcher's own int and period.
 */
package com.applovin.exoplayer2.d;

import android.os.Handler;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;

import app.dispatch.DispatchRunnable2;
import app.face.task.UiCallbackTask;

import com.applovin.exoplayer2.l.Util;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public interface DrmSessionEventListener {

    void a(int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId);

    void a(int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId, int i2);

    void a(int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId, Exception exc);

    void b(int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId);

    void c(int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId);

    void d(int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId);

    @Deprecated
    void e(int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId);

    class EventDispatcher {
        /**
         * Iteration works on a snapshot, so listeners added or removed while a dispatch is running
         * do not affect that dispatch.
         */
        private final CopyOnWriteArrayList<ListenerAndHandler> c;
        /**
         * Forwarded unchanged as the first argument of every listener call this dispatcher makes.
         */
        public final int a;
        /**
         * Forwarded unchanged as the period argument of every listener call; it is null for a
         * dispatcher made by the no-argument constructor.
         */
        @Nullable
        public final com.applovin.exoplayer2.h.MediaSource.MediaPeriodId b;

        /**
         * Pairs a listener with the Handler its events run on. equals is not overridden, so
         * removal from the list matches by identity.
         */
        public static final class ListenerAndHandler {
            public Handler a;
            public DrmSessionEventListener b;

            public ListenerAndHandler(Handler handler2, DrmSessionEventListener listener) {
                this.a = handler2;
                this.b = listener;
            }
        }

        private void a(DrmSessionEventListener listener, int i) {
            // The deprecated e runs before the three-argument a, so a listener implementing both
            // sees them in that order for one event.
            listener.e(this.a, this.b);
            listener.a(this.a, this.b, i);
        }

        private void a(DrmSessionEventListener listener, Exception exc) {
            listener.a(this.a, this.b, exc);
        }

        private void d(DrmSessionEventListener listener) {
            listener.b(this.a, this.b);
        }

        private void e(DrmSessionEventListener listener) {
            listener.a(this.a, this.b);
        }

        private void b(DrmSessionEventListener listener) {
            listener.d(this.a, this.b);
        }

        private void c(DrmSessionEventListener listener) {
            listener.c(this.a, this.b);
        }

        public EventDispatcher() {
            // Starts with an empty list, an int of 0 and a null period.
            this(new CopyOnWriteArrayList(), 0, null);
        }

        private EventDispatcher(CopyOnWriteArrayList<ListenerAndHandler> copyOnWriteArrayList, int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId) {
            this.c = copyOnWriteArrayList;
            this.a = i;
            this.b = periodId;
        }

        /**
         * Returns a new dispatcher bound to the given int and period but sharing this one's list.
         * This dispatcher is left unchanged, so ignoring the result drops the new values.
         */
        @CheckResult
        public EventDispatcher a(int i, @Nullable com.applovin.exoplayer2.h.MediaSource.MediaPeriodId periodId) {
            EventDispatcher dispatcher = new EventDispatcher(this.c, i, periodId);
            return dispatcher;
        }

        public void a(Handler handler, DrmSessionEventListener listener) {
            // The same listener may be added more than once, with the same or a different Handler,
            // and then receives each event once per registration.
            com.applovin.exoplayer2.l.Assertions.checkNotNull((Object) handler);
            com.applovin.exoplayer2.l.Assertions.checkNotNull((Object) listener);
            this.c.add(new ListenerAndHandler(handler, listener));
        }

        public void a(DrmSessionEventListener listener) {
            // Removes every registration whose listener is the same object (==), duplicates
            // included. Removing during the loop is allowed because the CopyOnWriteArrayList
            // iterator walks a snapshot that does not change.
            Iterator it = this.c.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ListenerAndHandler holder = (ListenerAndHandler)it.next();
                if (holder.b == listener) {
                    this.c.remove(holder);
                }
            }
        }

        public void a(Exception exc) {
            Iterator it = this.c.iterator();
            while (it.hasNext()) {
                ListenerAndHandler holder = (ListenerAndHandler)it.next();
                DrmSessionEventListener listener = holder.b;
                // A separate Runnable is built for each registration so every listener is called
                // through its own Handler.
                Util.postOrRun(holder.a, new DispatchRunnable2(this, listener, exc, 1));
            }
        }

        public void a(int i) {
            Iterator it = this.c.iterator();
            while (it.hasNext()) {
                ListenerAndHandler holder = (ListenerAndHandler)it.next();
                DrmSessionEventListener listener = holder.b;
                // e0_2 kind 0 carries this dispatcher, the listener and i, and calls the static b
                // when run.
                Util.postOrRun(holder.a, new e0_2(this, listener, i, 0));
            }
        }

        public void a() {
            Iterator it = this.c.iterator();
            while (it.hasNext()) {
                ListenerAndHandler holder = (ListenerAndHandler)it.next();
                DrmSessionEventListener listener = holder.b;
                Util.postOrRun(holder.a, new y_2(this, listener, 1));
            }
        }

        public void b() {
            Iterator it = this.c.iterator();
            while (it.hasNext()) {
                ListenerAndHandler holder = (ListenerAndHandler)it.next();
                DrmSessionEventListener listener = holder.b;
                Util.postOrRun(holder.a, new d0_2(this, listener, 0));
            }
        }

        public void c() {
            Iterator it = this.c.iterator();
            while (it.hasNext()) {
                ListenerAndHandler holder = (ListenerAndHandler)it.next();
                DrmSessionEventListener listener = holder.b;
                Util.postOrRun(holder.a, new UiCallbackTask(this, listener, 3));
            }
        }

        public void d() {
            Iterator it = this.c.iterator();
            while (it.hasNext()) {
                ListenerAndHandler holder = (ListenerAndHandler)it.next();
                DrmSessionEventListener listener = holder.b;
                Util.postOrRun(holder.a, new d0_2(this, listener, 1));
            }
        }

        /**
         * These static bridges let Runnables outside this class reach the private per-event
         * methods. Each one forwards the same listener to exactly one private method.
         */
        public static void a(EventDispatcher dispatcher, DrmSessionEventListener listener, Exception exc) {
            dispatcher.a(listener, exc);
        }

        public static void b(EventDispatcher dispatcher, DrmSessionEventListener listener, int i) {
            dispatcher.a(listener, i);
        }

        public static void c(EventDispatcher dispatcher, DrmSessionEventListener listener) {
            dispatcher.b(listener);
        }

        public static void d(EventDispatcher dispatcher, DrmSessionEventListener listener) {
            dispatcher.e(listener);
        }

        public static void e(EventDispatcher dispatcher, DrmSessionEventListener listener) {
            dispatcher.c(listener);
        }

        public static void f(EventDispatcher dispatcher, DrmSessionEventListener listener) {
            dispatcher.d(listener);
        }
    }
}
