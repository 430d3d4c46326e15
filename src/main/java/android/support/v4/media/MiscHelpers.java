package android.support.v4.media;

import android.util.Log;

import com.velnoza.enhancefox.model.event.VipChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Shared helpers the app's classes call: string building, logging, buffers, file checks.
 */
public final class MiscHelpers {

    private MiscHelpers() {
    }

    /** Body of a listener's default method, which does nothing. */
    public static void doNothing(Object listener) {
    }

    /** Ends a message with the class name. */
    public static String appendClassName(Class<?> cls, StringBuilder sb) {
        return sb.append(cls.getName()).toString();
    }

    public static String concat(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static String finish(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /** A float view of a direct buffer, in the platform's byte order (as OpenGL wants it). */
    public static FloatBuffer asNativeFloatBuffer(ByteBuffer buffer) {
        return buffer.order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public static void logError(String msg, int value, String tag) {
        Log.e(tag, msg + value);
    }

    /** Tells the subscribers that the VIP state now comes from the named product. */
    public static void postVipChanged(String productName, EventBus bus) {
        bus.post(new VipChangedEvent(productName));
    }

    /** Whether a file exists at the path. */
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
