package cache;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/** Body-detection results of the video being edited, one per frame, keyed by frame time in µs. */
public final class DetectResultCache {
    /** Frame time (µs) to that frame's result; a result starts with the number of bodies found. */
    public static final Map<Long, float[]> results = new ConcurrentSkipListMap<>();

    private DetectResultCache() {
    }
}
