package com.velnoza.enhancefox;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Process-wide state read across the app: the application context, the debug switches (all off
 * unless a debug build turns them on), the screen size in pixels and the feature switches of this
 * build.
 */
public class BaseApplication extends Application {
    public static Context appContext;
    public static Context context;
    public static boolean debugMode;
    public static boolean debug;
    public static boolean isDebug;
    public static int screenWidth;
    public static int screenHeight;
    /** Screen width in pixels, as the layout code that centres rows reads it. */
    public static int counterK;
    /** Status bar height in pixels, for the views that leave room for it. */
    public static int counterM;

    /** Models ship inside the app rather than in asset packs. */
    public static final boolean FLAG_LOCAL_MODEL = false;
    public static final boolean FLAG_FACE = true;
    public static final boolean FLAG_COLORIZE = true;
    /** Small photos (at most 1000 px a side) are cut without the loading view. */
    public static boolean flagF;

    /** True until the intro has been shown once; MyApplication reads it from the stored flag. */
    public static boolean firstLaunch;
    /** Set by MyApplication when the shaders could not be set up; the splash then ends the process. */
    public static volatile boolean shaderInitFailed;

    // Feature switches of this build.
    public static boolean fullIntro = true;
    public static boolean showColorizeIntro = true;
    public static boolean showFaceAnimIntro = true;
    public static boolean showColorize = true;
    public static boolean showFaceAnim = true;
    public static boolean showEnhanceVideo = true;
    public static boolean videoEnabled = true;
    public static boolean enhanceVideoEnabled = true;
    public static boolean bannerVideoEnabled = true;
    public static boolean showNewThemeIndex = true;
    public static boolean animatorEnabled = true;
    public static boolean faceAnimatorEnabled = true;
    public static boolean editEnabled = true;
    public static boolean editRowEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        context = appContext;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        counterK = metrics.widthPixels;
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        counterM = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
