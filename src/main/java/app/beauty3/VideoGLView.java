package app.beauty3;

import java.util.Map;
import java.util.TreeMap;

import app.portrait.PortraitCache;
import app.render.RenderStage;
import app.render.RenderTarget;

public abstract class VideoGLView extends RenderStage {
    public boolean hasFrameIndex;
    public long lastRequestTime;
    public long lastFrameIndex;
    public long lastFrameTime;
    /** Presentation time of the frame being rendered; the pipeline sets it before each frame. */
    public long timestamp;

    public VideoGLView(RenderTarget renderTarget) {
        super(renderTarget);
    }

    /** Forgets the frames looked up so far, before a new run over the video. */
    public void prepare() {
        lastRequestTime = 0;
        lastFrameIndex = 0;
        lastFrameTime = 0;
    }

    /**
     * Reads a single frame slice from the flat per-frame float array.
     */
    public final boolean readFrameSlice(final float[] source, int frameIdx, final float[] dst, final float[] vertexAlphaDst) {
        // Index 0 is skipped, and each frame then takes 216 floats: 4 go to vertexAlphaDst and 212
        // to dst. Frame 2 starts at 433. Returns false for a negative index or a slice past the
        // end.
        final int offset = frameIdx * 216 + 1;
        if (frameIdx < 0 || offset + 216 > source.length) {
            return false;
        }
        System.arraycopy(source, offset, vertexAlphaDst, 0, 4);
        System.arraycopy(source, offset + 4, dst, 0, 212);
        return true;
    }

    /**
     * Finds the entry nearest to the given timestamp, if it is closer than 500000.
     */
    public final float[] findNearestFrame(final TreeMap<Long, float[]> timeline, final long arg) {
        Map.Entry<Long, float[]> entry = timeline.floorEntry(arg);
        final Map.Entry<Long, float[]> entry2 = timeline.ceilingEntry(arg);
        if (entry != null || entry2 != null) {
            // On equal distance the later entry wins. An empty timeline gives null.
            if (entry == null || entry2 != null && (float) Math.abs(arg - entry.getKey()) >= Math.abs(arg - entry2.getKey())) {
                entry = entry2;
            }
        } else {
            entry = null;
        }
        if (entry != null && entry.getKey() != null && Math.abs(entry.getKey() - arg) < 500000L) {
            return entry.getValue();
        }
        return null;
    }

    public final float[] getFrame(long frameTime) {
        // Tries an exact match first, then the nearest timeline entry when hasFrameIndex is set,
        // then the last frame under the lastFrameIndex condition.
        float[] frame = PortraitCache.landmarkCache.get(frameTime);
        if (frame == null && hasFrameIndex) {
            frame = findNearestFrame(PortraitCache.landmarkTimeline, frameTime);
        }
        if (frame == null && frameTime == lastFrameIndex && lastFrameIndex - lastFrameTime < 100000L) {
            frame = PortraitCache.landmarkCache.get(lastFrameTime);
        }
        // Longer arrays are cut to 649 floats in a copy with element 0 set to 3.0, so the cached
        // array is left unchanged.
        if (frame != null && frame.length > 649) {
            float[] trimmed = new float[649];
            System.arraycopy(frame, 0, trimmed, 0, 649);
            trimmed[0] = 3.0f;
            frame = trimmed;
        }
        // lastFrameTime only moves when a frame was found.
        if (frame != null) {
            lastFrameTime = frameTime;
        }
        return frame;
    }
}
