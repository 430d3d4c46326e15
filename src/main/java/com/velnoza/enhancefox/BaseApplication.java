package com.velnoza.enhancefox;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Process-wide state read across the app: the application context, the debug switches (all off
 * unless a debug build turns them on) and the screen size in pixels.
 */
public class BaseApplication extends Application {
    public static Context appContext;
    public static Context context;
    public static boolean debugMode;
    public static boolean debug;
    public static boolean isDebug;
    public static int screenWidth;
    public static int screenHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        context = appContext;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
