/*
 * Builds a home screen from the main_home layout. It has a paged area with a row of indicator
 * dots, plus module cards; clicking a card sends an analytics event and asks MainActivity to open
 * a module by index. The constructor runs initView first, which binds the views, picks the page
 * count from MyApplication.colorizeEnabled and creates one dot per page. It then runs
 * setupViewPager, which relies on those bound views and that count to build the adapter and link
 * page changes back to the dots. A transparent overlay on the module area passes its touches on to
 * the pager.
 */
package com.velnoza.enhancefox.view.main;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.pager.HomePagerAdapter;
import com.velnoza.enhancefox.util.DensityUtils;
import com.velnoza.enhancefox.util.GlobalFlags;

import lib.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class MainHomeView extends FrameLayout {

    private Context context;
    @BindView(R.id.rl_colorize_module)
    RelativeLayout rlColorizeModule;
    @BindView(R.id.rl_selfie_module)
    RelativeLayout selfieModel;
    private View rootView;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.tabPointsView)
    LinearLayout tabPointsView;
    @BindView(R.id.rl_module)
    FrameLayout rlModule;
    /**
     * One dot per page, in page order; updateIndicator treats a list index as a pager position.
     */
    private List<ImageView> indicators;
    /**
     * Default only: initView overwrites it with 3 or 2 before it sizes the indicators list and
     * before setupViewPager hands it to HomePagerAdapter.
     */
    private int pageCount = 3;

    public MainHomeView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
        setupViewPager();
    }

    /**
     * Selects the dot at position and stretches it to 20×5 dp, while every other dot becomes 5×5
     * dp; all dots get 5 dp side margins. For example, position 1 of 3 gives widths 5, 20, 5. A
     * position outside 0..size−1 leaves no dot selected. Each dot receives these fresh params,
     * replacing the ones it was added with.
     */
    private void updateIndicator(int position) {
        LinearLayout.LayoutParams indicatorParam = new LinearLayout.LayoutParams(DensityUtils.dp2px(5), DensityUtils.dp2px(5));
        indicatorParam.leftMargin = DensityUtils.dp2px(5);
        indicatorParam.rightMargin = DensityUtils.dp2px(5);

        LinearLayout.LayoutParams currentIndicatorParam = new LinearLayout.LayoutParams(DensityUtils.dp2px(20), DensityUtils.dp2px(5));
        currentIndicatorParam.leftMargin = DensityUtils.dp2px(5);
        currentIndicatorParam.rightMargin = DensityUtils.dp2px(5);
        for (int i = 0; i < indicators.size(); i++) {
            if (i == position) {
                indicators.get(i).setSelected(true);
                indicators.get(i).setLayoutParams(currentIndicatorParam);
            } else {
                indicators.get(i).setSelected(false);
                indicators.get(i).setLayoutParams(indicatorParam);
            }
        }
    }

    /**
     * Dots carry no layout params here; initView adds them with its own, and updateIndicator
     * replaces those and toggles setSelected on this drawable.
     */
    private ImageView createIndicatorDot() {
        ImageView point = new ImageView(context);
        point.setImageResource(R.drawable.selector_page_indicator_blue);
        return point;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViewPager() {
        // Transparent overlay over the module area that forwards its touches to the pager
        ImageView iv = new AppCompatImageView(context) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                try {
                    // Stops the parent and its ancestors from intercepting the rest of the
                    // gesture, so a horizontal drag over the overlay keeps reaching the pager.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Shifts the event into the pager's horizontal coordinates: with the pager at
                    // x = 40 px, a touch at x = 100 px reaches it as x = 60.
                    float x = -viewPager.getX();
                    ev.offsetLocation(x, 0);
                    boolean b = viewPager.dispatchTouchEvent(ev);
                    // Undoes the shift so the same MotionEvent object is back at its original
                    // position for the rest of the dispatch chain.
                    ev.offsetLocation(-x, -0);
                    return b;
                } catch (Exception e) {
                    Log.e("MainHomeView", "dispatchTouchEvent: " + e);
                    return false;
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return super.onTouchEvent(event);
            }
        };

        iv.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        // Added last and filling the module area, so it sits above the other children and receives
        // touches there first.
        rlModule.addView(iv, layoutParams);
        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(context, pageCount);
        viewPager.setAdapter(homePagerAdapter);
        // Keeps up to three pages on each side built, which covers every page when pageCount is 2
        // or 3.
        viewPager.setOffscreenPageLimit(3);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step with swipes; the starting dot was already set by
                // initView's updateIndicator(0).
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.main_home, this);

        ButterKnife.bind(this, rootView);


        // Colorize availability decides both the card's visibility and the page count: 3 with it,
        // 2 without.
        if (MyApplication.colorizeEnabled) {
            pageCount = 3;
            rlColorizeModule.setVisibility(VISIBLE);
        } else {
            pageCount = 2;
            rlColorizeModule.setVisibility(GONE);
        }
        // These 3 dp margins hold only until updateIndicator(0) below replaces each dot's params
        // with 5 dp ones.
        LinearLayout.LayoutParams indicatorParam = new LinearLayout.LayoutParams(DensityUtils.dp2px(5), DensityUtils.dp2px(5));
        indicatorParam.leftMargin = DensityUtils.dp2px(3);
        indicatorParam.rightMargin = DensityUtils.dp2px(3);
        indicators = new ArrayList<>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            indicators.add(createIndicatorDot());
            tabPointsView.addView(indicators.get(i), indicatorParam);
        }
        updateIndicator(0);

    }


    @OnClick({R.id.rl_eh_module, R.id.rl_retouch_module, R.id.rl_colorize_module, R.id.rl_blur_module, R.id.rl_selfie_module})
    public void onViewClick(View view) {
        // Each card maps to a fixed module index for MainActivity.openModule: enhance 0, colorize
        // 1, blur 2, retouch 3, selfie 4. If the context is not a MainActivity, only the event is
        // sent.
        switch (view.getId()) {
            case R.id.rl_eh_module:
                // Only the enhance card sets this shared flag, and it does so before the module is
                // opened.
                GlobalFlags.enhanceFromHome = true;
                EventTracker.sendEvent("应用主页_增强导入页", "1.0");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openModule(0);
                }
                break;
            case R.id.rl_colorize_module:
                EventTracker.sendEvent("黑白上色导入页", "1.7");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openModule(1);
                }
                break;
            case R.id.rl_blur_module:
                EventTracker.sendEvent("主页_背景虚化导入页", "1.9");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openModule(2);
                }
                break;
            case R.id.rl_retouch_module:
                EventTracker.sendEvent("导入页_杂物擦除导入页", "2.0");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openModule(3);
                }
                break;
            case R.id.rl_selfie_module:
                EventTracker.sendEvent("应用主页_人脸增强导入页", "2.1");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openModule(4);
                }
                break;
        }
    }
}
