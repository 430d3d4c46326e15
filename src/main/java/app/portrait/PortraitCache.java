/*
 * Holds process-wide static caches of detection data. These are landmark and mask float arrays,
 * Portrait objects and bitmaps keyed by Long, the same kinds of data keyed by int, per-track
 * region maps, and three sorted timelines. Callers read and write the maps directly. clearAll
 * empties every map, while clearTimelines empties only the three timelines.
 */
package app.portrait;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import app.geometry.ImageRegion;

import com.prilaren.prettyo.bean.Portrait;
import com.prilaren.prettyo.detect.video.DetectCachePaths;

import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class PortraitCache {
    public static ConcurrentHashMap<Long, float[]> landmarkCache = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Long, float[]> maskCache = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Long, Portrait> portraitCache = new ConcurrentHashMap<>();
    /**
     * TreeMap keeps keys sorted so nearby entries can be found by key order. Unlike the
     * ConcurrentHashMap fields, it has no synchronization of its own.
     */
    public static TreeMap<Long, Bitmap> bitmapCache = new TreeMap<>();
    public static ConcurrentHashMap<Integer, float[]> landmarksByIndex = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, float[]> masksByIndex = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, float[]> trackedLandmarks = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, Portrait> trackedPortraits = new ConcurrentHashMap<>();
    /**
     * Keyed first by the trackId and then by the frameIndex that getFrameResult takes.
     */
    public static final ConcurrentHashMap<Integer, ConcurrentHashMap<Integer, ImageRegion>> frameResults = new ConcurrentHashMap<>();
    public static TreeMap<Long, float[]> landmarkTimeline = new TreeMap<>();
    public static TreeMap<Long, float[]> maskTimeline = new TreeMap<>();
    public static TreeMap<Long, Portrait> portraitTimeline = new TreeMap<>();

    public PortraitCache() {
    }

    public static void clearAll() {
        bitmapCache.clear();
        landmarkCache.clear();
        maskCache.clear();
        portraitCache.clear();
        landmarksByIndex.clear();
        trackedLandmarks.clear();
        trackedPortraits.clear();
        frameResults.clear();
        masksByIndex.clear();
        clearTimelines();
        String bodyCachePath = DetectCachePaths.bodyCachePath;
    }

    public static void clearTimelines() {
        landmarkTimeline.clear();
        maskTimeline.clear();
        portraitTimeline.clear();
    }

    @Nullable
    public static ImageRegion getFrameResult(int trackId, int frameIndex) {
        // Returns null when the track has no map and also when that map lacks the frame, so
        // callers cannot tell the two cases apart.
        ConcurrentHashMap<Integer, ImageRegion> regionMap = frameResults.get(Integer.valueOf(trackId));
        return regionMap != null ? regionMap.get(Integer.valueOf(frameIndex)) : null;
    }
}
