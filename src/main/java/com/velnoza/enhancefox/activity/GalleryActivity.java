/*
 * Shows a swipeable before/after comparison of processed images, one page per result variant, with
 * a headline, a dot indicator row and a save button. onCreate reads the intent extras and then
 * fills the parallel lists pageBitmaps and pageTitles. For project types 0, 1 and 13 this is left
 * to background tasks; the other types read a per-feature cache singleton inline and call
 * setupPager right away. loadPreviewPages also records, in the index lists, the position where
 * each variant landed, so setupPager can open on the variant the user picked. After that, a
 * page-change callback keeps the headline, save button, dots, pro badge and keep-screen-on flag in
 * step with the shown page.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import screen.ScreenUtils;

import com.android.billingclient.api.TaggedLogger;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.fragment.GalleryFragment;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;

import java.util.ArrayList;
import java.util.Objects;

import app.beauty.ListenerAdapter;
import app.dialog2.LoadingDialog5;
import app.listeners.ClickDispatcher2;
import app.listeners.ClickRouter;
import app.listeners.GalleryActionTask;
import app.listeners.GalleryFinishTask;
import app.listeners.GalleryLoadRunnable;
import app.listeners.GalleryTask2;
import app.listeners.ViewClickDispatcher;
import app.util3.BitmapCache;
import util.BitmapUtil;
import app.util3.BlurRenderer;
import app.util3.BlurUtils;
import app.util3.DehazeBitmapCache;
import app.util3.EditSession;
import app.util3.ImageFilters;
import app.util3.ImageProcessor;
import app.util3.LanguageUtil;
import app.util3.ThreadUtil;
import app.util3.ToonBitmapCache;
import analytics.AnalyticsHelper;
import enhance.EnhanceController;

public class GalleryActivity extends FragmentActivity {

    /**
     * Monitor held by onStop while it clears isForeground, so any thread reading the flag under
     * the same lock sees a consistent value.
     */
    public final Object lock = new Object();
    @BindView(R.id.bg_view)
    public View bgView;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.bt_save)
    public View btSave;
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;
    /**
     * Stays null until getLoadingDialog creates it; go through that accessor instead of reading
     * the field.
     */
    public LoadingDialog5 loadingDialog;
    @BindView(R.id.view_pager)
    public ViewPager2 viewPager;
    @BindView(R.id.tabPointsView)
    public LinearLayout tabPointsView;
    /**
     * Created in setupPager; it is null until the pages have been loaded and the pager has been
     * set up.
     */
    public GalleryPagerAdapter pagerAdapter;
    /**
     * Parallel to pageTitles: the bitmap at position i is shown under title i, and the pager,
     * headline and indicators all index both lists by page position, so every loader adds to both
     * together.
     */
    public ArrayList<Bitmap> pageBitmaps;
    public ArrayList<String> pageTitles;
    /**
     * onResume dismisses the loading dialog only once this is true.
     */
    public boolean isLoadDone = false;
    public boolean isFromHistory;

    /**
     * These three flags come from the intent and decide which result variants loadPreviewPages
     * turns into pages.
     */
    public boolean isNormalVisible;
    public boolean isFaceVisible;
    public boolean isServerVisible;
    /**
     * Output of blurBackground; onDestroy recycles it.
     */
    public Bitmap blurredBackground;
    /**
     * Chooses the starting page in setupPager, and its meaning depends on projectType: for type 0,
     * 0, 1 and 2 select the basic, portrait and server pages; for blur, 0 to 4 select Normal,
     * Background, Radial, Round and Line.
     */
    public int userSelectMode;

    public static final int DEFAULT_MODE = 0;
    public boolean isForeground;

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_save)
    public ImageView ivSave;
    @BindView(R.id.iv_pro)
    public ImageView ivPro;
    /**
     * File format for saving; onCreate falls back to "png" when the intent carries none.
     */
    public String saveMimeType;

    @BindView(R.id.tv_headline)
    public TextView tvHeadline;
    /**
     * Selects both the loader branch in onCreate and the start-page rule in setupPager; the
     * branches handle 0, 1, 2, 4, 6, 9, 10, 11 and 13, and any other value goes through
     * loadPreviewPages.
     */
    public int projectType;
    /**
     * For type 13 a non-zero value picks the face result passed to getFaceBitmap; DEFAULT_MODE (0)
     * means no result page is added.
     */
    public int taskMode;

    /**
     * The colorize results are read by loadPreviewPages for type 1 and added to pageBitmaps as
     * they are, without copying.
     */
    public Bitmap colorBasicResult = null;
    public Bitmap colorizeResult2 = null;
    public Bitmap colorizeResult = null;
    public Bitmap serverProBitmap = null;
    /**
     * Page positions recorded by loadPreviewPages. For example, a basic page at 1 and a portrait
     * page at 2 give basicDenoiseIndexes [1] and portraitDenoiseIndexes [2]. setupPager reads them
     * to pick the start page, and to decide keep-screen-on for server pages.
     */
    public ArrayList basicDenoiseIndexes = new ArrayList();
    public ArrayList portraitDenoiseIndexes = new ArrayList();
    public ArrayList serverIndexes = new ArrayList();
    public ArrayList colorizeIndexes = new ArrayList(2);
    /**
     * Consumed by onResume, which resets it and calls startLoading.
     */
    public boolean isLoadingPending = false;

    public boolean useToon = false;
    /**
     * Serves one GalleryFragment per entry of pageBitmaps.
     */
    public final class GalleryPagerAdapter extends FragmentStateAdapter {
        /** The screen; each page's listener (ListenerAdapter kind 11) reaches the pager through it. */
        public final GalleryActivity activity = GalleryActivity.this;

        public GalleryPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        @NonNull
        public final Fragment createFragment(int position) {
            // Each fragment gets its bitmap, a 1-based page number (position 0 becomes page 1) and
            // the current page total.
            GalleryFragment fragment = new GalleryFragment(
                    new ListenerAdapter(this, 11)
            );
            Bitmap bmp = pageBitmaps.get(position);
            int totalCount = pagerAdapter.getItemCount();
            fragment.bitmap = bmp;
            fragment.page = position + 1;
            fragment.pageCount = totalCount;
            return fragment;
        }

        @Override
        public final int getItemCount() {
            // One page per loaded bitmap, so the pager's size follows pageBitmaps.
            return pageBitmaps.size();
        }
    }


    /**
     * Builds a heavily blurred copy of the first page to use as the screen background. Bitmaps
     * with an alpha channel skip the blur and post GalleryLoadRunnable kind 2 instead. bgView must
     * already be measured, because a measured size below 50 px gives a zero-sized overlay, and
     * Bitmap.createBitmap rejects that.
     */
    public final void blurBackground() {
        final Bitmap tempBitmap = pageBitmaps.get(0);
        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            if (BitmapUtil.isAlphaBitmap(tempBitmap)) {
                ThreadUtil.postToMain(new GalleryLoadRunnable(this, 2));
                return;
            }
            // First scales and crops the page to the full screen size, so the background covers
            // the screen no matter what the image's aspect ratio is.
            final Bitmap fillScreenBitmap = BitmapUtil.scaleAndCrop(tempBitmap,
                    ScreenUtils.screenWidth(), ScreenUtils.screenHeight(),
                    1, false);
            int w = bgView.getMeasuredWidth();
            int h = bgView.getMeasuredHeight();
            // The scale and the divisions below all use the factor 50; for example, a 1080x1920
            // view gives a 21x38 overlay after the int casts truncate 21.6 and 38.4.
            float scale = 1 / 50f;
            // draw a 1/50 sized copy so the blur stays cheap
            Bitmap overlay = Bitmap.createBitmap((int) (w / 50f), (int) (h / 50f), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(overlay);
            // Shifts by bgView's offset in overlay pixels before scaling, so the overlay covers
            // the part of the screen-sized image that lies under bgView.
            canvas.translate(-bgView.getLeft() / 50f, -bgView.getTop() / 50f);
            canvas.scale(scale, scale);
            Paint paint = new Paint();
            // Bitmap filtering averages source pixels while shrinking 50 times, instead of picking
            // single pixels that would flicker.
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(fillScreenBitmap, 0.0F, 0.0F, paint);
            // A radius of 20 on the tiny overlay spreads across a wide area once the result is
            // stretched back over the full view.
            Bitmap blurredBitmap = BlurUtils.blur(overlay, (int) 20.0f);
            // BlurUtils may return the overlay itself; recycling only a distinct input keeps the
            // result from being recycled.
            if (blurredBitmap != overlay) {
                BitmapUtil.recycleBitmap(overlay);
            }
            blurredBackground = blurredBitmap;
            // The follow-up work with bgView is posted to the main thread rather than done here.
            ThreadUtil.postToMain(new androidx.core.content.res.a_2(this, bgView, 13));
        }
    }


    /**
     * Draws the selected dot as a 20x5 dp pill and every other dot as a 5x5 dp dot, each with 5 dp
     * margins; with three pages and curPos 1 the widths are 5, 20, 5 dp. Needs pageIndicators to
     * have been built by setupPager.
     */
    public final void updateIndicators(int curPos) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(5));
        params.leftMargin = ScreenUtils.dpToPx(5);
        params.rightMargin = ScreenUtils.dpToPx(5);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(5));
        params2.leftMargin = ScreenUtils.dpToPx(5);
        params2.rightMargin = ScreenUtils.dpToPx(5);
        for (int i = 0; i < pageIndicators.size(); i++) {
            if (i == curPos) {
                ((ImageView) pageIndicators.get(i)).setSelected(true);
                ((ImageView) pageIndicators.get(i)).setLayoutParams(params2);
            } else {
                ((ImageView) pageIndicators.get(i)).setSelected(false);
                ((ImageView) pageIndicators.get(i)).setLayoutParams(params);
            }
        }
    }

    /**
     * One ImageView per page, created in setupPager; null until then.
     */
    public ArrayList pageIndicators;

    /**
     * Lazily creates the single dialog instance, so startLoading and onResume work with the same
     * dialog.
     */
    public final LoadingDialog5 getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog5(this);
        }
        return loadingDialog;
    }


    /**
     * Rebuilds both page lists from scratch: page 0 is a copy of the controller's base bitmap, and
     * each visible, valid result is appended after it. Returns false when the base bitmap is
     * invalid, when the project is missing (this also finishes the activity), or when no result
     * page was added. Types without a branch here get only the before page and so return false.
     */
    public final boolean loadPreviewPages() {
        pageBitmaps = new ArrayList(3);
        pageTitles = new ArrayList(3);
        Bitmap enhanceBitmap = EnhanceController.getInstance().getOrBlankBitmap();
        if (!BitmapUtil.isBitmapValid(enhanceBitmap)) {
            return false;
        }
        pageBitmaps.add(enhanceBitmap.copy(enhanceBitmap.getConfig(), true));
        String before = getApplicationContext().getString(R.string.before);
        pageTitles.add(before);
        int mode = 0;
        // image enhance
        if (this.projectType == 0) {
            Project pro = EnhanceController.getInstance().project;
            if (pro == null) {
                finish();
                return false;
            }
            // Next free page position: page 0 is the before image, so results start at 1.
            int index = 1;
            boolean isValid;
            if (isNormalVisible) {
                // basicMode 2 selects the isBasicDeNoise flag and any other mode selects
                // isComicDeNoise; the same choice is repeated below for the bitmap itself and for
                // the title.
                isValid = BitmapUtil.isBitmapValid(
                        EnhanceController.getInstance().getModelBitmap(
                                pro.basicMode == 2 ? pro.isBasicDeNoise : pro.isComicDeNoise
                        )
                );
                if (isValid) {
                    String basicCurTitle = pro.basicMode == 2 ? getString(R.string.gallary_no_denoise_basic)
                            : getString(R.string.gallary_no_denoise_comic);
                    // Mode 0 makes getParamForMode return deNoiseWaifuParam or comicParam,
                    // following the same basicMode test.
                    pageBitmaps.add(ImageFilters.enhance(
                            EnhanceController.getInstance().getModelBitmap(
                                    pro.basicMode == 2 ? pro.isBasicDeNoise : pro.isComicDeNoise
                            ),
                            null,
                            getParamForMode(pro, mode)));
                    pageTitles.add(basicCurTitle);
                    basicDenoiseIndexes.add(1);
                    index = 2;
                }
            }
            // If the basic page was skipped, the portrait page lands at 1 instead of 2, and the
            // position recorded here follows that.
            if (isFaceVisible) {
                isValid = BitmapUtil.isBitmapValid(
                        EnhanceController.getInstance().getModelFinalBitmap(pro.isPortraitDeNoise)
                );
                if (isValid) {
                    String curTitle2 = getString(R.string.gallary_nodnoise_portrait);
                    pageBitmaps.add(ImageFilters.enhance(
                            EnhanceController.getInstance().getModelFinalBitmap(pro.isPortraitDeNoise),
                            null, getParamForMode(pro, 1)));
                    pageTitles.add(curTitle2);
                    portraitDenoiseIndexes.add(index);
                    index++;
                }
            }
            // The server page comes last, so index is not advanced after it. It prefers the
            // current sub-project's server bitmap and parameters, and falls back to the
            // project-level server bitmap with pro.serverParam.
            if (isServerVisible) {
                if (pro.neeShowServerWm) {
                    Objects.requireNonNull(TaggedLogger.shared());
                }
                if (BitmapUtil.isBitmapValid(EnhanceController.getInstance().getCurProjectServerBitmap())
                        && pro.curProject != null) {
                    pageBitmaps.add(ImageFilters.enhance(
                            EnhanceController.getInstance().getCurProjectServerBitmap(),
                            null, pro.curProject.serverParam));
                    String serverCurTitle = getString(R.string.server_gallery_pro);
                    pageTitles.add(serverCurTitle);
                    serverIndexes.add(index);
                } else if (BitmapUtil.isBitmapValid(EnhanceController.getInstance().getServerBitmap())) {
                    pageBitmaps.add(ImageFilters.enhance(
                            EnhanceController.getInstance().getServerBitmap(),
                            null, pro.serverParam));
                    String serverCurTitle = getString(R.string.server_gallery_pro);
                    pageTitles.add(serverCurTitle);
                    serverIndexes.add(index);
                }
            }
        } else if (projectType == 13) {
            final Project pro = EnhanceController.getInstance().project;
            if (pro == null) {
                finish();
                return false;
            }
            boolean isValid;
            // With taskMode 0 no result page is added, so the method returns false.
            if (taskMode != 0) {
                Bitmap bitmap = EnhanceController.getInstance().getFaceBitmap(taskMode);
                isValid = BitmapUtil.isBitmapValid(bitmap);
                if (isValid) {
                    String afterTitle = getString(R.string.after);
                    pageBitmaps.add(bitmap.copy(bitmap.getConfig(), true));
                    pageTitles.add(afterTitle);
                }
            }
        } else if (this.projectType == 4) {
            // portrait beauty
            Project pro = EnhanceController.getInstance().project;
            if (pro == null) {
                finish();
                return false;
            }
            if (EditSession.getInstance().resultBitmap != null) {
                pageBitmaps.add(EditSession.getInstance().resultBitmap.copy(EditSession.getInstance().resultBitmap.getConfig(), true));
                String after = getString(R.string.after);
                pageTitles.add(after);
            }
        } else if (projectType == 1) {
            // colorize
            int index = 1;
            // Colorize pages are appended in the order basic, colorize, second colorize, server.
            // With a basic result and colorizeResult both present, colorizeIndexes becomes [2, 3]
            // and the server page is recorded at 4.
            if (isNormalVisible && colorBasicResult != null) {
                String basicCurTitle = getString(R.string.color_after_basic);
                pageTitles.add(basicCurTitle);
                pageBitmaps.add(colorBasicResult);
                index = 2;
            }
            if (isFaceVisible) {
                if(colorizeResult != null) {
                    String serverCurTitle = getString(R.string.colorize_gallery_after);
                    pageTitles.add(serverCurTitle);
                    colorizeIndexes.add(index);
                    pageBitmaps.add(colorizeResult);
                    index++;
                }

                String serverCurTitle = getString(R.string.colorize_gallery_after2);
                pageTitles.add(serverCurTitle);
                colorizeIndexes.add(index);
                pageBitmaps.add(colorizeResult2);
                index++;
            }

            if (isServerVisible) {
                if (serverProBitmap != null) {
                    pageBitmaps.add(serverProBitmap);
                    String serverProTitle = getString(R.string.server_gallery_pro);
                    pageTitles.add(serverProTitle);
                    serverIndexes.add(index);
                }
            }
        }
        // Two pages at least: the before image plus one result, or there is nothing to compare.
        boolean valid = pageTitles.size() >= 2;
        return valid;
    }

    /**
     * Attaches the adapter to the already filled page lists, picks the start page, wires the
     * page-change callback and builds the dots. Must run only after loading has produced at least
     * two pages.
     */
    public final void setupPager() {
        pagerAdapter = new GalleryPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        int index = 0;
        // For type 0 the basic and portrait modes open their recorded page only when the list
        // holds exactly one position; otherwise the pager stays on page 0.
        if (projectType == 0) {
            if (userSelectMode == 0) {
                if(basicDenoiseIndexes.size() == 1) {
                    index = (int) basicDenoiseIndexes.get(0);
                }
            } else if (userSelectMode == 1) {
                if(portraitDenoiseIndexes.size() == 1) {
                    index = (int) portraitDenoiseIndexes.get(0);
                }
            } else if (userSelectMode == 2) {
                index = (int) serverIndexes.get(0);
            }
        } else if (projectType == 1) {
            if (userSelectMode == 0) {
                index = 1;
            } else if (userSelectMode == 1) {
                // With strengthened denoise, the second colorize page is preferred when there are
                // two, and the only one is used when there is one. Without it, the first is opened
                // only when two exist. For example, colorizeIndexes [2, 3] opens page 3 in the
                // first case and page 2 in the second.
                if(EnhanceController.getInstance().project.projectColorization.isStrengthenDeNoise) {
                    if(colorizeIndexes.size() == 2) {
                        index = (int) colorizeIndexes.get(1);
                    } else if(colorizeIndexes.size() == 1) {
                        index = (int) colorizeIndexes.get(0);
                    }
                } else {
                    if(colorizeIndexes.size() == 2) {
                        index = (int) colorizeIndexes.get(0);
                    }
                }
            } else if (userSelectMode == 2) {
                index = (int) serverIndexes.get(0);
            }
        } else if (this.projectType == 4) {
            // These single-result types open on page 1, the after image.
            index = 1;
        } else if (projectType == 2) {
            // blur: open the page of the mode the user picked
            if (userSelectMode == 0) {
                int uistring = R.string.Normal;
                String title = getString(uistring);
                // The blur page is found by its localized title, which must match the one used
                // when the pages were built in onCreate. If that mode has no page, indexOf gives
                // -1 and the pager opens on page 0 instead.
                index = pageTitles.indexOf(title);
            } else if (userSelectMode == 1) {
                int uistring = R.string.Background;
                String title = getString(uistring);
                index = pageTitles.indexOf(title);
            } else if (userSelectMode == 2) {
                int uistring = R.string.Radial;
                String title = getString(uistring);
                index = pageTitles.indexOf(title);
            } else if (userSelectMode == 3) {
                int uistring = R.string.Round;
                String title = getString(uistring);
                index = pageTitles.indexOf(title);
            } else if (userSelectMode == 4) {
                int uistring = R.string.Line;
                String title = getString(uistring);
                index = pageTitles.indexOf(title);
            }
            if (index < 0) {
                index = 0;
            }
        } else if (projectType == 11) {
            index = 1;
        } else if (projectType == 9) {
            index = 1;
        } else if (projectType == 10) {
            index = 1;
        } else if (projectType == 6) {
            index = 1;
        } else if (projectType == 13) {
            index = 1;
        }
        // Keeps the screen on only while a type 0 server page is shown; the callback below repeats
        // this check on every page change.
        if (projectType == 0 &&
                (serverIndexes.contains(index))) {
            LanguageUtil.keepScreenOn(this);
        } else {
            LanguageUtil.clearKeepScreenOn(this);
        }
        // false jumps straight to the start page with no scroll animation.
        viewPager.setCurrentItem(index, false);
        // The headline for the start page is set here; later selections update it in the callback.
        tvHeadline.setText(pageTitles.get(index));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public final void onPageSelected(int position) {
                super.onPageSelected(position);
                tvHeadline.setText(pageTitles.get(position));
                // Page 0 is the before image, so there is nothing to save there and the save
                // button is hidden.
                if (position == 0) {
                    btSave.setVisibility(View.INVISIBLE);
                } else {
                    btSave.setVisibility(View.VISIBLE);
                }
                // Runs after the headline is updated, because updateProBadge decides by comparing
                // against the headline text.
                updateProBadge();
                updateIndicators(position);
                if (projectType == 0 &&
                    (serverIndexes.contains(position))) {
                    LanguageUtil.keepScreenOn(GalleryActivity.this);
                } else {
                    LanguageUtil.clearKeepScreenOn(GalleryActivity.this);
                }
            }
        });
        // These 3 dp margins are only the initial ones; updateIndicators(index) below replaces
        // every dot's layout params with its own 5 dp sizes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(5));
        params.leftMargin = ScreenUtils.dpToPx(3);
        params.rightMargin = ScreenUtils.dpToPx(3);
        pageIndicators = new ArrayList(pageBitmaps.size());
        for (int i = 0; i < pageBitmaps.size(); ++i) {
            pageIndicators.add(new ImageView(this));
            ((ImageView) pageIndicators.get(i)).setImageResource(R.drawable.selector_preview_page_indicator);
            tabPointsView.addView((View) pageIndicators.get(i), params);
        }
        updateIndicators(index);
        // Posted to the pager's queue, so GalleryTask2 runs after this setup has returned rather
        // than inside it.
        viewPager.post(new GalleryTask2(this, 0));
    }

    /**
     * Shows the shared dialog and hands the work to GalleryActionTask kind 0 on a background
     * thread; onResume dismisses the dialog only once isLoadDone is set.
     */
    public final void startLoading() {
        getLoadingDialog().show();
        ThreadUtil.runInBackground(new GalleryActionTask(this, 0));
    }

    /**
     * Mode 0 is the basic variant, which uses deNoiseWaifuParam when basicMode is 2 and comicParam
     * otherwise; mode 1 uses deNoiseFaceParam; any other mode uses serverParam.
     */
    public final EnhanceParam getParamForMode(Project pro, int mode) {
        if (mode == 0) {
            if (pro.basicMode == 2) {
                return pro.deNoiseWaifuParam;
            }
            return pro.comicParam;
        } else if (mode == 1) {
            return pro.deNoiseFaceParam;
        }
        return pro.serverParam;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Views must be bound before the listeners and the loaders below touch them.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        useToon = intent.getBooleanExtra("useToon", false);
        this.isFromHistory = getIntent().getBooleanExtra("isFromHistory", false);
        this.isNormalVisible = getIntent().getBooleanExtra("isNormalVisible", false);
        this.isFaceVisible = getIntent().getBooleanExtra("isFaceVisible", false);
        this.isServerVisible = getIntent().getBooleanExtra("isServerVisible", false);
        this.userSelectMode = getIntent().getIntExtra("userSelectMode", 0);
        this.projectType = getIntent().getIntExtra("projectType", 0);
        getIntent().getIntExtra("faceCount", 1);
        this.taskMode = getIntent().getIntExtra("taskMode", GalleryActivity.DEFAULT_MODE);
        if(this.projectType == 0) {
            // Logs a different entry event depending on whether the screen was opened from history
            // or from the main page.
            if (this.isFromHistory) {
                AnalyticsHelper.logEventWithValue("历史页_图片增强_进入预览页","1.1");
            } else {
                AnalyticsHelper.logEventWithValue("主页_图片增强_进入预览页","1.1");
            }
        }
        ivBack.setOnClickListener(new ViewClickDispatcher(this, 6));
        ivSave.setOnClickListener(new ClickRouter(this, 5));
        saveMimeType = getIntent().getStringExtra("saveMimeType");
        if (saveMimeType == null) {
            saveMimeType = "png";
        }

        // Gives the lists a value before any branch runs, so onDestroy's pageBitmaps.clear() has a
        // list to work on even when a branch finishes early or loads in the background.
        pageBitmaps = new ArrayList(3);
        pageTitles = new ArrayList(3);
        // Types 0, 1 and 13 load on background threads; every other branch builds its pages inline
        // and calls setupPager itself.
        if (this.projectType == 0) {
            ThreadUtil.runInBackground(new GalleryFinishTask(this, 1));
        } else if (projectType == 1) {
            // Colorize shows the top loading view, with a click listener attached, while
            // GalleryLoadRunnable kind 0 runs.
            topLoading.setVisibility(View.VISIBLE);
            topLoading.setOnClickListener(ClickDispatcher2.galleryClick);
            ThreadUtil.runInBackground(new GalleryLoadRunnable(this, 0));
        } else if (this.projectType == 13) {
            ThreadUtil.runInBackground(new GalleryFinishTask(this, 0));
        } else if (this.projectType == 4) {
            AnalyticsHelper.logEventWithValue("人像美颜_编辑页_预览","2.8");
            boolean isLoadBitmapSuccess = false;
            pageBitmaps = new ArrayList(3);
            pageTitles = new ArrayList(3);
            Bitmap origin = EditSession.getInstance().previewBitmap;
            isLoadBitmapSuccess = BitmapUtil.isBitmapValid(origin);
            if (isLoadBitmapSuccess) {
                pageBitmaps.add(origin.copy(origin.getConfig(), true));
                String before = getApplicationContext().getString(R.string.before);
                pageTitles.add(before);

                if (EditSession.getInstance().resultBitmap != null) {
                    pageBitmaps.add(EditSession.getInstance().resultBitmap.copy(EditSession.getInstance().resultBitmap.getConfig(), true));
                    String after = getString(R.string.after);
                    pageTitles.add(after);
                }
            }
            // Fewer than two pages means either the preview or the result is missing, so the
            // screen closes.
            isLoadBitmapSuccess = pageTitles.size() >= 2;

            if (!isLoadBitmapSuccess) {
                finish();
            } else {
                // An exception from setupPager is printed and swallowed, so the activity stays
                // open with whatever setup finished before the failure.
                try {
                    setupPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (this.projectType == 2) {
            pageBitmaps = new ArrayList(3);
            pageTitles = new ArrayList(3);
            if (this.projectType == 2) {

                // Blur pages are the source, then each valid cached mode in a fixed order, each
                // titled with its mode name. setupPager later finds the start page by these
                // titles: with only cachedBitmap1 and cachedBitmap3 valid, the titles are [before,
                // Normal, Radial], and userSelectMode 2 opens page 2.
                if (BitmapUtil.isBitmapValid(BlurRenderer.getInstance().sourceBitmap)) {
                    pageBitmaps.add(BlurRenderer.getInstance().sourceBitmap.copy(BlurRenderer.getInstance().sourceBitmap.getConfig(), true));
                    String before = getString(R.string.before);
                    pageTitles.add(before);
                }

                if (BitmapUtil.isBitmapValid(BlurRenderer.getInstance().cachedBitmap1)) {
                    pageBitmaps.add(BlurRenderer.getInstance().cachedBitmap1.copy(BlurRenderer.getInstance().cachedBitmap1.getConfig(), true));
                    String before = getString(R.string.Normal);
                    pageTitles.add(before);
                }

                if (BitmapUtil.isBitmapValid(BlurRenderer.getInstance().cachedBitmap2)) {
                    pageBitmaps.add(BlurRenderer.getInstance().cachedBitmap2.copy(BlurRenderer.getInstance().cachedBitmap2.getConfig(), true));
                    String before = getString(R.string.Background);
                    pageTitles.add(before);
                }

                if (BitmapUtil.isBitmapValid(BlurRenderer.getInstance().cachedBitmap3)) {
                    pageBitmaps.add(BlurRenderer.getInstance().cachedBitmap3.copy(BlurRenderer.getInstance().cachedBitmap3.getConfig(), true));
                    String before = getString(R.string.Radial);
                    pageTitles.add(before);
                }

                if (BitmapUtil.isBitmapValid(BlurRenderer.getInstance().cachedBitmap4)) {
                    pageBitmaps.add(BlurRenderer.getInstance().cachedBitmap4.copy(BlurRenderer.getInstance().cachedBitmap4.getConfig(), true));
                    String before = getString(R.string.Round);
                    pageTitles.add(before);
                }

                if (BitmapUtil.isBitmapValid(BlurRenderer.getInstance().cachedBitmap5)) {
                    pageBitmaps.add(BlurRenderer.getInstance().cachedBitmap5.copy(BlurRenderer.getInstance().cachedBitmap5.getConfig(), true));
                    String before = getString(R.string.Line);
                    pageTitles.add(before);
                }
            }

            boolean isLoadBitmapSuccess = pageTitles.size() >= 2;
            if (!isLoadBitmapSuccess) {
                finish();
            } else {
                try {
                    setupPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (this.projectType == 6) {
            boolean isLoadBitmapSuccess = false;
            pageBitmaps = new ArrayList(2);
            pageTitles = new ArrayList(2);
            if (this.projectType == 6) {
                // The original is checked only for null, while the result is also checked for
                // being recycled before it is copied.
                if (ImageProcessor.getInstance().getOriginal() != null) {
                    pageBitmaps.add(ImageProcessor.getInstance().getOriginal().copy(ImageProcessor.getInstance().getOriginal().getConfig(), true));
                    String before = getString(R.string.before);
                    pageTitles.add(before);
                }
                if (ImageProcessor.getInstance().result != null && !ImageProcessor.getInstance().result.isRecycled()) {
                    pageBitmaps.add(ImageProcessor.getInstance().result.copy(ImageProcessor.getInstance().result.getConfig(), true));
                    String afterTitle = getString(R.string.after);
                    pageTitles.add(afterTitle);
                }
            }
            isLoadBitmapSuccess = pageTitles.size() >= 2;
            if (!isLoadBitmapSuccess) {
                finish();
            } else {
                try {
                    setupPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (this.projectType == 9) {
            // de-scratch
            boolean isLoadBitmapSuccess = false;
            pageBitmaps = new ArrayList(2);
            pageTitles = new ArrayList(2);
            if (this.projectType == 9) {
                Bitmap before = BitmapCache.getInstance().primaryBitmap;
                Bitmap after = BitmapCache.getInstance().secondaryBitmap;
                if (before != null && !before.isRecycled()) {
                    pageBitmaps.add(before.copy(before.getConfig(), true));
                    String beforeTitle = getString(R.string.before);
                    pageTitles.add(beforeTitle);

                }
                if (after != null && !after.isRecycled()) {
                    // The after page is filtered with the de-scratch parameters from the cached
                    // project instead of being copied as is.
                    pageBitmaps.add(ImageFilters.enhanceWithoutReference(after, BitmapCache.getInstance().project.projectDeScratch.param));
                    String afterTitle = getString(R.string.after);
                    pageTitles.add(afterTitle);
                }
            }
            isLoadBitmapSuccess = pageTitles.size() >= 2;
            if (!isLoadBitmapSuccess) {
                finish();
            } else {
                try {
                    setupPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (this.projectType == 10) {
            // dehaze
            boolean isLoadBitmapSuccess = false;
            pageBitmaps = new ArrayList(2);
            pageTitles = new ArrayList(2);
            if (this.projectType == 10) {
                Bitmap before = DehazeBitmapCache.getInstance().originBitmap;
                Bitmap after = null;
                // A single dehaze pass uses dehazeOrigin and any other count uses dehazeResult.
                // When a project exists, its parameters are applied through ImageFilters.dehaze;
                // without one, the bitmap is shown as a plain copy.
                if(DehazeBitmapCache.getInstance().project != null && DehazeBitmapCache.getInstance().project.projectDeHaze.count == 1) {
                    after = DehazeBitmapCache.getInstance().dehazeOrigin;
                } else {
                    after = DehazeBitmapCache.getInstance().dehazeResult;
                }
                if (before != null && !before.isRecycled()) {
                    pageBitmaps.add(before.copy(before.getConfig(), true));
                    String beforeTitle = getString(R.string.before);
                    pageTitles.add(beforeTitle);

                }
                if (after != null && !after.isRecycled()) {
                    pageBitmaps.add(DehazeBitmapCache.getInstance().project != null
                            ? ImageFilters.dehaze(after, DehazeBitmapCache.getInstance().project.projectDeHaze.params)
                            : after.copy(after.getConfig(), true));
                    String afterTitle = getString(R.string.after);
                    pageTitles.add(afterTitle);
                }
            }
            isLoadBitmapSuccess = pageTitles.size() >= 2;
            if (!isLoadBitmapSuccess) {
                finish();
            } else {
                try {
                    setupPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (this.projectType == 11) {
            // toon
            boolean isLoadBitmapSuccess = false;
            pageBitmaps = new ArrayList(2);
            pageTitles = new ArrayList(2);
            if (this.projectType == 11) {
                Bitmap before = ToonBitmapCache.getInstance().originBitmap;
                Bitmap after = ToonBitmapCache.getInstance().toonResult;
                if (before != null && !before.isRecycled()) {
                    pageBitmaps.add(before.copy(before.getConfig(), true));
                    String beforeTitle = getString(R.string.before);
                    pageTitles.add(beforeTitle);

                }
                if (after != null && !after.isRecycled()) {
                    // The toon result is filtered with the project's toon parameters, as
                    // de-scratch does.
                    pageBitmaps.add(ImageFilters.enhanceWithoutReference(after, ToonBitmapCache.getInstance().project.projectToon.param));
                    String afterTitle = getString(R.string.after);
                    pageTitles.add(afterTitle);
                }
            }
            isLoadBitmapSuccess = pageTitles.size() >= 2;
            if (!isLoadBitmapSuccess) {
                finish();
            } else {
                try {
                    setupPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Types without their own branch go through loadPreviewPages; on failure the early
            // return skips setupPager and the badge update.
            boolean isLoadBitmapSuccess = loadPreviewPages();
            if (!isLoadBitmapSuccess) {
                finish();
                return;
            }
            setupPager();
        }

        // Also runs after the other branches called finish(); the method only acts for type 2.
        updateProBadge();
    }

    /**
     * Only for blur: the pro badge is shown when the one-time plan is not owned, the headline
     * reads the Background title, and the project's smart-pro flag is set. It compares against the
     * headline text, so the headline has to be up to date before this is called.
     */
    public final void updateProBadge() {
        if (projectType == 2) {
            Project pro = BlurRenderer.getInstance().project;
            boolean isProUnlocked = PurchaseManager.isOneTimePlan();
            if (!isProUnlocked && getApplication().getString(R.string.Background).contentEquals(tvHeadline.getText())
                    && pro.projectBlur.isSmartPro) {
                ivPro.setVisibility(View.VISIBLE);
            } else {
                ivPro.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops this activity's references to the page bitmaps without recycling them; only the
        // blurred background is recycled.
        pageBitmaps.clear();
        BitmapUtil.recycleBitmap(blurredBackground);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // A pending load starts now that the screen is back in front; otherwise the badge is
        // refreshed and a still-open dialog is dismissed once loading is done.
        if (isLoadingPending) {
            isLoadingPending = false;
            startLoading();
        } else {
            updateProBadge();
            if (isLoadDone && getLoadingDialog().isShowing()) {
                getLoadingDialog().dismiss();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cleared under lock so it pairs with any code that checks the foreground flag under the
        // same monitor.
        synchronized (lock) {
            isForeground = false;
        }
    }
}
