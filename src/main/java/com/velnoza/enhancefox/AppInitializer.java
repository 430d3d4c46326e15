/*
 * Holds the process-wide Context and two startup routines: one loads the app's native libraries in
 * a fixed order, and the other requests the billing experiment config from the server. The JSON
 * result of that request is delivered to BillingConfigCallback, which passes the parsed values to
 * BillingExperiment.
 */
package com.velnoza.enhancefox;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.velnoza.enhancefox.http.HttpUtil;
import com.velnoza.enhancefox.manager.BillingExperiment;

import app.util3.MmkvPrefs;

import org.json.JSONObject;

import server.ServerUrls;

public final class AppInitializer {
    /**
     * BackgroundTask reads this when clearing Glide's cache, so it must be assigned before that
     * task runs.
     */
    public static Context appContext;

    /**
     * Each loadLibrary call throws UnsatisfiedLinkError if its library is absent, and that skips
     * every library listed after it.
     */
    public static void loadNativeLibraries() {
        System.loadLibrary("avcodec");
        System.loadLibrary("avfilter");
        System.loadLibrary("avformat");
        System.loadLibrary("avutil");
        System.loadLibrary("swresample");
        System.loadLibrary("swscale");
        System.loadLibrary("native-lib");
        System.loadLibrary("ArmArchNewEncrypt");
        System.loadLibrary("remini");
        System.loadLibrary("VAVComposition");
        System.loadLibrary("enhance");
        System.loadLibrary("of_frame");
    }

    public static void prefetchBillingExperiment() {
        BillingExperiment.getInstance();
        // The request is sent only while the persisted KEY_BILLING_EXPERIMENT_INITED flag is
        // false. Nothing here sets that flag.
        if (!MmkvPrefs.getBoolean2("KEY_BILLING_EXPERIMENT_INITED", false)) {
            HttpUtil.enqueueGet(ServerUrls.getConfigUrl("config/billing_experiment_config.json"), new TypeReference<JSONObject>() {
            }, new BillingConfigCallback());
        }
    }
}
