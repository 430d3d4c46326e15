package common;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.velnoza.enhancefox.R;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Screen sizes and dp conversion, the shared tap throttle, the debug-panel switches, and the
 * signature check of store purchases.
 */
public class ScreenUtils {
    /** The application context; set by the application at start-up. */
    public static Context context;

    /** Styleable of the before/after contrast views: index 0 is the right image, 1 the left. */
    public static final int[] contrastViewAttrs = R.styleable.ContrastViewAttrs;

    /** Debug-panel switches. serverRegionMode: 0 China, 1 closed (Iran), 2 other regions. */
    public static int serverRegionMode;
    public static boolean serverSuperResEnabled = true;
    public static boolean screenshotBanned;
    public static boolean testVip;
    public static boolean purchaseAreaNotSix;
    public static boolean debugAtBottom;
    public static boolean showLog;
    public static boolean logEnabled;
    public static boolean showDebugInfo;
    /** Whether edits may go to the server at all; off keeps every edit on the device. */
    public static boolean serverEnabled = true;
    public static boolean serverModeEnabled = true;

    /** Taps closer together than this are dropped. */
    public static final long FAST_CLICK_MS = 500L;
    /** Toasts closer together than this are dropped. */
    public static final long TOAST_INTERVAL_MS = 1000L;

    /** Time of the last accepted tap; 0 lets the next tap through. */
    public static long lastClickTime;
    public static long lastToastTime;

    private static DisplayMetrics metrics() {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    /** Rounds to the nearest pixel: 10dp at density 2.625 gives 26. */
    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * True when the previous accepted tap was less than ms ago; such a tap is dropped and does
     * not restart the interval.
     */
    public static boolean isClickWithin(long ms) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isClickWithin(FAST_CLICK_MS);
    }

    public static boolean isQuickClick() {
        return isClickWithin(FAST_CLICK_MS);
    }

    public static boolean isClickLocked() {
        return isClickWithin(FAST_CLICK_MS);
    }

    public static boolean isLocked() {
        return isClickWithin(FAST_CLICK_MS);
    }

    /** The opposite of a fast click, with the given interval. */
    public static boolean isClickAllowed(long ms) {
        return !isClickWithin(ms);
    }

    /** True when a toast was shown less than TOAST_INTERVAL_MS ago. */
    public static boolean isToastBlocked() {
        long now = SystemClock.elapsedRealtime();
        if (lastToastTime != 0L && now - lastToastTime < TOAST_INTERVAL_MS) {
            return true;
        }
        lastToastTime = now;
        return false;
    }

    /** A file path for a path or a file:// URI. */
    public static String resolvePath(String path) {
        if (path != null && path.startsWith("file://")) {
            return Uri.parse(path).getPath();
        }
        return path;
    }

    /**
     * Checks a store purchase: signature is the Base64 SHA1withRSA signature of signedData under
     * the Base64 X.509 public key. Any missing part fails.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws Exception {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(key);
        verifier.update(signedData.getBytes());
        return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
    }

    // The image drawer's listener (app.beauty2.ImageDrawer.listener) is a ScreenUtils too: the
    // beauty screen overrides these callbacks; by default they do nothing.

    /** A frame is being processed. */
    public void onProcess() {
    }

    /** A result was drawn; firstTime for the first one. */
    public void onResult(boolean firstTime) {
    }

    /** The image was loaded into its texture and the viewport set. */
    public void onImageReady() {
    }

    /** The image load ended; false when nothing usable was decoded. */
    public void onImageLoaded(boolean loaded) {
    }
}
