package app;

import android.content.Context;

import com.velnoza.enhancefox.BaseApplication;
import com.welnolix.perfectme.bean.TransformBean;

/**
 * App-wide state the screens share: the application context, flags one screen sets for the next
 * (refresh, back from an editor), the picked language, the rating prompt's remote settings and the
 * debug panel's server model picks.
 */
public final class AppContext {
    /** Read at first use of the class: the application has set it by then. */
    public static Context context = BaseApplication.appContext;
    public static Context applicationContext = BaseApplication.appContext;

    public static boolean needRefresh;
    public static boolean backFromEdit;
    public static boolean backPressed;
    public static boolean cutStarted;
    public static boolean historyChanged;
    public static boolean projectChanged;

    /** App language and country picked on the language screen; null follows the system. */
    public static String language;
    public static String country;

    /** Rating prompt settings from the remote config. */
    public static boolean isRating;
    public static boolean isMotivationRating;
    public static boolean openFaceAnimCopyright;
    public static double ratingVipProbability;
    public static double ratingCreditProbability;
    public static double ratingSuperProbability;
    public static double ratingVideoProbability;

    /** Super-resolution model choices of the debug panel: 0 default, 1 the other model. */
    public static int superResolutionModel;
    public static int superMode;
    public static String imageServerModel;
    public static String videoServerModel;

    /** Key the encrypted keys in server responses are decrypted with. */
    public static String cipherKey;

    private AppContext() {
    }

    /** Landmarks (x, y pairs in 0..1) scaled to width x height, with their triangle mesh. */
    public static TransformBean toLandmarkPoints(float[] landmarks, int width, int height) {
        return common.AppContext.scaleLandmarks(landmarks, width, height);
    }
}
