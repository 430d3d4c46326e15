package common;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import server.ServerUrls;

/**
 * Small shared helpers: the application context (set once when the application starts), time
 * formats for durations, point distances, GL texture release, resource URLs, and the face API
 * token.
 */
public final class DateFormatUtils {
    /** The application context; set by the application at start-up. */
    public static Context context;
    /** Access token of the face API; null until a token fetch has stored one. */
    public static volatile String authToken;

    private DateFormatUtils() {
    }

    /**
     * A format for the pattern in the default locale. Callers format durations as dates, so the
     * zone is UTC: 65,000 ms with "mm:ss" gives "01:05" in every time zone.
     */
    public static SimpleDateFormat getDateFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static float distance(PointF a, PointF b) {
        return distance(a.x, a.y, b.x, b.y);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** Deletes one GL texture; must run on the GL thread. */
    public static void deleteTexture(int texture) {
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }

    /** Runs the task on the executor, or right here when there is none. */
    public static void execute(Executor executor, Runnable task) {
        if (executor == null) {
            task.run();
        } else {
            executor.execute(task);
        }
    }

    /** The download URL of an asset-relative resource path such as "tutorials/a.mp4". */
    public static String getResourceUrl(String path) {
        return ServerUrls.getConfigUrl(path);
    }

    public static String getAuthToken() {
        return authToken;
    }
}
