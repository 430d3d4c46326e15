package com.velnoza.enhancefox.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velnoza.enhancefox.R;

import app.ad.AppOpenAdManager;
import app.listeners.OpenAdLoadCallback;
import app.util3.DateUtil;
import app.util3.MmkvPrefs;

/**
 * Opened by MyApplication when the app comes back to the foreground: shows the app-open ad over a
 * blank screen and finishes when the ad closes or none can be shown. It is no BaseActivity: the
 * share-code check of BaseActivity's onResume has no place over an ad.
 */
public class HotStartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_start);
        // The callback counts the show against the same daily total the splash uses.
        boolean sameDay = DateUtil.isSameDay(MmkvPrefs.getLong2("LAST_SHOW_OPEN_AD", 0L), System.currentTimeMillis());
        int showCount = MmkvPrefs.getInt2("SAME_DAY_SHOW_OPEN_AD_COUNT", 0);
        AppOpenAdManager.INSTANCE.showAdIfAvailable(this, new OpenAdLoadCallback(this, sameDay, showCount));
    }

    @Override
    public void onBackPressed() {
        // The ad closes this screen; back does not leave it half-shown.
    }
}
