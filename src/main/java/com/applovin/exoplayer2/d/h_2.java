/*
 * Declares an interface keyed on Format, with a default instance b that inspects only format.o.
 * That instance answers a(format) with 1 when o is set and 0 otherwise. Its b(...) returns null
 * for a null o, or else an l_2 built from f_2.a_2(new t_2(1), 6001). Its other three methods
 * delegate to static methods on f0_2.
 */
package com.applovin.exoplayer2.d;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.applovin.exoplayer2.a0_2;

public interface h_2 {
    h_2 b = new h_2() {
        @Override
        public int a(com.applovin.exoplayer2.Format format) {
            return format.o != null ? 1 : 0;
        }

        @Override
        public final h_2.a_2 a(Looper looper, DrmSessionEventListener.EventDispatcher dispatcher, com.applovin.exoplayer2.Format format) {
            return f0_2.a(this, looper, dispatcher, format);
        }

        @Override
        public final void a() {
            f0_2.b(this);
        }

        @Override
        public final void b() {
            f0_2.c(this);
        }

        @Override
        @Nullable
        public f_2 b(Looper looper, @Nullable DrmSessionEventListener.EventDispatcher dispatcher, com.applovin.exoplayer2.Format format) {
            if (format.o == null) {
                return null;
            }
            return new l_2(new f_2.a_2(new t_2(1), 6001));
        }
    };
    /**
     * A deprecated alias that holds the very same instance as b.
     */
    @Deprecated
    h_2 c = h_2.b;

    int a(com.applovin.exoplayer2.Format format);

    @Nullable
    f_2 b(Looper looper, @Nullable DrmSessionEventListener.EventDispatcher dispatcher, com.applovin.exoplayer2.Format format);

    a_2 a(Looper looper, @Nullable DrmSessionEventListener.EventDispatcher dispatcher, com.applovin.exoplayer2.Format format);

    void a();

    void b();

    interface a_2 {
        a_2 b = a0_2.g;

        void release();
    }
}
