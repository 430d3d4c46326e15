package com.velnoza.enhancefox.util;

/** The connectivity check of app.util3.NetworkUtil, under the name these callers use. */
public final class NetworkUtil {

    public static boolean isConnected() {
        return app.util3.NetworkUtil.isNetworkConnected();
    }
}
