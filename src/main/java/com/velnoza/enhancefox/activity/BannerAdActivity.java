/*
 * Shows or hides a banner ad in the ad_layout view depending on purchase status. The AdView is
 * built only once, the first time the banner is shown, and is then given an adaptive size scaled
 * to a height of 50.
 */
package com.velnoza.enhancefox.activity;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import lib.common.ads.AdConfig;

public class BannerAdActivity extends BaseActivity {
    private AdView adView;

    private RelativeLayout adLayout;

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display =
                getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // The width passed in is the screen width in density-independent units; for example, 1080
        // px at density 2.75 gives 392.
        AdSize originalAdSize = AdSize.a(this, (int) (adWidthPixels / density));
        // scale the adaptive size down to a fixed height of 50
        int adWidth = (int) (((float) originalAdSize.d() / originalAdSize.b()) * 50f);

        AdSize newAdSize = new AdSize(adWidth, 50);

        adView.setAdSize(newAdSize);

        adView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Purchase status is checked again on every resume, so a purchase made elsewhere hides the
        // banner when the user comes back.
        if (!PurchaseManager.isPurchased()) {
            setAdVisibility(View.VISIBLE);
        } else {
            setAdVisibility(View.GONE);
        }
    }

    protected void setAdVisibility(int visibility) {
        // The layout is looked up again on each call; if there is no ad_layout, this method does
        // nothing.
        adLayout = findViewById(R.id.ad_layout);
        try {
            // Later VISIBLE calls reuse the existing AdView. Any failure while building it is
            // swallowed, so the visibility below is still applied.
            if (View.VISIBLE == visibility && adLayout != null && adView == null) {
                adView = new AdView(this);
                adView.i(AdConfig.getInstance().getAdUnits().getBannerUnitId());
                adLayout.addView(adView);
                loadBannerAd();
            }
        } catch (Throwable ignored) {
        }

        if (adLayout != null) {
            adLayout.setVisibility(visibility);
        }
    }
}
