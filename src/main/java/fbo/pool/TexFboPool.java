package fbo.pool;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import gl.GlTexture;

/**
 * Lends offscreen frames (framebuffer plus texture) by size. obtain hands one out with a count of
 * users; each user gives it back with recycle, and at zero it waits in the pool for the next
 * obtain of that size. Used on the GL thread only.
 */
public class TexFboPool extends PlayerSession {
    private static final String TAG = "TexFboPool";
    /** Idle frames kept at most; older ones are deleted. */
    private static final int MAX_IDLE = 20;

    private final LinkedList<GlTexture> idle = new LinkedList<>();
    private final HashMap<GlTexture, Integer> users = new HashMap<>();

    public void init() {
        idle.clear();
        users.clear();
    }

    /** A width x height frame for userCount users; tag names the caller in the log on failure. */
    public GlTexture obtain(int userCount, int width, int height, String tag) {
        GlTexture frame = null;
        for (Iterator<GlTexture> it = idle.iterator(); it.hasNext(); ) {
            GlTexture candidate = it.next();
            if (candidate.getWidth() == width && candidate.getHeight() == height) {
                it.remove();
                frame = candidate;
                break;
            }
        }
        if (frame == null) {
            frame = GlTexture.create(width, height);
            if (frame == null) {
                Log.e(TAG, "obtain: could not create a " + width + "x" + height + " frame for " + tag);
                return null;
            }
        }
        users.put(frame, Math.max(1, userCount));
        return frame;
    }

    /** One user is done with frame; the last one returns it to the pool. */
    public void recycle(GlTexture frame) {
        if (frame == null) {
            return;
        }
        Integer count = users.get(frame);
        if (count != null && count > 1) {
            users.put(frame, count - 1);
            return;
        }
        users.remove(frame);
        idle.addFirst(frame);
        while (idle.size() > MAX_IDLE) {
            idle.removeLast().release();
        }
    }

    /** Deletes every frame, lent or idle. */
    public void release() {
        for (GlTexture frame : idle) {
            frame.release();
        }
        for (GlTexture frame : users.keySet()) {
            frame.release();
        }
        idle.clear();
        users.clear();
    }
}
