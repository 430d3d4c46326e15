package com.velnoza.enhancefox.util;

import com.velnoza.enhancefox.BaseApplication;

/** Debug settings of the server engines: in debug mode the task with debugTaskId takes debugResultUrl as its result. */
public final class AppConfig {
    public static String debugTaskId = "";
    public static String debugResultUrl = "";

    private AppConfig() {
    }

    public static boolean isDebugMode() {
        return BaseApplication.debugMode;
    }
}
