/*
 * Activity whose lifecycle drives a BannerAdHandler: every resume creates the handler if needed
 * and loads an ad, while pause and destroy forward to it before the superclass call.
 */
package com.prilaren.ad.admob.banner;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.banner.BannerAdHandler;

public class BannerAdFragmentActivity extends FragmentActivity {
    public boolean autoShow = true;
    public BannerAdHandler adController;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A handler is created only while autoShow is true; one assigned from outside is still
        // loaded on resume even when autoShow is false.
        if (autoShow && adController == null) {
            adController = new BannerAdHandler(this);
        }
        if (adController != null) {
            adController.loadAd();
        }
    }

    @Override
    public final void onPause() {
        if (adController != null) {
            adController.pause();
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (adController != null) {
            adController.destroy();
        }
        super.onDestroy();
    }
}
