/*
 * Builds the home screen: it inflates a layout holding five fixed ContrastView feature cards and a
 * five-page ViewPager banner. Each card's tap logs an analytics event and calls
 * MainActivity.openImport with a feature index. The banner shows three demo pairs with a copy at
 * each end (page 0 repeats page 3, page 4 repeats page 1) so it can loop, and a page-change
 * listener silently jumps off a copy once scrolling settles. A CountDownTimer ticking every 500 ms
 * adds to idleMillis and advances one page when it reaches 5 s. Swipes, page selection and the
 * pages' show and hide callbacks reset the idle count or pause advancing, and the timer is
 * restarted on attach and cancelled on detach.
 */
package com.velnoza.enhancefox.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.util.ImportState;
import com.velnoza.enhancefox.widget.DurationScroller;
import analytics.event.tracking.AnalyticsTracker;

import java.lang.reflect.Field;

public class MainHomeView2 extends FrameLayout {

    @BindView(R.id.cs_eh)
    ContrastView csEh;
    @BindView(R.id.cs_colorize)
    ContrastView csColorize;
    @BindView(R.id.cs_selfie)
    ContrastView csSelfie;
    @BindView(R.id.cs_blur)
    ContrastView csBlur;
    @BindView(R.id.cs_retouch)
    ContrastView csRetouch;
    @BindView(R.id.rl_colorize_module)
    View rlColorizeModule;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Milliseconds since the last page change or page onShow; grows by 500 per timer tick and is
     * reset to 0 by autoAdvancePage, onPageSelected and a page's onShow.
     */
    private long idleMillis = 0;
    /**
     * Idle time at which the timer advances the banner: 5000 ms is reached after ten 500 ms ticks.
     */
    private float idleThresholdMillis = 5 * 1000f; // 5秒
    /**
     * Page the next auto-advance starts from; starts at 0, is kept in 1..3 by the page listener,
     * is briefly 4 when advancing from 3, and is set back to 1 once the pager goes idle.
     */
    private int currentPage = 0;
    protected CountDownTimer autoScrollTimer;
    /**
     * Cleared while the user drags or a page reports onHide, and set again when the pager goes
     * idle or a page reports onShow; autoAdvancePage does nothing while it is false.
     */
    private boolean autoScrollEnabled = true;
    /**
     * Raw position last passed to onPageSelected, including the copy pages 0 and 4; it is read
     * when the pager goes idle to decide whether to jump to the real page.
     */
    private int scrollState = 1; // 最近一次选中的页码


    private View rootView;

    public MainHomeView2(Context context) {
        super(context);
        // Assigned before initViews because setupViewPager builds the scroller and every banner
        // page from this field; the card listeners are bound afterwards, once ButterKnife has
        // filled the card fields.
        this.context = context;
        initViews();
        bindContrastCallbacks();
    }

    private Context context;

    /**
     * Called from the timer tick once idle time reaches the threshold. It returns early when the
     * hosting MainActivity is finishing or destroyed or when auto-scroll is paused; otherwise it
     * resets the idle count and animates to the next page modulo 5, e.g. from 3 to 4, which the
     * idle handler then turns into page 1.
     */
    private void autoAdvancePage() {
        if (context instanceof MainActivity) {
            Activity activity = (MainActivity) context;
            if (activity.isFinishing() || activity.isDestroyed()) return;
        }

        if (!autoScrollEnabled) return;

        idleMillis = 0; // 重置空闲计时器
        currentPage = (currentPage + 1) % 5;
        viewPager.setCurrentItem(currentPage, true);
    }

    /**
     * Gives each of the five fixed cards its own import index (csEh 0, colorize 1, blur 2, retouch
     * 3, selfie 4) and its own analytics event; the import only opens when the context is a
     * MainActivity.
     */
    private void bindContrastCallbacks() {
        csEh.setContrastListener(new ContrastView.OnContrastActionListener() {
            @Override
            public void onTap() {
                // Among the fixed cards, only this one marks the import as started from the home
                // page; the banner pages set the same flag.
                ImportState.fromHomePage = true;
                AnalyticsTracker.logEvent("应用主页_增强导入页", "1.0");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openImport(0);
                }
            }

            @Override
            public void onShow() {
                AnalyticsTracker.logEvent("应用主页_增强页中轴线", "1.0");
            }

            @Override
            public void onHide() {

            }
        });

        csColorize.setContrastListener(new ContrastView.OnContrastActionListener() {

            @Override
            public void onShow() {
                AnalyticsTracker.logEvent("黑白上色页中轴线", "1.7");
            }
            @Override
            public void onTap() {
                AnalyticsTracker.logEvent("黑白上色导入页", "1.7");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openImport(1);
                }
            }

            @Override
            public void onHide() {

            }
        });

        csSelfie.setContrastListener(new ContrastView.OnContrastActionListener() {
            @Override
            public void onShow() {
                AnalyticsTracker.logEvent("应用主页_人脸增强页中轴线", "2.1");
            }
            @Override
            public void onTap() {
                AnalyticsTracker.logEvent("应用主页_人脸增强导入页", "2.1");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openImport(4);
                }
            }

            @Override
            public void onHide() {

            }
        });

        csBlur.setContrastListener(new ContrastView.OnContrastActionListener() {
            @Override
            public void onShow() {
                AnalyticsTracker.logEvent("主页_背景虚化中轴线", "1.9");
            }
            @Override
            public void onTap() {
                AnalyticsTracker.logEvent("主页_背景虚化导入页", "1.9");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openImport(2);
                }
            }

            @Override
            public void onHide() {

            }
        });

        // The retouch card logs no show event, only the tap.
        csRetouch.setContrastListener(new ContrastView.OnContrastActionListener() {
            @Override
            public void onShow() {

            }
            @Override
            public void onTap() {
                AnalyticsTracker.logEvent("导入页_杂物擦除导入页", "2.0");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openImport(3);
                }
            }

            @Override
            public void onHide() {

            }
        });

    }

    /**
     * 启动主页自动轮播
     */
    private void startAutoScroll() {
        // The same timer instance is built once and restarted on each call; onAttachedToWindow
        // cancels it before calling here.
        if (autoScrollTimer == null) {
            // With Long.MAX_VALUE as the length the countdown does not finish in practice, so
            // onFinish stays empty and only onTick matters.
            autoScrollTimer = new CountDownTimer(Long.MAX_VALUE, 500) { // 每 0.5 秒执行一次
                @Override
                public void onTick(long millisUntilFinished) {
                    // With the 5000 ms threshold, the tenth uninterrupted tick triggers
                    // autoAdvancePage, which resets the count to 0.
                    idleMillis += 500;
                    if (idleMillis >= idleThresholdMillis) {
                        autoAdvancePage();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
        }
        autoScrollTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancel first: the constructor already started the timer from setupViewPager, and
        // reattaching after a detach restarts it from here.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks while the view is off the window, so autoAdvancePage does not move a
        // detached pager.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void initViews() {

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.main_home2, this);
        ButterKnife.bind(this, rootView);

        // The colorize card is shown or removed from the layout according to the app-wide
        // colorizeEnabled flag, which is read only here, at construction.
        if (MyApplication.colorizeEnabled) {
            rlColorizeModule.setVisibility(VISIBLE);
        } else {
            rlColorizeModule.setVisibility(GONE);
        }

        // Must run after ButterKnife.bind, because it uses the bound viewPager.
        setupViewPager();
    }

    private void setupViewPager() {
        // Replaces ViewPager's private mScroller through reflection with a DurationScroller set to
        // 500 ms, so page changes animate over that fixed time; if the lookup or assignment fails,
        // the exception is printed and the pager keeps its own scroller.
        try {
            Class vpCls = Class.forName("androidx.viewpager.widget.ViewPager");
            Field scroller = vpCls.getDeclaredField("mScroller");
            DurationScroller durScroller = new DurationScroller(context, new d.l.a.a.c_2());
            durScroller.setScrollDuration(500);
            scroller.setAccessible(true);
            scroller.set(viewPager, durScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Five pages: three demo pairs plus one copy at each end for looping.
                return 5;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((ContrastView) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                ContrastView view = new ContrastView(context);
                // Positions 1 and 4 share a pair, and so do 0 and 3, so the pages read demo
                // 3,1,2,3,1; the copies at 0 and 4 let the idle handler jump without a visible
                // change.
                if (position == 1 || position == 4) {
                    view.setLeftImageRes(R.drawable.home_banner_demo_enhance_1_before);
                    view.setRightImageRes(R.drawable.home_banner_demo_enhance_1_after);
                } else if (position == 0 || position == 3) {
                    view.setLeftImageRes(R.drawable.home_banner_demo_enhance_3_before);
                    view.setRightImageRes(R.drawable.home_banner_demo_enhance_3_after);
                } else if (position == 2) {
                    view.setLeftImageRes(R.drawable.home_banner_demo_enhance_2_before);
                    view.setRightImageRes(R.drawable.home_banner_demo_enhance_2_after);
                }
                // Every banner page behaves the same: showing resumes auto-scroll and resets the
                // idle count, hiding pauses it, and a tap opens import index 0 like the csEh card.
                view.setContrastListener(new ContrastView.OnContrastActionListener() {

                    @Override
                    public void onShow() {
                        autoScrollEnabled = true;
                        idleMillis = 0; // 重置空闲计时器
                        AnalyticsTracker.logEvent("应用主页_增强页中轴线", "1.0");
                    }

                    @Override
                    public void onTap() {
                        ImportState.fromHomePage = true;
                        AnalyticsTracker.logEvent("应用主页_增强导入页", "1.0");
                        if (context instanceof MainActivity) {
                            ((MainActivity) context).openImport(0);
                        }
                    }

                    @Override
                    public void onHide() {
                        autoScrollEnabled = false;
                    }
                });

                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                // The adapter adds the view itself and returns it as the page key, which
                // isViewFromObject compares by identity and destroyItem removes.
                container.addView(view);
                return view;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging pauses auto-advance, settling leaves it unchanged and idle resumes it.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    autoScrollEnabled = false;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    autoScrollEnabled = true;
                }
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Wrap-around: settling on copy page 0 jumps without animation to its
                        // twin, page 3, and settling on copy page 4 jumps to page 1, so scrolling
                        // past either end continues the loop.
                        if (scrollState == 0) {
                            currentPage = 3;
                            viewPager.setCurrentItem(3, false);
                        } else if (scrollState == 4) {
                            currentPage = 1;
                            viewPager.setCurrentItem(1, false);
                        }
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only the real pages 1..3 update currentPage; for the copies, the idle handler
                // sets currentPage itself after its jump.
                if (position > 0 && position < 4) {
                    currentPage = position;
                }
                // Any selection, manual or automatic, restarts the idle count.
                idleMillis = 0;
                scrollState = position;
            }
        });
        // A limit of 5 covers all five pages, so every page stays attached and the jumps between
        // copies do not have to recreate pages.
        viewPager.setOffscreenPageLimit(5);
        // scrollState starts at 1, so until a page is selected the idle handler does not treat
        // this start page as a copy.
        viewPager.setCurrentItem(currentPage);
        // Starts the timer during construction; onAttachedToWindow later cancels and restarts it.
        startAutoScroll();
    }
}
