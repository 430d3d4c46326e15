/*
 * Turns camera-motion samples into three-float values and passes them, timed relative to the
 * stream offset, to a listener set through message type 8. It accepts only formats whose l field
 * equals the camera-motion MIME string. Each render pass pulls buffers until the last sample time
 * reaches the lookahead window, g() returns true, or a read does not yield a usable sample. Each
 * 16-byte sample is decoded by the private ByteBuffer helper. A position reset and r() both call
 * the listener's a() through B().
 */
package com.applovin.exoplayer2.motion;

import androidx.annotation.Nullable;

import com.applovin.exoplayer2.c.g_2;
import com.applovin.exoplayer2.e_2;
import com.applovin.exoplayer2.i0_2;
import com.applovin.exoplayer2.l.Util;
import com.applovin.exoplayer2.l.y_2;
import com.applovin.exoplayer2.ExoPlaybackException;
import com.applovin.exoplayer2.Format;

import java.nio.ByteBuffer;

public final class CameraMotionRenderer extends e_2 {

    private final g_2 a = new g_2(1);
    private final y_2 b = new y_2();
    @Nullable
    private a_2 d;
    /**
     * Offset from the last stream change; it is subtracted from each sample time before delivery.
     */
    private long c;
    /**
     * Time of the last sample read; it is set to Long.MIN_VALUE on a position reset, so reading
     * resumes from the new position.
     */
    private long e;

    public CameraMotionRenderer() {
        super(6);
    }

    @Override
    public String y() {
        return "CameraMotionRenderer";
    }

    @Override
    public int a(Format format) {
        return "application/x-camera-motion".equals(format.l) ? i0_2.b(4) : i0_2.b(0);
    }

    @Override
    public boolean z() {
        return true;
    }

    @Override
    public boolean A() {
        return g();
    }

    @Override
    public void a(int messageType, @Nullable Object message) throws ExoPlaybackException {
        if (messageType == 8) {
            this.d = (a_2) message;
        } else {
            super.a(messageType, message);
        }
    }

    @Override
    public void a(Format[] formats, long startUs, long offsetUs) {
        this.c = offsetUs;
    }

    @Override
    public void a(long positionUs, boolean reset) {
        this.e = Long.MIN_VALUE;
        B();
    }

    @Override
    public void a(long positionUs, long elapsedUs) {
        // read samples up to 100 ms ahead of the playback position
        while (!g() && this.e < 100000 + positionUs) {
            this.a.a();
            // Only a result of -4 with the buffer's c() check false keeps the loop going; any
            // other outcome ends this pass.
            int result = a(t(), this.a, 0);
            if (result == -4 && !this.a.c()) {
                g_2 buffer = this.a;
                // The time advances even when no listener is set or the sample is skipped, so the
                // loop moves past each buffer.
                this.e = buffer.d;
                if (this.d != null && !buffer.b()) {
                    this.a.h();
                    float[] data = a(Util.castNonNull(this.a.b));
                    if (data != null) {
                        // Example: with offset 1,000,000 and a sample at 1,500,000, the listener
                        // receives time 500,000.
                        Util.castNonNull(this.d).a(this.e - this.c, data);
                    }
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void r() {
        B();
    }

    private void B() {
        a_2 listener = this.d;
        if (listener != null) {
            listener.a();
        }
    }

    @Nullable
    private float[] a(ByteBuffer buffer) {
        // A sample of any other size yields null and is skipped.
        if (buffer.remaining() != 16) {
            return null;
        }
        this.b.a(buffer.array(), buffer.limit());
        // Skips the first 4 bytes of the payload; the three values follow them.
        this.b.d(buffer.arrayOffset() + 4);
        float[] values = new float[3];
        for (int i = 0; i < 3; i++) {
            // Each int taken from b is reinterpreted bit for bit as a float.
            values[i] = Float.intBitsToFloat(this.b.r());
        }
        return values;
    }
}
