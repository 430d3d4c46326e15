/*
 * Builds an alternative home screen from main_home2: a five-page looping carousel of before/after
 * ContrastView demos that scrolls itself, above fixed ContrastView cards for each module. Carousel
 * and card clicks send analytics events and ask MainActivity to open a module by index; pressing
 * and releasing a carousel slider pauses and resumes auto scrolling. The loop works through copies
 * at both ends: pages 0 and 3 show the same images, as do 1 and 4. When the pager settles on an
 * end page it jumps without animation to that page's twin. A CountDownTimer ticking every 500 ms
 * drives auto scrolling; it starts during construction, restarts on window attach and is cancelled
 * on detach.
 */
package com.velnoza.enhancefox.view.main;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.pager.ViewPagerScroller;
import com.velnoza.enhancefox.util.ExperimentUtils;
import com.velnoza.enhancefox.util.DensityUtils;
import com.velnoza.enhancefox.util.GlobalFlags;
import com.velnoza.enhancefox.view.ContrastView;

import d.l.a.a.c_2;

import lib.analytics.event.EventTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainHomeView2 extends FrameLayout {

    private Context context;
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
    private View rootView;

    /**
     * Milliseconds since the last page change, slider release or auto step, grown by 500 per timer
     * tick; reaching autoScrollIntervalMs triggers autoScrollNext.
     */
    private long elapsedMillis = 0;
    /**
     * 5000 ms, so ten ticks pass between automatic page moves.
     */
    private float autoScrollIntervalMs = 5000;
    protected CountDownTimer autoScrollTimer;


    @BindView(R.id.rl_eh_module)
    View rlEnhanceModule;
    @BindView(R.id.rl_colorize_module)
    View rlColorizeModule;
    @BindView(R.id.rl_selfie_module)
    View rlSelfieModule;
    @BindView(R.id.rl_retouch_module)
    View rlRetouchModule;
    @BindView(R.id.rl_blur_module)
    View rlBlurModule;
    /**
     * Page the next auto step moves from. Page selection only ever stores 1..3 here, the end-page
     * jumps store 3 or 1, and autoScrollNext advances it modulo 5.
     */
    private int currentPage = 0;
    /**
     * Cleared while the user drags the pager or holds a carousel slider; autoScrollNext does
     * nothing while it is false.
     */
    private boolean autoScrollEnabled = true;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * onPageSelected sets this to the selected page position, and onPageScrollStateChanged
     * compares it with 0 and 4 to spot an end page. Its start value is SCROLL_STATE_DRAGGING,
     * which is 1.
     */
    private int scrollState = ViewPager.SCROLL_STATE_DRAGGING;

    /**
     * Carousel pages in the order instantiateItem built them; onPageSelected reads entries 0, 1, 3
     * and 4 by index.
     */
    private ArrayList<ContrastView> contrastViews = new ArrayList<>();

    /**
     * initView must run first: it binds the card fields that bindContrastClickListeners
     * dereferences, and through setupPager it also starts the auto-scroll timer.
     */
    public MainHomeView2(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();

        bindContrastClickListeners();

    }

    /**
     * Wires each fixed card. A content click sends that module's event and opens it through
     * MainActivity (enhance 0, colorize 1, blur 2, retouch 3, selfie 4). A slider release sends a
     * separate event, except on the retouch card, which sends none. Pressing a slider does nothing
     * on these cards, and none of them affect auto scrolling.
     */
    private void bindContrastClickListeners() {
        csEh.setCallback(new ContrastView.Callback() {
            @Override
            public void onSliderReleased() {
                EventTracker.sendEvent("应用主页_增强页中轴线", "1.0");

            }

            @Override
            public void onContentClick() {
                // Only the enhance entries set this shared flag before opening their module, here
                // and on every carousel page.
                GlobalFlags.enhanceFromHome = true;
                EventTracker.sendEvent("应用主页_增强导入页", "1.0");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openModule(0);
                }
            }

            @Override
            public void onSliderPressed() {

            }
        });
        csColorize.setCallback(new ContrastView.Callback() {
            @Override
            public void onSliderReleased() {
                EventTracker.sendEvent("黑白上色页中轴线", "1.7");
            }

            @Override
            public void onContentClick() {
                EventTracker.sendEvent("黑白上色导入页", "1.7");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openModule(1);
                }
            }

            @Override
            public void onSliderPressed() {

            }
        });
        csSelfie.setCallback(new ContrastView.Callback() {
            @Override
            public void onSliderReleased() {
                EventTracker.sendEvent("应用主页_人脸增强页中轴线", "2.1");
            }

            @Override
            public void onContentClick() {
                EventTracker.sendEvent("应用主页_人脸增强导入页", "2.1");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openModule(4);
                }
            }

            @Override
            public void onSliderPressed() {

            }
        });
        csBlur.setCallback(new ContrastView.Callback() {
            @Override
            public void onSliderReleased() {
                EventTracker.sendEvent("主页_背景虚化中轴线", "1.9");
            }

            @Override
            public void onContentClick() {
                EventTracker.sendEvent("主页_背景虚化导入页", "1.9");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openModule(2);
                }
            }

            @Override
            public void onSliderPressed() {

            }
        });
        csRetouch.setCallback(new ContrastView.Callback() {
            @Override
            public void onSliderReleased() {

            }

            @Override
            public void onContentClick() {
                EventTracker.sendEvent("导入页_杂物擦除导入页", "2.0");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openModule(3);
                }
            }

            @Override
            public void onSliderPressed() {

            }
        });
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.main_home2, this);

        ButterKnife.bind(this, rootView);


        // The colorize card is only hidden, so its bound fields and the callback set on csColorize
        // still exist.
        if (MyApplication.colorizeEnabled) {
            rlColorizeModule.setVisibility(VISIBLE);
        } else {
            rlColorizeModule.setVisibility(GONE);
        }


        // Runs after binding because it needs the bound viewPager.
        setupPager();

        // Experiment group 2 swaps the demo images on the colorize and selfie cards; other groups
        // leave those cards as inflated.
        if (ExperimentUtils.getGroup() == 2) {
            csColorize.setBeforeImage(R.drawable.b_demo_colorize2_before);
            csColorize.setAfterImage(R.drawable.b_demo_colorize2_super);
            csSelfie.setBeforeImage(R.drawable.b_demo_selfie_before);
            csSelfie.setAfterImage(R.drawable.b_demo_selfie_super);

        }

        // Deferred with post, it sizes every module card to the screen width minus 80 dp at a
        // 334:250 ratio. For example, if the screen is 1080 px and dp2px(80) gives 240, each card
        // becomes 840 × 628 px (840 × 250 / 334 = 628.7, truncated).
        viewPager.post(() -> {
            int moduleWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(80);
            int moduleHeight = (int) (moduleWidth * 250f / 334);

            if (rlEnhanceModule != null) {


                // The cast requires each card's parent to give it LinearLayout params; any other
                // parent type throws ClassCastException here.
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) rlEnhanceModule.getLayoutParams();
                lp1.width = moduleWidth;
                lp1.height = moduleHeight;
                rlEnhanceModule.setLayoutParams(lp1);
                rlEnhanceModule.requestLayout();
            }

            if (rlColorizeModule != null) {
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) rlColorizeModule.getLayoutParams();
                lp1.width = moduleWidth;
                lp1.height = moduleHeight;
                rlColorizeModule.setLayoutParams(lp1);
                rlColorizeModule.requestLayout();

            }

            if (rlSelfieModule != null) {
                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) rlSelfieModule.getLayoutParams();
                lp2.width = moduleWidth;
                lp2.height = moduleHeight;
                rlSelfieModule.setLayoutParams(lp2);
                rlSelfieModule.requestLayout();
            }

            if (rlRetouchModule != null) {
                LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) rlRetouchModule.getLayoutParams();
                lp3.width = moduleWidth;
                lp3.height = moduleHeight;
                rlRetouchModule.setLayoutParams(lp3);
                rlRetouchModule.requestLayout();
            }
            if (rlBlurModule != null) {
                LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) rlBlurModule.getLayoutParams();
                lp4.width = moduleWidth;
                lp4.height = moduleHeight;
                rlBlurModule.setLayoutParams(lp4);
                rlBlurModule.requestLayout();
            }
        });
    }

    /**
     * Sets up the five-page carousel, its looping listener and the first auto-scroll run. The
     * pager starts on page 1 so that a copy lies on each side.
     */
    private void setupPager() {
        // Swap the pager's private scroller for one with a fixed scroll duration
        try {
            Class<?> clazz = Class.forName("androidx.viewpager.widget.ViewPager");
            Field mScroller = clazz.getDeclaredField("mScroller");
            ViewPagerScroller scroller = new ViewPagerScroller(context, new c_2());
            int FIXED_SCROLL_DURATION = 500;
            // This 500 ms applies to every animated page move, including the automatic ones.
            scroller.setScrollDuration(FIXED_SCROLL_DURATION);
            mScroller.setAccessible(true);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            // Any reflection failure, such as an absent field, is only printed; the pager then
            // keeps its own scroller and default timing.
            e.printStackTrace();
        }
        viewPager.setAdapter(new androidx.viewpager.widget.PagerAdapter() {
            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // Page keys are the page views themselves, since instantiateItem returns the view
                // it added.
                return view == o;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((ContrastView) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Chooses a before/after pair by position so that pages 0 and 3 share images and
                // pages 1 and 4 share images, making the end pages copies of inner ones.
                // Experiment group 2 uses a different set for pages 1, 2 and 4.
                ContrastView module = new ContrastView(context);
                if (ExperimentUtils.getGroup() == 2) {
                    if (position == 1 || position == 4) {
                        module.setBeforeImage(R.drawable.b_demo_enhance1_before);
                        module.setAfterImage(R.drawable.b_demo_enhance1_super);
                    } else if (position == 2) {
                        module.setBeforeImage(R.drawable.b_demo_enhance2_before);
                        module.setAfterImage(R.drawable.b_demo_enhance2_super);
                    } else if (position == 0 || position == 3) {
                        module.setBeforeImage(R.drawable.home_banner_demo_enhance_3_before_b);
                        module.setAfterImage(R.drawable.home_banner_demo_enhance_3_after_b);
                    }
                } else {
                    if (position == 1 || position == 4) {
                        module.setBeforeImage(R.drawable.home_banner_demo_enhance_before_b);
                        module.setAfterImage(R.drawable.home_banner_demo_enhance_after_b);
                    } else if (position == 2) {
                        module.setBeforeImage(R.drawable.home_banner_demo_enhance_2_before_b);
                        module.setAfterImage(R.drawable.home_banner_demo_enhance_2_after_b);
                    } else if (position == 0 || position == 3) {
                        module.setBeforeImage(R.drawable.home_banner_demo_enhance_3_before_b);
                        module.setAfterImage(R.drawable.home_banner_demo_enhance_3_after_b);
                    }
                }
                // Every carousel page gets the same callback: pressing the slider pauses auto
                // scrolling, releasing it resumes and restarts the 5 s count, and a content click
                // opens module 0.
                module.setCallback(new ContrastView.Callback() {
                    @Override
                    public void onSliderReleased() {
                        autoScrollEnabled = true;
                        elapsedMillis = 0;
                        EventTracker.sendEvent("应用主页_增强页中轴线", "1.0");
                    }

                    @Override
                    public void onContentClick() {
                        GlobalFlags.enhanceFromHome = true;
                        EventTracker.sendEvent("应用主页_增强导入页", "1.0");
                        if (context instanceof MainActivity) {
                            ((MainActivity) context).openModule(0);
                        }
                    }

                    @Override
                    public void onSliderPressed() {
                        autoScrollEnabled = false;

                    }
                });
                module.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                container.addView(module);
                // Appended in creation order; destroyItem only detaches the view, and
                // onPageSelected later reads entries by index.
                contrastViews.add(module);
                return module;
            }

            @Override
            public int getCount() {
                // Five pages: inner pages 1..3 plus end copies at 0 (of 3) and 4 (of 1).
                return 5;
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only inner pages become the auto-scroll base; an end page is replaced by its
                // twin once scrolling stops.
                if (position > 0 && position < 4) {
                    currentPage = position;
                }
                // Any page change, manual or automatic, restarts the 5 s count.
                elapsedMillis = 0;
                scrollState = position;
                // Skipped while the pager has no child pages.
                if (viewPager.getChildCount() != 0) {
                    // Keep the dividers of the duplicated pages in step
                    if (position == 1) {
                        // On page 1, entry 1 takes its divider's left edge from entry 3; on page
                        // 3, entry 4 takes it from entry 0; on page 2, both copies happen.
                        int i = contrastViews.get(3).getDividerBounds().left;
                        contrastViews.get(1).setDividerLeft(i);
                    } else if (position == 2) {
                        int i = contrastViews.get(3).getDividerBounds().left;
                        contrastViews.get(1).setDividerLeft(i);
                        int i1 = contrastViews.get(0).getDividerBounds().left;
                        contrastViews.get(4).setDividerLeft(i1);
                    } else if (position == 3) {
                        int i1 = contrastViews.get(0).getDividerBounds().left;
                        contrastViews.get(4).setDividerLeft(i1);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is SCROLL_STATE_IDLE. Once the pager settles, auto scrolling resumes and
                // an end page is swapped for its twin. For example, an auto step from 3 lands on
                // 4, and on settling the pager jumps to 1 and currentPage becomes 1.
                if (state == 0) {
                    autoScrollEnabled = true;
                    // Pages 0 and 4 repeat pages 3 and 1; jump without animation to keep the loop endless
                    if (scrollState == 0) {
                        currentPage = 3;
                        viewPager.setCurrentItem(3, false);
                    } else if (scrollState == 4) {
                        currentPage = 1;
                        viewPager.setCurrentItem(1, false);
                    }

                } else if (state == 1) {
                    // State 1 is SCROLL_STATE_DRAGGING: a user drag pauses auto scrolling until
                    // the pager settles again.
                    autoScrollEnabled = false;
                }
            }
        });
        // With five pages, a limit of 5 keeps every page built once created.
        viewPager.setOffscreenPageLimit(5);
        // Starts on the first inner page so that both directions have a neighbour to loop through.
        viewPager.setCurrentItem(1);
        // The timer first starts here, during construction; onAttachedToWindow restarts it.
        startAutoScroll();
    }


    /**
     * Creates the timer once, then starts it. Long.MAX_VALUE as the total keeps it ticking every
     * 500 ms with no practical end, so onFinish has nothing to do.
     */
    private void startAutoScroll() {
        if (autoScrollTimer == null) {
            autoScrollTimer = new CountDownTimer(Long.MAX_VALUE, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Counts idle time; at 5000 ms, the tenth tick since the last reset, the next
                    // page is requested. When autoScrollNext returns early the count is not reset,
                    // so every later tick retries.
                    elapsedMillis += 500;
                    if (elapsedMillis >= autoScrollIntervalMs) {
                        autoScrollNext();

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
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks while off screen; they resume only on the next attach.
        super.onDetachedFromWindow();
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
    }

    /**
     * Steps one page forward with animation unless the host activity is finishing or destroyed, or
     * auto scrolling is paused. For example, 3 becomes 4, and the settle on page 4 then moves the
     * pager to 1; modulo 5 would wrap 4 to 0.
     */
    private void autoScrollNext() {
        if (context instanceof MainActivity) {
            if (((MainActivity) context).isFinishing() || ((MainActivity) context).isDestroyed()) {
                return;
            }
        }
        if (!autoScrollEnabled) {
            return;
        }
        // Reset before moving, so the count restarts even if the page does not change.
        elapsedMillis = 0;
        currentPage = ++currentPage % 5;
        viewPager.setCurrentItem(currentPage, true);

    }
}
