package com.velnoza.enhancefox;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.crash.AnrWatchdog;
import com.prilaren.crash.CrashProxy;
import com.prilaren.utils.EncryptShaderUtil;
import com.tencent.mmkv.MMKV;
import com.velnoza.enhancefox.activity.HotStartActivity;
import com.velnoza.enhancefox.http.HttpUtil;
import com.velnoza.enhancefox.manager.NoticeConfigManager;
import com.velnoza.enhancefox.manager.PurchaseManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.json.JSONObject;
import org.litepal.LitePal;

import java.lang.reflect.Proxy;

import app.billing.BillingManager;
import com.android.billingclient.api.BillingClientImpl;

import ads3.AdManager;
import app.ad.AppOpenAdManager;
import app.core.ActivityTracker;
import app.dispatch3.TaskDispatcher;
import app.shader.ShaderSourceHolder;
import app.util3.DateUtil;
import app.util3.LocaleUtils;
import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;
import server.ServerUrls;

/**
 * The application class. It sets the contexts the code reads, starts the services nothing else
 * starts, and opens the app-open ad screen each time the app comes back to the foreground.
 */
public class MyApplication extends BaseApplication implements LifecycleObserver {
    /** Set once the background start-up has finished; the splash waits for it. */
    public static volatile boolean initialized;

    // Switches of this build read by the screens.
    public static boolean colorizeEnabled = true;
    public static boolean multiVideo = true;
    public static boolean autoPlayNext = true;
    public static boolean showPageNumber = true;
    public static boolean showProCardTips = true;
    /** 0 shows the half-year plan on the purchase page, 1 the weekly plan. */
    public static int purchasePageType = 0;
    /** The removal tool uses the second JFA inpaint variant. */
    public static boolean useJfa2;
    /** The NSFW model is bundled, so sharing needs no asset pack download. */
    public static boolean modelLoaded;

    /** False until the first ON_START, which is the cold start the splash handles itself. */
    private boolean startedOnce;

    @Override
    public void onCreate() {
        super.onCreate();
        setContexts();
        // Crashes and main-thread stalls are recorded for the crash browser; a crash then goes on
        // to the handler that was set before.
        Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) Proxy.newProxyInstance(
                getClassLoader(), new Class[]{Thread.UncaughtExceptionHandler.class},
                new CrashProxy.CrashInvocationHandler(Thread.getDefaultUncaughtExceptionHandler())));
        new Thread(new AnrWatchdog(), "AnrWatchdog").start();
        MMKV.initialize(this);
        // The language picked on the language screen in an earlier run; each new screen applies it.
        String language = MmkvPrefs.getString2("KEY_APP_LANGUAGE", null);
        String country = MmkvPrefs.getString2("KEY_APP_COUNTRY", null);
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
            LocaleUtils.setLocale(this, language, country);
        }
        registerActivityLifecycleCallbacks(new ActivityTracker());
        LitePal.initialize(this);
        // The store client that BillingManager drives; it answers what the store reports.
        BillingManager billingManager = BillingManager.InstanceHolder.instance;
        billingManager.billingClient = new BillingClientImpl(this, billingManager);
        billingManager.purchaseListener = new com.velnoza.enhancefox.manager.PurchaseManager.PurchaseListener();
        billingManager.startConnection(new app.listeners.DispatchRunnable(billingManager, 18), null);
        try {
            EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).installDefaultEventBus();
        } catch (EventBusException e) {
            // Something reached EventBus.getDefault() first; that bus is kept.
            Log.e("MyApplication", "EventBus: " + e.getMessage());
        }
        firstLaunch = MmkvPrefs.getBoolean2("KEY_FIRST_LAUNCH", true);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // The app-open ad preload, as the ads SDK's start-up callback would post it.
        AdManager.instance.context = this;
        AdManager.instance.provider = new analytics.AnalyticsHelper();
        new Handler(Looper.getMainLooper()).post(new TaskDispatcher(AdManager.instance, new ShaderSourceHolder(null), 9));
        // The slow part runs off the main thread; the splash waits for initialized, or ends the
        // process when shaderInitFailed is set first.
        ThreadUtil.runInBackground(() -> {
            try {
                AppInitializer.loadNativeLibraries();
                EncryptShaderUtil.instance.init(this);
            } catch (Throwable t) {
                Log.e("MyApplication", "native/shader init: " + t);
                shaderInitFailed = true;
                return;
            }
            AppInitializer.prefetchBillingExperiment();
            HttpUtil.enqueueGet(ServerUrls.getConfigUrl("config/rating_config.json"), new TypeReference<JSONObject>() {
            }, new RatingConfigCallback());
            HttpUtil.enqueueGet(ServerUrls.getConfigUrl("config/promotion_config.json"), new TypeReference<JSONObject>() {
            }, new PromotionConfigCallback());
            NoticeConfigManager.getInstance().fetchApiFlags();
            initialized = true;
        });
    }

    private void setContexts() {
        AppInitializer.appContext = appContext;
        common.AppContext.context = appContext;
        common.AppContext.applicationContext = appContext;
        common.ContextHolder.context = appContext;
        common.DateFormatUtils.context = appContext;
        common.ScreenUtils.context = appContext;
        core.DateFormatUtils.d = appContext;
        config.AppConfig.context = appContext;
        // The backend's response key comes from the setting that points the app at a backend.
        String backendKey = System.getProperty("backend.key");
        if (backendKey != null) {
            config.AppContext.DECRYPT_KEY = backendKey;
            common.AppContext.cipherKey = backendKey;
            common.AppContext.serverKey = backendKey;
            common.AppContext.responseKey = backendKey;
            app.AppContext.cipherKey = backendKey;
        }
    }

    /**
     * Runs on every ON_START of the process (through MyApplication_LifecycleAdapter). Coming back
     * from the background opens HotStartActivity, which shows the app-open ad, under the same
     * rules as the splash: none on a lifetime plan, at most 5 a day.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        if (!startedOnce) {
            startedOnce = true;
            return;
        }
        if (BaseApplicationObserver.skipNextForeground) {
            BaseApplicationObserver.skipNextForeground = false;
            return;
        }
        boolean sameDay = DateUtil.isSameDay(MmkvPrefs.getLong2("LAST_SHOW_OPEN_AD", 0L), System.currentTimeMillis());
        if (PurchaseManager.isLifetimePlan() || (sameDay && MmkvPrefs.getInt2("SAME_DAY_SHOW_OPEN_AD_COUNT", 0) >= 5)) {
            return;
        }
        // Without a loaded ad the screen would only flash; a load starts for the next time.
        if (!AppOpenAdManager.INSTANCE.isAdAvailable()) {
            AppOpenAdManager.INSTANCE.loadAd(this);
            return;
        }
        Intent intent = new Intent(this, HotStartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
