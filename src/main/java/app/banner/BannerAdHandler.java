/*
 * Builds, sizes and loads a Google Mobile Ads banner into the RelativeLayout found by
 * R.id.ad_layout in the Activity passed in. loadAd does nothing until AdManager reports
 * initialized and the container exists. On first use it creates the AdView, derives a size from
 * the container width and screen height, caps the height at 65, adds the view hidden and then
 * sends a request. The shared adListener shows the view on success; on failure it removes and
 * drops the view so the next loadAd builds a new one.
 */
package app.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.AppContext;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.internal.ads.zzcam;
import com.google.android.gms.internal.ads.zzfps;
import com.weltetec.moledetect.R;

import ads3.AdManager;
import analytics.AnalyticsHelper;

import java.util.Objects;

/**
 * 加载banner广告的handler.
 *
 */
public final class BannerAdHandler
  {
    public Activity activity;
    public AdSize adSize = AdSize.i;
    public AdView adView;
    public RelativeLayout adContainer;

    public BannerAdHandler(Activity adActivity)
      {
        // Null when the Activity's current layout has no ad_layout view; loadAd then logs and
        // returns.
        this.adContainer = (RelativeLayout) adActivity.findViewById(R.id.ad_layout);
        this.activity = adActivity;
      }

    public final void pause()
      {
        if (adView != null)
          {
            adView.c();
          }
      }

    public final void destroy()
      {
        if (adView != null)
          {
            adView.a();
          }
      }

    public final void loadAd()
      {
        AdManager adManager = AdManager.instance;
        // A call before AdManager finishes initializing only logs, so the caller must call again
        // later, for example on the next onResume.
        if (!adManager.initialized) {
            Log.e("BannerAdHandler", "AdManager没有完成初始化");
            return;
        }
        if (adContainer == null) {
            Log.e("BannerAdHandler", "R.id.ad_layout为空!");
            return;
        }
        // An existing view is reused for the new request; only a missing view is built and sized
        // below.
        if (adView != null)
          {
            adView.d();
          }
        if (adView == null)
          {
            adView = new AdView(this.activity);
            Objects.requireNonNull(adManager.provider);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            // Falls back to the screen width while the container is not yet laid out (width 0);
            // pixels are divided by density, e.g. 1080 px at density 2.75 gives 392 dp.
            final float containerWidth = adContainer.getWidth();
            int availableWidthDp = (int) ((containerWidth <= 0 ? AnalyticsHelper.getScreenWidth() : containerWidth) / AppContext.context.getResources().getDisplayMetrics().density);
            Context context = this.activity;
            AdSize defaultSize = AdSize.i;
            zzfps sdkInstance = zzcam.b;
            Resources resources;
            DisplayMetrics displayMetrics;
            int screenHeightDp;
            // Screen height in dp, or -1 when no context, resources, metrics or configuration are
            // available.
            if (context != null && (resources = (context.getApplicationContext() != null ? context.getApplicationContext() : context)
                    .getResources()) != null && (displayMetrics = resources.getDisplayMetrics()) != null
                    && resources.getConfiguration() != null)
              {
                screenHeightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
              }
            else
              {
                screenHeightDp = -1;
              }
            AdSize anchoredSize;
            if (screenHeightDp == -1)
              {
                anchoredSize = AdSize.q;
              }
            else
              {
                // min=50, max=90
                int maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15f));
                // Height grows with width in steps, is capped by maxHeight and floored at 50; e.g.
                // 392 is not above 432, so round(392 / 320 * 50) = 61 and the size is 392 x 61,
                // while 700 gives round(700 / 728 * 90) = 87.
                int adHeight = Math.max(Math.min(availableWidthDp > 655 ? Math.round(availableWidthDp / 728.0f * 90.0f)
                        : availableWidthDp > 632 ? 81
                        : availableWidthDp > 526 ? Math.round(availableWidthDp / 468.0f * 60.0f)
                        : availableWidthDp > 432 ? 68 : Math.round(availableWidthDp / 320.0f * 50.0f), maxHeight),
                        50);
                anchoredSize = new AdSize(availableWidthDp, adHeight);
              }
            anchoredSize.d = true;
            this.adSize = anchoredSize;
            // 广告高度不超过65
            final float adSizeWidth = anchoredSize.a;
            final float adSizeHeight = anchoredSize.b;
            // Over 65 the size is scaled down keeping its aspect ratio: 700 x 87 has ratio 8.046,
            // so it becomes (int)(8.046 * 65) = 522 x 65.
            if (adSizeHeight > 65.0f)
              {
                final float ratio = adSizeWidth / adSizeHeight;
                this.adSize = new AdSize((int) (ratio * 65.0f), 65);
              }
            adView.setAdSize(this.adSize);
            // Converts dp to pixels rounding to nearest, so 392 at density 2.75 is (int)(1078 +
            // 0.5) = 1078 px.
            RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams((int) (adSize.a * AppContext.context.getResources().getDisplayMetrics().density + 0.5f),
            (int) (adSize.b * AppContext.context.getResources().getDisplayMetrics().density + 0.5f));
            adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            adView.setLayoutParams(adViewParams);
            adView.setAdListener(adListener);
            adContainer.addView(adView);
            adView.setVisibility(View.INVISIBLE);
          }
        try
          {
            final AdView adView2 = adView;
            adContainer.getContext();
            AdRequest.Builder builder = new AdRequest.Builder();

            AdRequest adRequest = new AdRequest(builder);

            adView2.b(adRequest);
          }
        catch (OutOfMemoryError memoryError)
          {
            // An OutOfMemoryError while building or sending the request is printed and swallowed,
            // so the Activity keeps running without a banner.
            memoryError.printStackTrace();
          }
      }

    /**
     * Reads the handler's adView field at callback time, not a captured reference to the view it
     * was attached to.
     */
    public AdListener adListener = new AdListener()
      {
        @Override
        public void onAdLoaded()
          {
            if (adView != null)
              {
                adView.setVisibility(View.VISIBLE);
              }
          }

        @Override
        public void onAdFailedToLoad(LoadAdError error)
          {
            super.onAdFailedToLoad(error);

            if (adView != null)
              {
                // The failed view is taken out of the container and the field is cleared, so the
                // next loadAd goes through the creation branch and sizes a fresh view.
                adView.setVisibility(View.INVISIBLE);
                adContainer.removeView(adView);
                adView.a();
                adView = null;
              }
          }
      };
  }
