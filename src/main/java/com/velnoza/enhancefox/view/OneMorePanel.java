/*
 * Builds a feature-selection panel: the constructor inflates panel_one_more_view into this
 * FrameLayout, binds its views, hides module rows whose BaseApplication flags are off, and loads
 * before/after image pairs into the contrast banners. A tap on a module row is turned into an
 * integer code and passed to the ModuleSelectionListener set through setCallback. expandPanel
 * animates the root height toward the screen height minus 65dp, and when the first expansion
 * finishes it starts the enhance and colorize banner animations, tracked by firstRun.
 * startFloatAnimation bobs the panel up and down, and onDetachedFromWindow releases the three
 * video surfaces built in the constructor.
 */
package com.velnoza.enhancefox.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.view.contrast.OneMoreContrastView;

import java.util.Objects;

import anim.TouchDragListener;
import app.dispatch3.TaskDispatcher;
import app.beauty.EventRelay;
import app.util3.LanguageUtil;
import screen.ScreenUtils;
import app.dispatch4.CustomVideoSurfaceView;

/**
 * 功能选择面板
 */
public class OneMorePanel extends FrameLayout {

    /**
     * Public index constant; its value 0 matches the code onViewClicked sends for the enhance
     * module.
     */
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.cs_eh)
    public OneMoreContrastView csEh;
    @BindView(R.id.cs_selfie)
    public OneMoreContrastView csSelfie;
    @BindView(R.id.cs_colorize)
    public OneMoreContrastView csColorize;
    @BindView(R.id.cs_toon)
    public OneMoreContrastView csToonPhoto;
    @BindView(R.id.cs_de_scratch)
    public OneMoreContrastView csDeScratch;
    @BindView(R.id.cs_blur)
    public OneMoreContrastView csBlur;
    @BindView(R.id.cs_de_haze)
    public OneMoreContrastView csDehaze;
    @BindView(R.id.cs_retouch)
    public OneMoreContrastView csRetouch;
    @BindView(R.id.cs_adjust)
    public OneMoreContrastView csAdjust;

    @BindView(R.id.video_container)
    public RelativeLayout videoContainer;
    @BindView(R.id.video_container2)
    public RelativeLayout videoContainer2;
    @BindView(R.id.video_container3)
    public RelativeLayout videoContainer3;
    @BindView(R.id.rl_enhance_video_module)
    public View         rlEnhanceVideoModule;
    @BindView(R.id.rl_faceAnim_module)
    public View         rlAnimatorModule;

    /* 模块 */
    @BindView(R.id.rl_eh_module)
    public View rlEnhanceModule;
    @BindView(R.id.rl_selfie_module)
    public View rlSelfieModule;
    @BindView(R.id.rl_colorize_module)
    public View rlColorizeModule;
    /** 人像漫画横幅 */
    @BindView(R.id.rl_toon_photo_module)
    public View rlToonPhotoModule;
    @BindView(R.id.rl_de_scratch_module)
    public View rlDeScratchModule;
    @BindView(R.id.rl_blur_module)
    public View rlBlurModule;
    @BindView(R.id.rl_de_haze_module)
    public View rlDeHazeModule;
    @BindView(R.id.rl_retouch_module)
    public View rlRetouchModule;
    @BindView(R.id.rl_adjust_module)
    public View rlAdjustModule;
    @BindView(R.id.rl_frame_rate_module)
    public View rlFrameRateModule;

    @BindView(R.id.ll_module)
    public LinearLayout llModule;

    @BindView(R.id.scroll_view)
    public ObservableScrollView scrollView;

    @BindView(R.id.tv_more)
    public TextView tvMore;

    public View rootView;

    public ModuleSelectionListener callback;

    /**
     * Created in the constructor with the panel's context and released together in
     * onDetachedFromWindow.
     */
    public CustomVideoSurfaceView loaderOne;
    public CustomVideoSurfaceView loaderTwo;
    public CustomVideoSurfaceView loaderThree;

    /**
     * Stays true until the first expandPanel animation ends, so the banner animations start once
     * and not on every expansion.
     */
    public boolean firstRun = true;

    /**
     * Public counters; within this file only pendingColorizeCount is read, in expandPanel, where a
     * value above zero keeps the colorize banner from starting.
     */
    public int pendingCountA;
    public int pendingCountB;
    public int pendingCountD;
    public int pendingCountF;
    public int pendingCountG;
    public int pendingColorizeCount;
    public int pendingCountC;
    public int pendingCountE;

    public boolean hidden = false;
    public OneMorePanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the parent attaches the inflated layout to the panel, so rootView is the
        // panel itself. This must run before ButterKnife.bind, which resolves each @BindView id
        // inside that view.
        rootView = LayoutInflater.from(context).inflate(R.layout.panel_one_more_view, this);
        ButterKnife.bind(this, rootView);

        loaderOne = new CustomVideoSurfaceView(context);
        loaderTwo = new CustomVideoSurfaceView(context);
        loaderThree = new CustomVideoSurfaceView(context);

        // topBar is not a @BindView field, so it is looked up by hand, and it must be assigned
        // before the touch listener is attached below.
        topBar = rootView.findViewById(R.id.rl_top);

        // Each flag that is false sets its row to GONE rather than INVISIBLE, so the row takes no
        // space and the remaining rows close the gap.
        if (!BaseApplication.showColorize) {
            rlColorizeModule.setVisibility(GONE);
        }
        if (!BaseApplication.showFaceAnim) {
            rlAnimatorModule.setVisibility(GONE);
        }

        if (!BaseApplication.showEnhanceVideo) {
            rlEnhanceVideoModule.setVisibility(GONE);
        }

        // Throws NullPointerException if getInstance returns null, which stops construction of the
        // panel.
        Objects.requireNonNull(UserManager.getInstance());

        // Posting the TaskDispatcher queues it on the view's message queue instead of running it
        // during construction.
        videoContainer.post(new TaskDispatcher(this, context, 5));

        scrollView.setOnObservableScrollViewScrollChanged(new EventRelay(this, 19));

        topBar.setOnTouchListener(new TouchDragListener(this));

        OneMoreContrastView eh = csEh;
        OneMoreContrastView colorize = csColorize;
        OneMoreContrastView selfie = csSelfie;
        OneMoreContrastView deScratch = csDeScratch;
        OneMoreContrastView dehaze = csDehaze;
        OneMoreContrastView blur = csBlur;
        OneMoreContrastView retouch = csRetouch;
        OneMoreContrastView adjust = csAdjust;
        OneMoreContrastView toonPhoto = csToonPhoto;

        // languageType 1 selects a separate set of before/after drawables for five banners.
        // Dehaze, blur, retouch and adjust get no pair here in either branch.
        if (LanguageUtil.languageType == 1) {
            eh.animateTo(R.drawable.home_banner_enhance1_before_ja, R.drawable.home_banner_enhance1_portrait_ja);
            colorize.animateTo(R.drawable.home_banner_colorize_before_ja, R.drawable.home_banner_colorize_after_ja);
            selfie.animateTo(R.drawable.home_banner_selfie_before_ja, R.drawable.home_banner_selfie_after_ja);
            deScratch.animateTo(R.drawable.b_home_banner_descratch_before_jp, R.drawable.b_home_banner_descratch_after_jp);
            toonPhoto.animateTo(R.drawable.b_home_banner_toon_before_cn, R.drawable.b_home_banner_toon_after_cn);
        } else {
            eh.animateTo(R.drawable.home_banner_enhance3_before, R.drawable.home_banner_enhance3_super);
            colorize.animateTo(R.drawable.home_banner_demo_colorize_before_b, R.drawable.home_banner_demo_colorize_after_b);
            selfie.animateTo(R.drawable.home_banner_demo_selfie_before_b, R.drawable.home_banner_demo_selfie_aftert_b);
            deScratch.animateTo(R.drawable.home_descratch1_before_en, R.drawable.home_descratch1_after_en);
            toonPhoto.animateTo(R.drawable.b_home_banner_toon_before, R.drawable.b_home_banner_toon_after);
        }

        // Each banner gets a listener built with this panel, so the listener can reach the panel's
        // fields and callback.
        eh.setCallback(new OneMoreContrastSelect0Listener(this));
        colorize.setCallback(new OneMoreContrastSelect1Listener(this));
        selfie.setCallback(new OneMoreContrastSelect4Listener(this));
        deScratch.setCallback(new OneMoreContrastSelect9Listener(this));
        dehaze.setCallback(new OneMoreContrastSelect10Listener(this));
        blur.setCallback(new com.velnoza.enhancefox.view.OneMoreContrastSelect2Listener(this));
        retouch.setCallback(new OneMoreContrastSelect3Listener(this));
        adjust.setCallback(new OneMoreContrastSelect6Listener(this));
        toonPhoto.setCallback(new OneMoreContrastSelect11Listener(this));
    }

    public View topBar;

    /** 将面板高度展开到屏幕高度减去 65dp，首次展开结束后开始对比动画 */
    public final boolean expandPanel() {
        // The cast assumes the panel sits in a RelativeLayout; any other parent type makes it
        // throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        float initialHeight = layoutParams.height;

        // Example: with a screen height of 2000px, 65dp at density 3 equal to 195px, and a current
        // height of 800px, 1005px remain. If nothing remains, the method returns false and no
        // animation runs.
        float remainingHeight = ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(65) - layoutParams.height;
        if (remainingHeight <= 0){
            return false;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        // The cast binds before the division, so 1005px gives 1005 / 4 = 251 ms in long
        // arithmetic, about 4px of growth per millisecond.
        animator.setDuration((long) remainingHeight / 4);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                // The height grows linearly from the captured start by value times the remaining
                // distance, and reaches the target when value hits 1.
                layoutParams.height = (int) (initialHeight + remainingHeight * value);
                rootView.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the first completed expansion starts the banners; later expansions find
                // firstRun false and do nothing here.
                if (firstRun){
                    firstRun = false;
                    csEh.startAnimation();
                    if(pendingColorizeCount<=0){//人像上色
                        csColorize.startAnimation();
                    }

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        return true;
    }

    public ObjectAnimator translationAnimator;
    /** 面板上下浮动的循环动画 */
    public final void startFloatAnimation() {
        // The keyframes 40 and 20 are absolute translationY values, not offsets from startY. Eight
        // values over 2000 ms make seven segments of about 286 ms each.
        float startY = rootView.getTranslationY();

        translationAnimator = ObjectAnimator.ofFloat(rootView, "translationY",
                startY, 40, startY, 20, startY, 20, startY);
        translationAnimator.setDuration(2000);

        translationAnimator.start();
        // The float loops until translationAnimator is cancelled.
        translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translationAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each player is released with a null argument. The fields are public, so the null checks
        // cover outside code having set them to null.
        if (loaderOne != null) {
            loaderOne.releasePlayer(null);
        }
        if (loaderTwo != null) {
            loaderTwo.releasePlayer(null);
        }
        if (loaderThree != null) {
            loaderThree.releasePlayer(null);
        }
    }

    public float dragStartY;
    public float dragEndY;

    @OnClick({R.id.rl_eh_module, R.id.rl_colorize_module, R.id.rl_selfie_module,
            R.id.rl_blur_module, R.id.rl_retouch_module, R.id.rl_faceAnim_module, R.id.rl_adjust_module,
            R.id.rl_enhance_video_module, R.id.rl_de_scratch_module, R.id.rl_toon_photo_module, R.id.rl_frame_rate_module})
    public void onViewClicked(View view) {
        // Codes sent: enhance 0, colorize 1, blur 2, retouch 3, selfie 4, face animation 5, adjust
        // 6, enhance video 8, de-scratch 9, toon photo 11, frame rate 12; no row here sends 7 or
        // 10. Each case does nothing when no callback is set.
        switch (view.getId()) {
            case R.id.rl_eh_module:{
                if (callback != null) {
                    callback.onModuleSelected(0);
                }
            }
            break;

            case R.id.rl_colorize_module:{
                if (callback != null) {
                    callback.onModuleSelected(1);
                }
            }
            break;

            case R.id.rl_blur_module:{
                if (callback != null) {
                    callback.onModuleSelected(2);
                }
            }
            break;

            case R.id.rl_retouch_module:{
                if (callback != null) {
                    callback.onModuleSelected(3);
                }
            }
            break;

            case R.id.rl_selfie_module:{
                if (callback != null) {
                    callback.onModuleSelected(4);
                }
            }
            break;

            case R.id.rl_faceAnim_module:{
                if (callback != null) {
                    callback.onModuleSelected(5);
                }
            }
            break;

            case R.id.rl_adjust_module:{
                if (callback != null) {
                    callback.onModuleSelected(6);
                }
            }
            break;
            case R.id.rl_frame_rate_module:{
                if (callback != null) {
                    callback.onModuleSelected(12);
                }
            }
            break;
            case R.id.rl_de_scratch_module:{
                if (callback != null) {
                    callback.onModuleSelected(9);
                }

            }
            break;
            case R.id.rl_toon_photo_module: {
                if (callback != null) {
                    callback.onModuleSelected(11);
                }
            }
            break;
            case R.id.rl_enhance_video_module:{
                if (callback != null) {
                    callback.onModuleSelected(8);
                }

            }
            break;
        }
    }

    /**
     * Replaces any earlier listener; passing null makes every tap do nothing.
     */
    public void setCallback(ModuleSelectionListener callback) {
        this.callback = callback;
    }

    /**
     * Receives the module code chosen in onViewClicked.
     */
    public interface ModuleSelectionListener {
        void onModuleSelected(int i);
    }

    /**
     * Only stores the flag in hidden; no animation or visibility change happens here.
     */
    public void setHide(boolean hide){
        hidden = hide;
    }

    /** The constructor has set the panel up; a screen that keeps it collapsed starts its float. */
    public void init() {
        startFloatAnimation();
    }

    /** Opens the panel to its full height. */
    public void show() {
        // The boolean from expandPanel is dropped, so a caller cannot tell whether the panel was
        // already at or past its full height.
        expandPanel();
    }
}
