/*
 * Builds fixed cache locations under the app's internal files directory once, when the class is
 * first used: a JSON file for body data and directories under detect_cache for segment, skin and
 * acne results. Class initialisation reads BaseApplication.appContext, so that context has to be
 * set before any of these fields is touched.
 */
package com.prilaren.prettyo.detect.video;

import app.sort.PoseUtils;

import com.velnoza.enhancefox.BaseApplication;

import java.io.File;
import java.util.Objects;

public final class DetectCachePaths {
    public static boolean cacheDir;
    public static String cacheRoot;
    public static final String bodyCachePath;
    public static final String segmentCachePath;
    public final static String segmentNormalPath;
    public final static String segmentImagePath;
    public final static String skinImagePath;
    public final static String acneImagePath;

    static {
        Objects.toString(BaseApplication.appContext.getFilesDir());
        final String s = File.separator;
        Objects.toString(BaseApplication.appContext.getFilesDir());
        Objects.toString(BaseApplication.appContext.getFilesDir());

        bodyCachePath = BaseApplication.appContext.getFilesDir() + s + "detect_cache" + s + "body_cache.json";

        Objects.toString(BaseApplication.appContext.getFilesDir());

        segmentCachePath = PoseUtils.appendBoth(new StringBuilder().append(BaseApplication.appContext.getFilesDir())
                .append(s).append("detect_cache").append(s), "segment", s);

        // These directory paths end with the separator, so callers append a file name directly; on
        // Android, where File.separator is a slash, this one is the files directory followed by
        // /detect_cache/segment/normal/.
        segmentNormalPath = BaseApplication.appContext.getFilesDir() + s + "detect_cache" + s + "segment" + s + "normal" + s;

        segmentImagePath = BaseApplication.appContext.getFilesDir() + s + "detect_cache" + s + "segment" + s + "image" + s;

        Objects.toString(BaseApplication.appContext.getFilesDir());
        Objects.toString(BaseApplication.appContext.getFilesDir());
        Objects.toString(BaseApplication.appContext.getFilesDir());

        skinImagePath = BaseApplication.appContext.getFilesDir() + s + "detect_cache" + s + "skin" + s + "image" + s;

        acneImagePath = BaseApplication.appContext.getFilesDir() + s + "detect_cache" + s + "acne" + s + "image" + s;
    }

}
