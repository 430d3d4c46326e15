/*
 * Builds the home screen by inflating main_home, showing one tile per editing feature that opens
 * the matching import screen in MainActivity, and running a banner ViewPager with a row of page
 * indicators. The constructor calls initViews before setupViewPager because initViews binds the
 * views and sets pageCount, which the banner adapter then reads. The colorize tile and the third
 * banner page appear only when MyApplication.colorizeEnabled is set. A transparent overlay over
 * the banner container passes its touches on to the pager.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.adapter.BannerPagerAdapter;
import com.velnoza.enhancefox.util.DensityUtil;
import com.velnoza.enhancefox.util.ImportState;

import analytics.event.tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class MainHomeView extends FrameLayout {


    /**
     * Checked with instanceof before each MainActivity call, so other contexts just skip
     * navigation.
     */
    private Context context;


    @BindView(R.id.rl_watch_module)
    FrameLayout rlModule;

    @BindView(R.id.rl_eh_module)
    RelativeLayout selfieModel;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.line)
    LinearLayout tabPointsView;

    @BindView(R.id.rl_colorize_module)
    RelativeLayout rlColorizeModule;

    private View rootView;

    /**
     * Shared page count for the banner adapter and the indicator row; initViews replaces the
     * default with 3 or 2.
     */
    private int pageCount = 3;

    /**
     * One indicator per banner page, in page order, so updateIndicator can index it by page
     * position.
     */
    private List<ImageView> indicatorViews;

    public MainHomeView(Context context) {
        super(context);
        this.context = context;
        initViews();
        setupViewPager();
    }


    /**
     * Each tile sends a tracking event and opens import with its own number: enhance 0, colorize
     * 1, blur 2, retouch 3, selfie 4. Only the enhance tile also sets ImportState.isEnhanceImport.
     */
    @OnClick({R.id.rl_eh_module, R.id.rl_colorize_module, R.id.rl_retouch_module, R.id.rl_selfie_module, R.id.rl_blur_module})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_eh_module:
                ImportState.isEnhanceImport = true;
                AnalyticsTracker.trackEvent("应用主页_增强导入页", "1.0");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openImport(0);
                }
                break;
            case R.id.rl_colorize_module:
                AnalyticsTracker.trackEvent("黑白上色导入页", "1.7");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openImport(1);
                }
                break;
            case R.id.rl_retouch_module:
                AnalyticsTracker.trackEvent("导入页_杂物擦除导入页", "2.0");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openImport(3);
                }
                break;
            case R.id.rl_selfie_module:
                AnalyticsTracker.trackEvent("应用主页_人脸增强导入页", "2.1");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openImport(4);
                }
                break;
            case R.id.rl_blur_module:
                AnalyticsTracker.trackEvent("主页_背景虚化导入页", "1.9");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openImport(2);
                }
                break;
        }
    }


    private void setupViewPager() {
        // Transparent overlay that forwards its touches to the view pager
        ImageView imageView = new androidx.appcompat.widget.AppCompatImageView(context) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                try {
                    // Stops ancestors from intercepting the gesture so the pager receives the
                    // whole drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Moves the event by the pager's x offset, dispatches it, then moves it back
                    // so the caller sees it unchanged. Example: with the pager at x 40, a touch at
                    // 100 reaches the pager at 60.
                    float x = -viewPager.getX();
                    event.offsetLocation(x, 0.0f);
                    boolean dispatchTouched = viewPager.dispatchTouchEvent(event);
                    event.offsetLocation(-x, -0.0f);
                    return dispatchTouched;
                } catch (Exception e) {
                    Log.e("MainHomeView", "dispatchTouchEvent: " + e);
                    return false;
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                boolean isTouchEvent = super.onTouchEvent(event);
                return isTouchEvent;
            }
        };
        imageView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Added last, so it is drawn above and receives touches before the earlier children of
        // rlModule.
        rlModule.addView(imageView, layoutParams);
        viewPager.setAdapter(new BannerPagerAdapter(context, pageCount));
        // Keeps up to three pages on each side of the current one alive, which covers every page
        // here.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        // initViews has already marked indicator 0, which matches this first page.
        viewPager.setCurrentItem(0);
    }

    /**
     * Makes the indicator at position a selected 20 by 5 dp bar and every other one an unselected
     * 5 by 5 dp dot, all with 5 dp side margins; a position outside the list leaves every
     * indicator a dot.
     */
    private void updateIndicator(int position) {
        LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(5f), DensityUtil.dp2px(5f));
        dotLayoutParams.leftMargin = DensityUtil.dp2px(5f);
        dotLayoutParams.rightMargin = DensityUtil.dp2px(5f);
        LinearLayout.LayoutParams barLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(20f), DensityUtil.dp2px(5f));
        barLayoutParams.leftMargin = DensityUtil.dp2px(5f);
        barLayoutParams.rightMargin = DensityUtil.dp2px(5f);
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i == position) {
                indicatorViews.get(i).setSelected(true);
                indicatorViews.get(i).setLayoutParams(barLayoutParams);
            } else {
                indicatorViews.get(i).setSelected(false);
                indicatorViews.get(i).setLayoutParams(dotLayoutParams);
            }
        }
    }

    private ImageView createIndicatorDot() {
        ImageView dotView = new ImageView(context);
        // The selector drawable changes its look with the selected state that updateIndicator
        // sets.
        dotView.setImageResource(R.drawable.selector_page_indicator_blue);
        return dotView;
    }

    private void initViews() {
        // Inflates into this view and binds the fields; this must come before any use of the
        // @BindView fields.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.main_home, this);
        ButterKnife.bind(this, rootView);

        if (MyApplication.colorizeEnabled) {
            pageCount = 3;
            rlColorizeModule.setVisibility(VISIBLE);
        } else {
            pageCount = 2;
            rlColorizeModule.setVisibility(GONE);
        }

        // These 3 dp margins last only until updateIndicator(0) below, which gives every indicator
        // the 5 dp params.
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(5f), DensityUtil.dp2px(5f));
        indicatorParams.leftMargin = DensityUtil.dp2px(3f);
        indicatorParams.rightMargin = DensityUtil.dp2px(3f);

        indicatorViews = new ArrayList<>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            indicatorViews.add(createIndicatorDot());
            tabPointsView.addView(indicatorViews.get(i), indicatorParams);
        }
        // Marks the first page as current before the pager exists.
        updateIndicator(0);
    }

}
