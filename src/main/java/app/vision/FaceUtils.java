/*
 * Collects static helpers around face detection and media export. Face data travels as one float
 * array: a face count at index 0, then 216 floats per face. toFaceRects turns that array into
 * RectF boxes, and copyFaceData copies one face's four box values and 212 landmark values out of
 * it. initFaceModels and detectFacesInBytes are static synchronized, so they share the
 * FaceUtils.class lock, which VnnFaceDetector.detectFaces also briefly takes. Other members name
 * GL/EGL error codes, share and loop-export videos, log analytics events, read little-endian
 * integers, and size or search collections.
 */
package app.vision;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.opengl.GLES30;
import android.util.Log;
import android.util.Pair;

import okio.SegmentedByteString;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.config.FaceAnimConfig;
import com.velnoza.enhancefox.model.ProjectFaceAnim;
import com.prilaren.jni.facelib.FaceLibHelper;
import com.prilaren.prettyo.detect.video.DetectorManager;
import com.prilaren.utils.EncryptShaderUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.functions.Function0;

import app.util3.CountryUtil;
import app.util3.FileUtil;
import app.util3.MediaUtil;
import app.util3.ToastUtil;

import kotlin.jvm.internal.Intrinsics;

import analytics.AnalyticsHelper;

import share.ShareHelper;

import app.dispatch.Mp4Merger;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.reflect.ListFactory;

public class FaceUtils implements ListFactory {
    /**
     * Fraction of a face box's height that toFaceRects adds above the box's top edge.
     */
    private static final float BOTTOM_OUT_PERCENT = 0.2f;
    public static float[] landmarkBuffer = null;
    public static String[] hashTable = new String[]{
            "F20990144D5EC1164420155317C031CB",
            "D9CD34EDC149A4A6E5648F8461641877",
            "78F0111F44CBB69519AA534B7B649F95",
            "148764D42E1AC02F61A43A134F834854",
            "503E30D176C8E16D99165A589DA3A7C4",
            "BD946FAC2CAA2B676C9606CF77CB4A33",
            "7F762EE3788EEE51DBD0AF090D59B883",
            "E43B957B65A8553B886596657BDE60C9",
            "ED41C9181A1146D1726FE0D0413FF4E3"
    };
    /**
     * Volatile, so a reader sees true only after both native inits in initFaceModels have
     * returned; it stays false if either one throws, which lets a later call retry.
     */
    public static volatile boolean modelsLoaded = false;
    public static Matrix transformMatrix = null;
    /** Shared point and matrix buffers of the refund form's image mapping. */
    public static float[] tempPoint;
    public static Matrix tempMatrix;

    private static final String EGL_SUCCESS_NAME = "EGL_SUCCESS";
    private static final String EGL_NOT_INITIALIZED_NAME = "EGL_NOT_INITIALIZED";
    private static final String EGL_BAD_ACCESS_NAME = "EGL_BAD_ACCESS";
    private static final String EGL_BAD_ALLOC_NAME = "EGL_BAD_ALLOC";
    private static final String EGL_BAD_ATTRIBUTE_NAME = "EGL_BAD_ATTRIBUTE";
    private static final String EGL_BAD_CONTEXT_NAME = "EGL_BAD_CONTEXT";
    private static final String EGL_BAD_CONFIG_NAME = "EGL_BAD_CONFIG";
    private static final String EGL_BAD_CURRENT_SURFACE_NAME = "EGL_BAD_CURRENT_SURFACE";
    private static final String EGL_BAD_DISPLAY_NAME = "EGL_BAD_DISPLAY";
    private static final String EGL_BAD_SURFACE_NAME = "EGL_BAD_SURFACE";
    private static final String EGL_BAD_MATCH_NAME = "EGL_BAD_MATCH";
    private static final String EGL_BAD_PARAMETER_NAME = "EGL_BAD_PARAMETER";
    private static final String EGL_BAD_NATIVE_PIXMAP_NAME = "EGL_BAD_NATIVE_PIXMAP";
    private static final String EGL_BAD_NATIVE_WINDOW_NAME = "EGL_BAD_NATIVE_WINDOW";
    private static final String EGL_CONTEXT_LOST_NAME = "EGL_CONTEXT_LOST";
    /**
     * Returns the symbolic name for a GL or EGL error code. Both kinds share one switch, which
     * compiles only because their values never coincide. Any other code, GL_NO_ERROR included,
     * comes back as lowercase hex, e.g. 0x1234 gives "0x1234".
     */
    public static String glErrorName(int errorCode) {
        switch (errorCode) {
            case GLES30.GL_INVALID_ENUM:
                return "GL_INVALID_ENUM";
            case GLES30.GL_INVALID_VALUE:
                return "GL_INVALID_VALUE";
            case GLES30.GL_INVALID_OPERATION:
                return "GL_INVALID_OPERATION";
            case GLES10.GL_STACK_OVERFLOW:
                return "GL_STACK_OVERFLOW";
            case GLES10.GL_STACK_UNDERFLOW:
                return "GL_STACK_UNDERFLOW";
            case GLES30.GL_OUT_OF_MEMORY:
                return "GL_OUT_OF_MEMORY";
            case GLES30.GL_INVALID_FRAMEBUFFER_OPERATION:
                return "GL_INVALID_FRAMEBUFFER_OPERATION";
            case EGL14.EGL_SUCCESS:
                return EGL_SUCCESS_NAME;
            case EGL14.EGL_NOT_INITIALIZED:
                return EGL_NOT_INITIALIZED_NAME;
            case EGL14.EGL_BAD_ACCESS:
                return EGL_BAD_ACCESS_NAME;
            case EGL14.EGL_BAD_ALLOC:
                return EGL_BAD_ALLOC_NAME;
            case EGL14.EGL_BAD_ATTRIBUTE:
                return EGL_BAD_ATTRIBUTE_NAME;
            case EGL14.EGL_BAD_CONTEXT:
                return EGL_BAD_CONTEXT_NAME;
            case EGL14.EGL_BAD_CONFIG:
                return EGL_BAD_CONFIG_NAME;
            case EGL14.EGL_BAD_CURRENT_SURFACE:
                return EGL_BAD_CURRENT_SURFACE_NAME;
            case EGL14.EGL_BAD_DISPLAY:
                return EGL_BAD_DISPLAY_NAME;
            case EGL14.EGL_BAD_SURFACE:
                return EGL_BAD_SURFACE_NAME;
            case EGL14.EGL_BAD_MATCH:
                return EGL_BAD_MATCH_NAME;
            case EGL14.EGL_BAD_PARAMETER:
                return EGL_BAD_PARAMETER_NAME;
            case EGL14.EGL_BAD_NATIVE_PIXMAP:
                return EGL_BAD_NATIVE_PIXMAP_NAME;
            case EGL14.EGL_BAD_NATIVE_WINDOW:
                return EGL_BAD_NATIVE_WINDOW_NAME;
            case EGL14.EGL_CONTEXT_LOST:
                return EGL_CONTEXT_LOST_NAME;
            default:
                return "0x" + Integer.toHexString(errorCode);
        }
    }

    public static boolean shareVideo(
            Activity activity,
            Uri uri
    ) {
        try {
            ShareHelper shareHelper = new ShareHelper(activity);
            shareHelper.imageUri = uri;
            shareHelper.mimeType = "video/*";
            shareHelper.shareText();
            return true;
        } catch (Exception e) {
            ToastUtil.showToastResId(R.string.error);
            return false;
        }
    }

    /**
     * Euclidean distance between two points, e.g. (0,0) and (3,4) give 5.
     */
    public static float distance(float x, float y, float x1, float y1) {
        return (float) Math.sqrt((x - x1) * (x - x1) + (y - y1) * (y - y1));
    }

    public static float pointDistance(PointF point, PointF p1) {
        return distance(point.x, point.y, p1.x, p1.y);
    }

    // Maps the normalized [-1, 1] rectangles to [0, 1] with y flipped and extends each top upwards.
    public static RectF[] toFaceRects(float[] faceRectData) {
        if (faceRectData == null) {
            return null;
        }
        // Integer division counts whole 216-float blocks, so the leading count float is ignored: a
        // 433-float array gives 2 faces, and an array holding just the count gives null. Worked y
        // values: stored 0.6 and -0.2 map to top 0.2 and bottom 0.6, then the 0.4 height lifts top
        // by 0.08 to 0.12, clamped at 0.
        int faceNum = faceRectData.length / 216;
        if (faceNum == 0) {
            return null;
        }

        RectF[] rects = new RectF[faceNum];
        for (int i = 0; i < faceNum; i++) {
            // Adding one skips the face count at index 0.
            int offset = i * 216 + 1;
            float left = faceRectData[offset] * 0.5f + 0.5f;
            float top = 1.0f - (faceRectData[offset + 1] * 0.5f + 0.5f);
            float right = faceRectData[offset + 2] * 0.5f + 0.5f;
            float bottom = 1.0f - (faceRectData[offset + 3] * 0.5f + 0.5f);

            top = top - (bottom - top) * BOTTOM_OUT_PERCENT;
            top = Math.max(0f, top);
            rects[i] = new RectF(left, top, right, bottom);
        }
        return rects;
    }

    /**
     * Copies face faceIndex's 4 box floats into faceRect0 and its following 212 landmark floats
     * into landmarks0. Returns false without copying when the index is negative or its 216-float
     * block would run past the array. The targets must hold at least 4 and 212 floats.
     */
    public static boolean copyFaceData(float[] faceRectData, int faceIndex, float[] landmarks0, float[] faceRect0) {
        int offset = faceIndex * 216 + 1;
        if (faceIndex < 0 || offset + 216 > faceRectData.length) {
            return false;
        }

        System.arraycopy(faceRectData, offset, faceRect0, 0, 4);
        System.arraycopy(faceRectData, offset + 4, landmarks0, 0, 212);
        return true;
    }

    public static int calculateInSampleSize(
            int actualWidth,
            int actualHeight,
            int desiredWidth,
            int desiredHeight
    ) {
        // Integer division, so 4000x3000 against 1000x1000 gives factors 4 and 3, minimum 3, which
        // rounds down to the power of two 2. A desired size larger than the actual one gives 0,
        // which the max below raises to 1.
        int widthScaleFactor = actualWidth / desiredWidth;
        int heightScaleFactor = actualHeight / desiredHeight;
        // The sample size is the largest power of two not above the smaller scale factor, at least 1.
        int size = Math.min(widthScaleFactor, heightScaleFactor);
        if (size == 0) {
            size = 0;
        } else {
            size = Integer.highestOneBit(size);
        }

        size = Math.max(1, size);

        // This logs only when verbose logging is enabled for "Utils" and the size is above 1.
        if (Log.isLoggable("Utils", Log.VERBOSE) && size > 1) {
            Log.v("Utils",
                    "Downsampling WEBP"
                            + ", sampleSize: " + size + ", target dimens: [" + desiredWidth + "x" + desiredHeight + "]"
                            + ", actual dimens: [" + actualWidth + "x" + actualHeight + "]");
        }
        return size;
    }

    /**
     * Loads three model blobs from assets and hands them to the native library as type 1 and type
     * 2 models, the second with a one-byte params array. Because the method is static
     * synchronized, concurrent callers wait, and calls made after modelsLoaded is set return at
     * once.
     */
    public static synchronized void initFaceModels() {
        if (!modelsLoaded) {
            long startTime = System.currentTimeMillis();
            byte[] typeOneModel = EncryptShaderUtil.instance.getBinFromAsset("config/3ebcc9a.dat");
            byte[] typeOneParams = EncryptShaderUtil.instance.getBinFromAsset("config/198ed3eab.dat");
            byte[] typeTwoModel = EncryptShaderUtil.instance.getBinFromAsset("config/44b637a72aeedb1d.dat");
            byte[] placeholderParams = new byte[1];
            FaceLibHelper.nativeInitV3(typeOneModel, typeOneParams, 1);
            FaceLibHelper.nativeInitV3(typeTwoModel, placeholderParams, 2);
            long elapsed = System.currentTimeMillis() - startTime;
            // Records only once whether loading took at least 200 ms.
            if (!DetectorManager.active) {
                DetectorManager.slowDevice = elapsed >= 200L;
                DetectorManager.active = true;
                // The listener is read into a local and null-checked, so a missing listener just
                // skips the notification.
                DetectorManager.FinishListener callback = DetectorManager.finishListener;
                if (callback != null) {
                    callback.onFinish();
                }
            }
            modelsLoaded = true;
        }
    }

    /**
     * Reads the stream to its end in 16 KiB chunks and returns all the bytes. An empty stream
     * gives an empty array, and an IOException gives null, logged at warn level when enabled. The
     * stream is left open for the caller to close.
     */
    public static byte[] readStreamBytes(InputStream stream) {
        ByteArrayOutputStream output = new ByteArrayOutputStream(16384);
        try {
            byte[] chunk = new byte[16384];
            while (true) {
                int read = stream.read(chunk);
                if (read == -1) {
                    break;
                }
                output.write(chunk, 0, read);
            }
            output.flush();
        } catch (IOException e) {
            if (Log.isLoggable("Utils", Log.WARN)) {
                Log.w("Utils", "Error reading data from stream", e);
            }
            return null;
        }
        return output.toByteArray();
    }

    /**
     * Holds the FaceUtils.class lock, shared with initFaceModels, while VnnFaceDetector runs
     * detection. The result is null on a detector Error, a lone 0 when no face is found, and
     * otherwise the packed array of a count plus 216 floats per face.
     */
    public synchronized static float[] detectFacesInBytes(
            byte[] bytes,
            int width,
            int height
    ) {
        return VnnFaceDetector.detectFaceRects(bytes, width, height);
    }

    /**
     * Saves the project's result video to the gallery under the app's DCIM folder, named with a
     * millisecond timestamp. When saveLoopTimes n is above 0, it first concatenates n+1 copies of
     * the same file into a temporary export file, e.g. 2 gives three back-to-back copies.
     */
    public static Pair<Uri, String> exportLoopVideo(
            Context context,
            ProjectFaceAnim project
    ) {
        String dcim = MediaUtil.enhanceFoxDcimPath;
        String fileName = System.currentTimeMillis() + ".mp4";
        String filePath = "/" + dcim + "/" + fileName;
        String path = project.resultPath;
        int loopTimes = project.faceAnim.saveLoopTimes;
        if (loopTimes > 0) {
            ArrayList<String> outputs = new ArrayList<>();
            int copies = loopTimes + 1;
            loopTimes = 0;
            while (loopTimes < copies) {
                outputs.add(path);
                loopTimes = loopTimes + 1;
            }

            try {
                String concatenatedFilePath = FaceAnimConfig.faceAnimDir + "/export/exportTemp.mp4";
                long timeStart = System.currentTimeMillis();
                Mp4Merger.concatVideos(outputs, concatenatedFilePath);
                long timeEnd = System.currentTimeMillis();
                // Reached only if concatenation succeeds; on IOException the original result path
                // is saved instead.
                path = concatenatedFilePath;
            } catch (IOException ioException) {
            }
        }
        // The returned pair holds the gallery Uri from FileUtil and a path string built from a
        // slash, the DCIM value, a slash and the file name.
        return new Pair<>(FileUtil.saveVideoToGallery(context, path, dcim, fileName), filePath);
    }
    /**
     * Logs an analytics event with a fixed value, whose name joins a fixed prefix, the region
     * label, the given variant string and a fixed suffix; logFlashMode differs only in the suffix.
     */
    public static void logNormalMode(String str) {
        AnalyticsHelper.logEventWithValue(
                "内购ABC实验" + "_" + getRegion() + "_" + str + "版_普通_进入",
                "5.6.0"
        );
    }

    public static void logFlashMode(String str) {
        AnalyticsHelper.logEventWithValue(
                "内购ABC实验" + "_" + getRegion() + "_" + str + "版_闪屏_进入",
                "5.6.0"
        );
    }

    /**
     * Returns one of two fixed labels, chosen by CountryUtil.isSpecialRegion().
     */
    public static final String getRegion() {
        if (CountryUtil.isSpecialRegion()) {
            return "发达地区";
        }
        return "其他地区";
    }

    /**
     * Converts interleaved x,y pairs in place from the [-1, 1] range to pixels, with y flipped:
     * with width 100 and height 200, (0, 0.5) becomes (50, 50). An odd trailing value is left
     * untouched.
     */
    public static void toScreenCoords(float[] coords, int width, int height) {
        for (int i = 0; i < coords.length / 2; i++) {
            coords[i * 2] = ((coords[i * 2] + 1f) / 2f) * width;
            coords[i * 2 + 1] = (1.0f - (coords[i * 2 + 1] + 1f) / 2f) * height;
        }
    }

    /**
     * Little-endian 16-bit read: bytes 0x34, 0x12 give 0x1234. The masks stop sign extension of
     * bytes at or above 0x80.
     */
    public static int readUnsignedShort(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }

    /**
     * Little-endian 32-bit read built from two shorts. The int turns negative when the top bit is
     * set, so the long mask restores the unsigned value, e.g. four 0xFF bytes give 4294967295.
     */
    public static long readUnsignedInt(byte[] data, int offset) {
        return ((readUnsignedShort(data, offset) | (readUnsignedShort(data, offset + 2) << 16)) & 0xFFFFFFFFL);
    }

    /**
     * Returns the argument unchanged, or throws NullPointerException with a fixed message when it
     * is null.
     */
    public static Object requireNonNullResult(Object object) {
        return Objects.requireNonNull(object, "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Turns an expected element count into a hash-map capacity that stays under a 0.75 load
     * factor. Counts 0 to 2 add one, 12 gives 17, values from 2^30 up give Integer.MAX_VALUE, and
     * negatives are returned unchanged.
     */
    public static final int capacityFor(int size) {
        if (size >= 0) {
            if (size < 3) {
                size++;
            } else if (size < 1073741824) {
                size = (int) ((float) size / 0.75f + 1.0f);
            } else {
                size = Integer.MAX_VALUE;
            }
        }
        return size;
    }

    /**
     * Throws when toIndex exceeds size; a toIndex equal to size is allowed as an exclusive end.
     */
    public static final void checkToIndex(
            int toIndex,
            int size
    ) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    /**
     * Wraps the function in a Kotlin Lazy, in Kotlin's default synchronized mode, which runs the
     * function once on first access of its value.
     */
    public static final Lazy lazyOf(Function0 biFunction) {
        return LazyKt.lazy(biFunction);
    }

    /**
     * Returns an immutable one-entry map holding the first entry in the map's iteration order; an
     * empty map makes next() throw NoSuchElementException.
     */
    public static final Map firstEntryMap(Map map) {
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        Map map0 = Collections.singletonMap(entry.getKey(), entry.getValue());
        Intrinsics.checkNotNullExpressionValue(map0, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return map0;
    }

    /**
     * Finds which okio segment holds byte position pos. The directory's first entries hold each
     * segment's cumulative end offset, and searching for pos+1 returns the matching index or the
     * insertion point. With ends 3, 7, 10, pos 2 finds 3 at index 0, while pos 3 searches for 4
     * and lands at insertion point 1.
     */
    public static final int binarySearchSegment(
            SegmentedByteString segmented,
            int pos
    ) {
        Intrinsics.checkNotNullParameter(segmented, "$this$segment");
        int[] directory = segmented.getDirectory$okio();
        int key = pos + 1;
        int size = segmented.getSegments$okio().length;
        Intrinsics.checkNotNullParameter(directory, "$this$binarySearch");
        int high = size - 1;
        int low = 0;
        int index;
        while (true) {
            if (low <= high) {
                index = (low + high) >>> 1;
                int value = directory[index];
                if (value < key) {
                    low = index + 1;
                    continue;
                }
                if (value > key) {
                    high = index - 1;
                    continue;
                }
            } else {
                // -low-1 is negative, so the return below complements it back to low.
                index = -low - 1;
            }
            // A key that is not found yields its insertion point.
            return index < 0 ? ~index : index;
        }
    }

    /**
     * Each call hands out a new empty ArrayList.
     */
    @Override
    public Object create() {
        return new ArrayList<>();
    }
}
