/*
 * Builds the app's scrollable home page of feature cards. The constructor inflates main_home3 into
 * this view, binds its children with ButterKnife, and shows or hides cards from BaseApplication
 * flags. It starts up to three asset-backed video surfaces, picks language-specific before/after
 * images for the comparison views, and attaches comparison callbacks and a scroll listener that
 * each receive this view. Those helpers read and write the public fields, such as contrastViews
 * and the scrolled/animated flags. Taps go through onViewClicked, which forwards to MainActivity's
 * album picker or to a permission-gated navigation, and only when the hosting context is a
 * MainActivity.
 */
package com.velnoza.enhancefox.view.main;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applovin.exoplayer2.a.z_2;
import com.applovin.exoplayer2.a0_2;
import com.applovin.exoplayer2.c0_2;
import com.applovin.exoplayer2.d.x_2;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.view.ObservableScrollView;
import com.velnoza.enhancefox.view.contrast.ContrastView;
import com.velnoza.enhancefox.view.contrast.HomeContrastViewC;

import app.home.history.HomeContrastFirstListener;
import app.home.history.HomeContrastSecondListener;
import app.home.history.HomeContrastThirdListener;
import app.home.history.HomeContrastFourthListener;

import java.util.ArrayList;
import java.util.Objects;

import app.listeners.MainNavigationRunnable;

import app.util3.LanguageUtil;
import app.util3.MmkvPrefs;

import analytics.AnalyticsHelper;

import listener2.AppConfig;

import app.dispatch4.CustomVideoSurfaceView;

import app.enhance.dialog.TaskRunnable;

import common.ScreenUtils;

public class MainHomeView3 extends FrameLayout {

    @BindView(R.id.video_container)
    public RelativeLayout videoContainer;
    @BindView(R.id.cs_eh)
    public ContrastView csEh;
    @BindView(R.id.video_container2)
    public RelativeLayout videoContainer2;

    @BindView(R.id.cs_blur)
    public HomeContrastViewC csBlur;

    @BindView(R.id.cs_adjust)
    public HomeContrastViewC csAdjust;

    @BindView(R.id.rl_adjust)
    public View rlAdjust;

    @BindView(R.id.rl_retouch)
    public View rlRetouch;

    @BindView(R.id.rl_colorize)
    public View rlColorize;

    @BindView(R.id.cs_adjust2)
    public ContrastView csAdjust2;
    @BindView(R.id.rl_adjust_module3)
    public View rlAdjustModule3;
    @BindView(R.id.rl_adjust3)
    public View rlAdjust3;
    @BindView(R.id.rl_adjust_module2)
    public View rlAdjustModule2;
    @BindView(R.id.ll_enhance)
    public ObservableScrollView scrollView;
    @BindView(R.id.enhance_video_shadow)
    public ImageView enhanceVideoShadow;
    @BindView(R.id.frame_rate_shadow)
    public ImageView frameRateShadow;
    @BindView(R.id.video_container3)
    public RelativeLayout videoContainer3;
    @BindView(R.id.cs_colorize)
    public HomeContrastViewC csColorize;
    @BindView(R.id.cs_retouch)
    public HomeContrastViewC csRetouch;
    @BindView(R.id.cs_selfie)
    public HomeContrastViewC csSelfie;
    @BindView(R.id.rl_eh_module)
    public View rlEnhanceModule;
    @BindView(R.id.adjust_shadow)
    public ImageView adjustShadow;
    @BindView(R.id.adjust_shadow2)
    public ImageView adjustShadow2;
    @BindView(R.id.adjust_shadow3)
    public ImageView adjustShadow3;
    @BindView(R.id.blur_shadow)
    public ImageView blurShadow;
    @BindView(R.id.colorize_shadow)
    public ImageView colorShadow;
    @BindView(R.id.selfie_shadow)
    public ImageView selfieShadow;
    @BindView(R.id.retouch_shadow)
    public ImageView retouchShadow;
    @BindView(R.id.rl_retouch_module)
    public View rlRetouchModule;
    @BindView(R.id.rl_colorize_module)
    public View rlColorizeModule;
    @BindView(R.id.rl_adjust_module)
    public View rlAdjustModule;
    @BindView(R.id.rl_blur_module)
    public View rlBlurModule;
    @BindView(R.id.rl_selfie_module)
    public View rlSelfieModule;
    @BindView(R.id.rl_enhance_video_module)
    public View rlEnhanceVideoModule;
    @BindView(R.id.rl_frame_rate_module)
    public View rlFrameRateModule;
    @BindView(R.id.ll_colorize_selfie)
    public View llColorizeSelfie;
    @BindView(R.id.rl_animator_module)
    public View rlAnimatorModule;
    @BindView(R.id.ll_dehaze_retouch)
    public LinearLayout llDehazeRetouch;
    @BindView(R.id.cs_de_haze)
    public HomeContrastViewC csDehaze;
    @BindView(R.id.dehaze_shadow)
    public ImageView dehazeShadow;
    @BindView(R.id.anim_shadow)
    public ImageView animShadow;
    @BindView(R.id.rl_dehaze)
    public RelativeLayout rlDehaze;
    @BindView(R.id.rl_dehaze_module)
    public View rlDeHazeModule;
    @BindView(R.id.eh_shadow)
    public ImageView enShadow;
    @BindView(R.id.bt_toon_hub)
    public ImageView btToonHub;
    @BindView(R.id.tv_colorize)
    public TextView tvColorize;
    @BindView(R.id.tv_selfie)
    public TextView tvSelfie;
    @BindView(R.id.tv_retouch)
    public TextView tvRetouch;
    @BindView(R.id.tv_blur)
    public TextView tvBlur;
    @BindView(R.id.tv_adjust)
    public TextView tvAdjust;
    @BindView(R.id.tv_adjust3)
    public TextView tvAdjust3;
    @BindView(R.id.cv_de_scratch)
    public View cvDeScratchModule;
    @BindView(R.id.cs_de_scratch)
    public ContrastView csDeScratch;
    @BindView(R.id.de_scratch_shadow)
    public ImageView deScratchShadow;
    @BindView(R.id.rl_de_scratch_module)
    public View rlDeScratchModule;

    @BindView(R.id.cs_toon_photo)
    public ContrastView csToonPhoto;
    @BindView(R.id.toon_photo_shadow)
    public ImageView toonPhotoShadow;
    @BindView(R.id.cv_toon_photo)
    public View cvToonPhotoModule;
    @BindView(R.id.rl_toon_photo_module)
    public RelativeLayout rlToonPhotoModule;


    @BindView(R.id.cv_enhance_video_module)
    public View cvEnhanceVideoModule;
    @BindView(R.id.cv_frame_rate_module)
    public View cvFrameRateModule;




    @BindView(R.id.cs_retouch_1)
    public HomeContrastViewC csRetouch1;
    @BindView(R.id.rl_retouch_1_module)
    public View rlRetouchModule1;
    @BindView(R.id.retouch_1_shadow)
    public ImageView retouchShadow1;
    @BindView(R.id.cv_adjust_module2)
    public View cvAdjustModule2;
    @BindView(R.id.cv_animator_module)
    public View cvAnimatorModule;

    @BindView(R.id.tv_anim_title)
    public TextView animTitle;

    @BindView(R.id.pb_download)
    public ProgressBar pbDownload;
    /**
     * These surfaces are created in code rather than bound. bannerVideoView stays null unless
     * bannerVideoEnabled is set, and enhanceVideoView stays null unless enhanceVideoEnabled is
     * set.
     */
    public CustomVideoSurfaceView bannerVideoView;
    public CustomVideoSurfaceView enhanceVideoView;
    public CustomVideoSurfaceView homeBannerVideoView;

    public int loadedCount;
    public int pendingCount;
    public boolean isVideoFeatureReady = false;
    public Context context;

    public boolean isBannerPlaying = false;

    public boolean isEnhanceVideoPlaying = false;

    public boolean isAnimating = false;

    /** Set by the scroll listener: the first downward scroll happened, and which card animations have started. */
    public boolean firstScrolled;
    public boolean deScratchAnimated;
    public boolean adjustAnimated;
    public boolean toonPhotoAnimated;

    public AppConfig homeDelegate;

    public View rootView;
    public static final int NO_VALUE = 0;

    public int pageIndex;
    /**
     * Filled at the end of the constructor with exactly csEh, csDeScratch and csToonPhoto, in that
     * order. csAdjust2 receives a callback but is not in this list.
     */
    public ArrayList<ContrastView> contrastViews = new ArrayList<>();


    public MainHomeView3(Context context, AppConfig homeDelegate) {
        super(context);
        this.context = context;
        this.homeDelegate = homeDelegate;
        // Passing this as the root attaches the layout's children directly to this FrameLayout and
        // returns this view, so rootView is the same object as this.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.main_home3, this);
        ButterKnife.bind(this, rootView);
        // When the flag is off the module is hidden and setupEnhanceVideo never runs, which leaves
        // enhanceVideoView null.
        if (!BaseApplication.enhanceVideoEnabled) {
            rlEnhanceVideoModule.setVisibility(View.GONE);
        } else {
            setupEnhanceVideo();
        }

        // Unlike the other two surfaces, the banner-frame surface is always created, whatever the
        // feature flags say.
        CustomVideoSurfaceView homeBannerVideoView = new CustomVideoSurfaceView(this.context);
        this.homeBannerVideoView = homeBannerVideoView;

        // A newly constructed view has no parent, so this check passes here. It guards against the
        // IllegalStateException that addView throws for a view that is already attached.
        if (null == homeBannerVideoView.getParent()) {
            videoContainer3.addView(homeBannerVideoView);
        }
        homeBannerVideoView.setOnPreparedListener(c0_2.HOME_FRAME_PREPARED);
        homeBannerVideoView.setOnCompletionListener(z_2.INSTANCE_17);
        // A playback setup failure is only printed, so construction carries on and the container
        // simply shows no video.
        try {
            homeBannerVideoView.prepareAndPlay("home_banner_frame.mp4");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Throws NullPointerException if the UserManager singleton is null; otherwise the returned
        // instance is not kept.
        Objects.requireNonNull(UserManager.getInstance());
        // Three layouts are possible. With both flags on, the colorize/selfie row, the animator
        // card, rlAdjust and rlColorize are shown, while rlRetouch, rlAdjust3 and rlAdjustModule2
        // are hidden. With only the new-theme flag, the animator card and dehaze/retouch row are
        // hidden, and rlRetouch and rlColorize are shown. With neither flag, rlRetouch and
        // rlAdjust3 are the only ones of these four shown.
        if (BaseApplication.showNewThemeIndex && BaseApplication.bannerVideoEnabled) {
            llColorizeSelfie.setVisibility(View.VISIBLE);
            rlAnimatorModule.setVisibility(View.VISIBLE);
            rlAdjustModule2.setVisibility(View.GONE);
            rlAdjust.setVisibility(View.VISIBLE);
            rlRetouch.setVisibility(View.GONE);
            rlColorize.setVisibility(View.VISIBLE);
            rlAdjust3.setVisibility(View.GONE);
        } else {
            rlAnimatorModule.setVisibility(View.GONE);
            llDehazeRetouch.setVisibility(View.GONE);
            // In this branch rlAdjustModule2 keeps whatever visibility the layout file gives it.
            if (BaseApplication.showNewThemeIndex) {
                rlAdjust.setVisibility(View.GONE);
                rlRetouch.setVisibility(View.VISIBLE);
                rlColorize.setVisibility(View.VISIBLE);
                rlAdjust3.setVisibility(View.GONE);
            } else {
                rlAdjustModule2.setVisibility(View.GONE);
                rlAdjust.setVisibility(View.GONE);
                rlRetouch.setVisibility(View.VISIBLE);
                rlColorize.setVisibility(View.GONE);
                rlAdjust3.setVisibility(View.VISIBLE);
            }
        }
        // The banner surface is only built when banner video is enabled. The same flag also chose
        // the animator layout above.
        if (BaseApplication.bannerVideoEnabled) {
            this.bannerVideoView = new CustomVideoSurfaceView(this.context);
            CustomVideoSurfaceView bannerVideoView = this.bannerVideoView;
            if (null == bannerVideoView.getParent()) {
                videoContainer.addView(bannerVideoView);
            }
            bannerVideoView.setOnPreparedListener(x_2.HOME_BANNER_PREPARED);
            bannerVideoView.setOnCompletionListener(a0_2.HOME_BANNER_COMPLETION);
            try {
                bannerVideoView.prepareAndPlay("banner.mp4");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The labels are rewritten only for a Chinese locale whose font scale is unchanged,
        // meaning scaledDensity equals density. Removing the newline joins a two-line label such
        // as "A\nB" into "AB". tvAdjust3 reuses the adjust_home_c string.
        if (LanguageUtil.isChineseLocale() && getResources().getDisplayMetrics().scaledDensity == getResources().getDisplayMetrics().density) {
            tvColorize.setText(getResources().getString(R.string.colorize_home_c).replace("\n", ""));
            tvSelfie.setText(getResources().getString(R.string.selfie_home_c).replace("\n", ""));
            tvRetouch.setText(getResources().getString(R.string.retouch_home_c).replace("\n", ""));
            tvBlur.setText(getResources().getString(R.string.blur_home_c).replace("\n", ""));
            tvAdjust.setText(getResources().getString(R.string.adjust_home_c).replace("\n", ""));
            tvAdjust3.setText(getResources().getString(R.string.adjust_home_c).replace("\n", ""));
        }

        ContrastView enhanceFirst = csEh;
        HomeContrastViewC colorizeSecond = csColorize;
        HomeContrastViewC selfieThird = csSelfie;
        ContrastView scratchFourth = csDeScratch;
        ContrastView photoFifth = csToonPhoto;
        // A languageType of 1 selects the Japanese-suffixed image set, and every other value uses
        // the default set. ContrastView receives both images in one postResize call, whereas
        // HomeContrastViewC takes left and right through separate setters.
        if (LanguageUtil.languageType == 1) {
            enhanceFirst.postResize(R.drawable.home_banner_enhance1_before_ja,
                    R.drawable.home_banner_enhance1_portrait_ja);
            colorizeSecond.setIvLeft(R.drawable.home_banner_colorize_before_ja);
            colorizeSecond.setIvRight(R.drawable.home_banner_colorize_after_ja);
            selfieThird.setIvLeft(R.drawable.home_banner_selfie_before_ja);
            selfieThird.setIvRight(R.drawable.home_banner_selfie_after_ja);
            scratchFourth.postResize(R.drawable.b_home_banner_descratch_before_jp,
                    R.drawable.b_home_banner_descratch_after_jp);
            photoFifth.postResize(R.drawable.b_home_banner_toon_before_cn,
                    R.drawable.b_home_banner_toon_after_cn);
        } else {
            enhanceFirst.postResize(R.drawable.home_banner_enhance3_before,
                    R.drawable.home_banner_enhance3_super);
            colorizeSecond.setIvLeft(R.drawable.home_banner_demo_colorize_before_b);
            colorizeSecond.setIvRight(R.drawable.home_banner_demo_colorize_after_b);
            selfieThird.setIvLeft(R.drawable.home_banner_demo_selfie_before_b);
            selfieThird.setIvRight(R.drawable.home_banner_demo_selfie_aftert_b);
            scratchFourth.postResize(R.drawable.home_descratch1_before_en,
                    R.drawable.home_descratch1_after_en);
            photoFifth.postResize(R.drawable.b_home_banner_toon_before,
                    R.drawable.b_home_banner_toon_after);
        }

        contrastViews.add(csEh);
        contrastViews.add(csDeScratch);
        contrastViews.add(csToonPhoto);
        // Posting defers TaskRunnable until the scroll view's queue runs it, which happens after
        // this constructor returns and not inline during construction.
        scrollView.post(new TaskRunnable(MainHomeView3.this, 5));
        // Each callback object is given this view so it can reach the bound cards and shared
        // fields. csAdjust2 is wired here even though it is not part of contrastViews.
        csEh.setCallback(new HomeContrastFirstListener(MainHomeView3.this));
        csAdjust2.setCallback(new HomeContrastSecondListener(MainHomeView3.this));
        csDeScratch.setCallback(new HomeContrastThirdListener(MainHomeView3.this));
        csToonPhoto.setCallback(new HomeContrastFourthListener(MainHomeView3.this));
        // Every scroll change of the observable scroll view is forwarded to this listener object,
        // which also holds a reference to this view.
        scrollView.setOnObservableScrollViewScrollChanged(new com.applovin.exoplayer2.a.x_2(MainHomeView3.this, 19));
    }

    /**
     * Makes the module visible and starts enhance_video_750.mp4 in videoContainer2. Each call
     * creates and adds a new surface and replaces the enhanceVideoView reference; the constructor
     * calls it only once, when the flag is on.
     */
    public final void setupEnhanceVideo() {
        rlEnhanceVideoModule.setVisibility(View.VISIBLE);
        CustomVideoSurfaceView enhanceVideoView = new CustomVideoSurfaceView(context);
        this.enhanceVideoView = enhanceVideoView;

        if (null == enhanceVideoView.getParent()) {
            videoContainer2.addView(enhanceVideoView);
        }
        enhanceVideoView.setOnPreparedListener(c0_2.HOME_ENHANCE_PREPARED);
        enhanceVideoView.setOnCompletionListener(z_2.INSTANCE_18);
        try {
            enhanceVideoView.prepareAndPlay("enhance_video_750.mp4");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * It is not assigned in this class. When it is non-null, tapping the toon hub button cancels
     * it and stores false under SHOW_TOON_HUB_ANIM.
     */
    public ObjectAnimator toonHubAnimator;


    /**
     * A card and its add button share one case, so both open the same picker code: dehaze 10,
     * adjust 6, enhance 0, colorize 1, toon photo 11, blur 2, retouch 3, de-scratch 9, selfie 4,
     * animator 5. Frame rate and enhance video instead go through permission-gated navigation with
     * 12 and 8.
     */
    @OnClick({R.id.bt_add, R.id.bt_add_adjust, R.id.bt_adjust_add, R.id.bt_add_retouch, R.id.bt_add_retouch_1, R.id.bt_add_animator,
            R.id.bt_add_colorize, R.id.bt_add_blur, R.id.bt_add_selfie, R.id.bt_toon_hub,
            R.id.cs_colorize, R.id.cs_retouch, R.id.cs_retouch_1, R.id.cs_blur, R.id.cs_selfie,
            R.id.cs_adjust, R.id.cs_adjust2, R.id.cs_adjust3, R.id.rl_adjust, R.id.bt_add_adjust3, R.id.bt_de_scratch_add, R.id.cv_de_scratch, R.id.cs_de_scratch, R.id.bt_toon_photo_add, R.id.cv_toon_photo, R.id.rl_enhance_video_module, R.id.rl_frame_rate_module, R.id.rl_animator_module, R.id.bt_add_de_haze, R.id.cs_de_haze})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_add_de_haze:
            case R.id.cs_de_haze:
                // Every branch checks the host first. If the context is not a MainActivity, for
                // example a wrapping context, the tap does nothing beyond any analytics or flag
                // already set.
                if (this.context instanceof MainActivity) {
                    ((MainActivity) this.context).openAlbumPicker(10);
                }
                break;
            case R.id.cs_adjust:
            case R.id.cs_adjust2:
            case R.id.cs_adjust3:
            case R.id.rl_adjust:
            case R.id.bt_add_adjust:
            case R.id.bt_adjust_add:
            case R.id.bt_add_adjust3:
                if (this.context instanceof MainActivity) {
                    ((MainActivity) this.context).openAlbumPicker(6);
                }
                break;
            case R.id.bt_add:
                // The static flag is set before the host check, so it is recorded even when no
                // picker opens.
                com.google.android.play.core.assetpacks.StatFlags.albumFromHomeContrast = true;
                // Analytics events are logged before the host check, with fixed event names and
                // value strings.
                AnalyticsHelper.logEventWithValue("应用主页_增强导入页", "1.0");
                if (this.context instanceof MainActivity) {
                    ((MainActivity) this.context).openAlbumPicker(0);
                }
                break;
            case R.id.bt_add_colorize:
            case R.id.cs_colorize:
                AnalyticsHelper.logEventWithValue("黑白上色导入页", "1.7");
                if (this.context instanceof MainActivity) {
                    ((MainActivity) this.context).openAlbumPicker(1);
                }
                break;
            case R.id.bt_toon_photo_add:
            case R.id.cv_toon_photo:
                if (this.context instanceof MainActivity) {
                    ((MainActivity) this.context).openAlbumPicker(11);
                }
                break;
            case R.id.bt_add_blur:
            case R.id.cs_blur:
                AnalyticsHelper.logEventWithValue("主页_背景虚化导入页", "1.9");
                if (this.context instanceof MainActivity) {
                    ((MainActivity) this.context).openAlbumPicker(2);
                }
                break;
            case R.id.bt_add_retouch_1:
            case R.id.cs_retouch_1:
            case R.id.bt_add_retouch:
            case R.id.cs_retouch:
                AnalyticsHelper.logEventWithValue("导入页_杂物擦除导入页", "2.0");
                if (this.context instanceof MainActivity) {
                    ((MainActivity) this.context).openAlbumPicker(3);
                }
                break;
            case R.id.bt_de_scratch_add:
            case R.id.cv_de_scratch:
            case R.id.cs_de_scratch:
                if (this.context instanceof MainActivity) {
                    // Only the de-scratch, animator, frame rate, enhance video and toon hub taps
                    // use isFastClick, returning early on rapid repeats. The other cases open the
                    // picker on every tap.
                    if (ScreenUtils.isFastClick()) return;
                    ((MainActivity) this.context).openAlbumPicker(9);
                }
                break;
            case R.id.bt_add_selfie:
            case R.id.cs_selfie:
                AnalyticsHelper.logEventWithValue("应用主页_人脸增强导入页", "2.1");
                if (this.context instanceof MainActivity) {
                    ((MainActivity) this.context).openAlbumPicker(4);
                }
                break;
            case R.id.bt_add_animator:
            case R.id.rl_animator_module:
                if (this.context instanceof MainActivity) {
                    if (ScreenUtils.isFastClick()) return;
                    ((MainActivity) this.context).openAlbumPicker(5);
                }
                break;
            case R.id.rl_frame_rate_module:
                if (this.context instanceof MainActivity) {
                    if (ScreenUtils.isFastClick()) return;
                    ((MainActivity) this.context).runAfterMediaPermission(new MainNavigationRunnable((MainActivity) this.context, 12, 1));
                }
                break;
            case R.id.rl_enhance_video_module: {
                if (this.context instanceof MainActivity) {
                    if (ScreenUtils.isFastClick()) return;
                    ((MainActivity) this.context).runAfterMediaPermission(new MainNavigationRunnable((MainActivity) this.context, 8, 1));
                }
                break;
            }
            case R.id.bt_toon_hub:
                if (this.context instanceof MainActivity) {
                    if (ScreenUtils.isFastClick()) return;
                    // The preference is written only when an animator exists. With no animator,
                    // the dialog still opens and SHOW_TOON_HUB_ANIM is left as it was.
                    if (toonHubAnimator != null) {
                        MmkvPrefs.putBoolean2("SHOW_TOON_HUB_ANIM", false);
                        toonHubAnimator.cancel();
                    }
                    ((MainActivity) this.context).getToonHubDialog(2).show();
                }
                break;
        }
    }


}
