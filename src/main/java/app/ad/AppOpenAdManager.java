package app.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import analytics.AnalyticsHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Loads and shows app open ads.
 */
public final class AppOpenAdManager {

    // 开屏广告实例
    public static final AppOpenAdManager INSTANCE = new AppOpenAdManager();

    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
     */
    public long loadTime = 0;

    // 广告单元ID
    public String adUnitId;

    /**
     * Keep track of the App Open Ad.
     */
    public AppOpenAd appOpenAd = null;
    /**
     * True from the load request until either load callback runs; while set, further loadAd calls
     * return early.
     */
    public boolean isLoading = false;

    /**
     * Keep track of if an app open ad is currently showing.
     */
    public boolean isShowing = false;

    /**
     * Check if ad exists and can be shown.
     */
    public final boolean isAdAvailable() {
        // 广告引用的缓存时间为4小时
        return appOpenAd != null && (new Date().getTime() - loadTime < (1000 * 60 * 60 * 4));
    }

    /**
     * Request an ad.
     */
    public final void loadAd(Context context) {
        // Do not load ad if there is an unused ad or one is already loading.
        // 已有可用广告 或者 广告已经正在加载 或者 context为空 或者 广告单元ID为空
        if (isLoading || isAdAvailable() || context == null || TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // Set before the asynchronous load starts, so calls made before a callback arrives skip a
        // second request.
        isLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                context,
                adUnitId,
                request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public final void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoading = false;
                        // Starts the window checked by isAdAvailable: 1000*60*60*4 = 14,400,000 ms
                        // after this moment the ad counts as expired and a new load is allowed.
                        loadTime = (new Date()).getTime();
                        AnalyticsHelper.logEventWithValue("\u5f00\u5c4f\u5e7f\u544a\u52a0\u8f7d\u6210\u529f", "5.4");
                        Log.d("AppOpenAdManager", "onAdLoaded.:  ");
                    }

                    @Override
                    public final void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Both callbacks clear isLoading; if neither did, every later loadAd call
                        // would return early.
                        isLoading = false;
                        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.b);
                        AnalyticsHelper.logEventWithValue("\u5f00\u5c4f\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25", "5.4");
                    }
                });
        // Logged as soon as the request is issued, before the load succeeds or fails.
        Log.e("AppOpenAdManager", "loadAd: ");
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public final void showAdIfAvailable(
            final @NonNull Activity activity,
            final @NonNull AdCallback callback) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowing) {

            // another ad is showing, cancel
            Log.d("AppOpenAdManager", "The app open ad is already showing.");
            // The caller is still notified, so it can continue without waiting for an ad.
            callback.onAdUnavailable();
            return;
        }

        // If the app open ad is not available yet, invoke the callback then load the ad.
        if (!isAdAvailable()) {
            Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
            // A missing or expired ad starts a load for a later call; this call reports
            // unavailable at once and does not wait for it.
            loadAd(activity);
            callback.onAdUnavailable();
            return;
        }

        Log.d("AppOpenAdManager", "Will show ad.");
        // Attached before show() so that dismissal and show-failure events reach this callback.
        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public final void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        // Clearing isShowing lets the next showAdIfAvailable call proceed.
                        isShowing = false;

                        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                        callback.onAdDismissed();

                        // Runs after appOpenAd is nulled; otherwise loadAd would still see an
                        // available ad and skip the preload.
                        loadAd(activity);
                    }

                    @Override
                    public final void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isShowing = false;

                        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.b);
                        // A show failure is reported through onAdUnavailable, not onAdDismissed.
                        callback.onAdUnavailable();
                        loadAd(activity);
                    }

                    @Override
                    public final void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                    }
                });

        // Set before show() so a call arriving while the ad opens is turned away; only the
        // dismissed and failed callbacks reset it.
        isShowing = true;
        appOpenAd.show(activity);
    }

    /**
     * Interface definition for a callback to be invoked when an app open ad is complete.
     */
    public interface AdCallback {

        /**
         * Method invoked when an app open ad has complete.
         */
        void onAdDismissed();

        /**
         * Method invoked when the app open ad is unavailable.
         */
        void onAdUnavailable();
    }

}
