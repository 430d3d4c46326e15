package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import com.velnoza.enhancefox.view.NoScrollViewPager;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.adapter.IntroAdapter;

import java.util.List;

import app.listeners.TaskRunner2;
import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;

/**
 * The launcher screen. A background task waits for the application's start-up and the app-open
 * ad; the open-ad step then hands over to UiTask, which builds the intro pager on the first launch
 * or calls goNext() to go on to the home screen.
 */
public class SplashActivity extends BaseActivity {
    public static int instanceCount;
    public static int sLaunchMode;

    public ImageView ivSample;
    public View surfaceView;
    public NoScrollViewPager vp2_intro;
    public LinearLayout tabPointsView;
    public IntroAdapter introAdapter;
    public List<ImageView> indicatorViews;
    /** Intro pages with an indicator dot; one fewer when the intro is not the full one. */
    public int pageCount = 4;
    /** The page whose playback is running, updated when the pager settles. */
    public int currentPage;
    private boolean leaving;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
        setContentView(R.layout.activity_splash);
        ivSample = findViewById(R.id.iv_sample);
        surfaceView = findViewById(R.id.surface_view);
        vp2_intro = findViewById(R.id.vp2_intro);
        tabPointsView = findViewById(R.id.tab_points);
        ThreadUtil.runInBackground(new TaskRunner2(this, 1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back on the intro, the shown page plays again.
        if (introAdapter != null) {
            introAdapter.resumePlay(currentPage);
        }
    }

    /** Marks the indicator dot of the given page and clears the others. */
    public void selectIndicator(int index) {
        if (indicatorViews == null) {
            return;
        }
        for (int i = 0; i < indicatorViews.size(); i++) {
            indicatorViews.get(i).setSelected(i == index);
        }
    }

    public void onPageChanged(int position) {
        selectIndicator(position);
    }

    /** A drag past the last page ends the intro as its next button does. */
    public void onLastPageReached() {
        finishIntro();
    }

    /** The intro was seen: it is not shown again on later launches. */
    public void finishIntro() {
        BaseApplication.firstLaunch = false;
        MmkvPrefs.putBoolean2("KEY_FIRST_LAUNCH", false);
        goNext();
    }

    /** Goes on to the home screen, once, and closes the splash. */
    public void goNext() {
        if (leaving || isFinishing() || isDestroyed()) {
            return;
        }
        leaving = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
