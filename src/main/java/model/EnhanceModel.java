package model;

import java.util.concurrent.ConcurrentHashMap;

import app.portrait.PortraitCache;

/** The per-frame detection caches of the video enhancer, as the enhance task reads them: PortraitCache's maps. */
public final class EnhanceModel {
    private EnhanceModel() {
    }

    /** Face landmarks by frame time (us). */
    public static final ConcurrentHashMap<Long, float[]> landmarkCache = PortraitCache.landmarkCache;

    /** Body mask keypoints by frame time (us). */
    public static final ConcurrentHashMap<Long, float[]> maskCache = PortraitCache.maskCache;
}
