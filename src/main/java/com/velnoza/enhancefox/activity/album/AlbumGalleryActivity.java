/*
 * Shows a swipeable comparison of a source image against its processed versions. onCreate reads
 * the project type and which variants are visible from the launching intent, then fills the
 * parallel bitmaps and titles lists in one of three ways: from a shared singleton (types 2, 4, 6,
 * 9), through buildGalleryPages (any other type not listed), or by handing off to a background
 * task (types 0 and 1). setupPager then attaches a fragment adapter whose pages index into
 * bitmaps, chooses the starting page from userSelectMode and the recorded index lists, and builds
 * one dot indicator per page. Page changes keep the headline, save button, pro badge and dots in
 * step. bitmaps and titles must stay equal in length and order, because position i of one labels
 * position i of the other.
 */
package com.velnoza.enhancefox.activity.album;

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

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.fragment.GalleryFragment;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;

import app.dialog2.LoadingDialog5;
import display.ScreenUtils;
import enhance.EnhanceController;
import app.beauty.EventRelay;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.DevToolClickListener;
import app.util3.BitmapCache;
import app.util3.BitmapUtil;
import app.util3.BlurRenderer;
import app.util3.BlurUtils;
import app.util3.EditSession;
import app.util3.ImageFilters;
import app.util3.ImageProcessor;
import app.util3.ThreadUtil;

import java.util.ArrayList;

/**
 * Most state is public and mutable, and the background tasks, click routers and runnables used
 * here are all given this activity as their first argument.
 */
public class AlbumGalleryActivity extends FragmentActivity {
    /** Read by the screen's tasks when they first touch the class. */
    public static final int REQUEST_CODE = 0;
    /**
     * Guards isForeground; onStop clears the flag while holding it.
     */
    public final Object lock = new Object();
    public boolean isForeground;
    /**
     * Created in setupPager; createFragment reads its item count to tell each page the total.
     */
    public GalleryPagerAdapter pagerAdapter;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.view_pager)
    public ViewPager2 viewPager;
    @BindView(R.id.tv_headline)
    public TextView tvHeadline;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_save)
    public TextView btnSave;
    @BindView(R.id.bt_save)
    public View btSave;
    @BindView(R.id.iv_pro)
    public ImageView ivPro;
    /**
     * Page images in display order, parallel to titles; when a before image exists it is always
     * added first.
     */
    public ArrayList<Bitmap> bitmaps;
    public ArrayList<String> titles;
    /**
     * ImageView dots, one per page, created in setupPager and resized by updateIndicators.
     */
    public ArrayList pageIndicators;
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;
    /**
     * onResume dismisses the loading dialog only when this is set and the dialog is showing.
     */
    public boolean dismissOnResume = false;
    /**
     * These three flags come from the intent and decide which result pages buildGalleryPages may
     * add.
     */
    public boolean isNormalVisible;
    public boolean isFaceVisible;
    public boolean isServerVisible;
    @BindView(R.id.tabPointsView)
    public LinearLayout tabPointsView;
    /**
     * From the intent; setupPager maps it to the starting page, with a meaning that depends on
     * projectType.
     */
    public int userSelectMode = 0;
    public int projectType;
    public LoadingDialog5 loadingDialog;
    @BindView(R.id.bg_view)
    public View bgView;
    public Bitmap blurBackground;
    /**
     * Colorization results; for type 1, buildGalleryPages adds them as pages in the order basic,
     * colorize, second colorize, server.
     */
    public Bitmap colorAfterBasic = null;
    public Bitmap colorizeAfterSecond = null;
    public Bitmap colorizeAfter = null;
    public Bitmap serverAfter = null;
    /**
     * Page positions (boxed Integers) recorded by buildGalleryPages for each variant, so
     * setupPager can open on the page matching userSelectMode.
     */
    public ArrayList basicIndexes = new ArrayList<>();
    public ArrayList faceIndexes = new ArrayList<>();
    public ArrayList serverIndexes = new ArrayList<>();
    public ArrayList colorizeIndexes = new ArrayList<>(2);
    public static final int INITIAL_MODE;

    static {
        INITIAL_MODE = 0;
    }

    /**
     * Builds a blurred backdrop from the first page. It returns early for a null or recycled
     * bitmap, and a bitmap with alpha instead posts GalleryActionTask kind 2 to the main thread.
     */
    public final void applyBlurBackground() {
        Bitmap srcBitmap = this.bitmaps.get(0);
        if (srcBitmap == null) {
            return;
        }
        if (srcBitmap.isRecycled()) {
            return;
        }
        float scale = 0.02f;
        Bitmap outBitmap;
        if (BitmapUtil.isAlphaBitmap(srcBitmap)) {
            ThreadUtil.postToMain(new GalleryActionTask(this, 2));
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth();

        int screenHeight = ScreenUtils.getScreenHeight();
        srcBitmap = BitmapUtil.resize(srcBitmap, screenWidth, screenHeight, 1, false);
        float f = 50;
        // The target is bgView's measured size divided by 50 with truncation; for example, a
        // 1080x2340 view yields a 21x46 bitmap.
        outBitmap = Bitmap.createBitmap((int) (bgView.getMeasuredWidth() / f), (int) (bgView.getMeasuredHeight() / f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        // The canvas is shifted by bgView's offset and scaled by 0.02 (1/50), so the screen-sized
        // source lines up with the view at the reduced size.
        canvas.translate(-bgView.getLeft() / f, -bgView.getTop() / f);
        canvas.scale(scale, scale);
        Paint paint = new Paint();
        // FILTER_BITMAP_FLAG smooths the 50x downscale instead of sampling single pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(srcBitmap, (float) 0, (float) 0, paint);
        Bitmap blurred = BlurUtils.blur(outBitmap, 20);
        // The blur may return a new bitmap. The small intermediate is recycled only when it is a
        // different object, so the bitmap kept in blurBackground stays usable.
        if (blurred != outBitmap) {
            BitmapUtil.recycle(outBitmap);
        }
        blurBackground = blurred;
        // The backdrop is applied to bgView through a runnable posted to the main thread.
        ThreadUtil.postToMain(new SwitchTaskRunnable(this, bgView, 0));
    }

    public final void updateIndicators(int currentItem) {
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ScreenUtils.dp2px(5.0f), ScreenUtils.dp2px(5.0f));
        lp1.leftMargin = ScreenUtils.dp2px(5.0f);
        lp1.rightMargin = ScreenUtils.dp2px(5.0f);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ScreenUtils.dp2px(20.0f), ScreenUtils.dp2px(5.0f));
        lp2.leftMargin = ScreenUtils.dp2px(5.0f);
        lp2.rightMargin = ScreenUtils.dp2px(5.0f);
        for (int i = 0; i < this.pageIndicators.size(); i++) {
            if (i == currentItem) {
                ((ImageView) this.pageIndicators.get(i)).setSelected(true);
                ((ImageView) this.pageIndicators.get(i)).setLayoutParams(lp2);
            } else {
                ((ImageView) this.pageIndicators.get(i)).setSelected(false);
                ((ImageView) this.pageIndicators.get(i)).setLayoutParams(lp1);
            }
        }
    }


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_gallery);
        ButterKnife.bind(this);

        // Some extras are read without using the result; only the fields assigned below affect
        // this screen.
        getIntent().getBooleanExtra("isFromHistory", false);
        isNormalVisible = getIntent().getBooleanExtra("isNormalVisible", false);
        isFaceVisible = getIntent().getBooleanExtra("isFaceVisible", false);
        isServerVisible = getIntent().getBooleanExtra("isServerVisible", false);
        userSelectMode = getIntent().getIntExtra("userSelectMode", 0);
        this.projectType = getIntent().getIntExtra("projectType", 0);
        getIntent().getIntExtra("faceCount", 1);
        this.ivBack.setOnClickListener(new ClickRouter(this, 16));
        this.btnSave.setOnClickListener(new ClickRouter2(this, 18));
        getIntent().getStringExtra("saveMimeType");
        // Both lists exist before dispatch; several branches below replace them with fresh lists
        // before filling them.
        this.bitmaps = new ArrayList(3);
        this.titles = new ArrayList(3);


        // Type 0 leaves loading to a background task, so no pager is set up in this method.
        if (this.projectType == 0) {
            ThreadUtil.runInBackground(new GalleryLoadTask(this,0));
        } else if (this.projectType == 1) {
            // Type 1 shows the top loading overlay with its own click listener before starting
            // background work.
            this.topLoading.setVisibility(View.VISIBLE);
            this.topLoading.setOnClickListener(DevToolClickListener.albumGallery);
            ThreadUtil.runInBackground(new StorageCallback(this,0));
        } else if (this.projectType == 4) {
            this.bitmaps = new ArrayList(3);
            this.titles = new ArrayList(3);
            boolean z = false;
            Bitmap proccessBefore = EditSession.getInstance().previewBitmap;
            if (BitmapUtil.isValid(proccessBefore)) {
                ArrayList arrayList = this.bitmaps;
                // Pages hold mutable copies made by Bitmap.copy, independent of the edit session's
                // own bitmaps.
                arrayList.add(proccessBefore.copy(proccessBefore.getConfig(), true));
                String before = getApplicationContext().getString(R.string.before);
                this.titles.add(before);
                if (EditSession.getInstance().resultBitmap != null) {
                    this.bitmaps.add(EditSession.getInstance().resultBitmap.copy(EditSession.getInstance().resultBitmap.getConfig(), true));
                    before = getString(R.string.after);
                    this.titles.add(before);
                }
                // The comparison is shown only with both a before and an after page; otherwise the
                // screen closes.
                if (this.titles.size() >= 2) {
                    z = true;
                }
            }
            if (z) {
                // An exception from setupPager is printed and swallowed, so the activity stays
                // open.
                try {
                    setupPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                finish();
            }
        } else if (this.projectType == 2) {
            this.bitmaps = new ArrayList(3);
            this.titles = new ArrayList(3);
            if (this.projectType == 2) {
                String tabname;
                // Up to six pages are added in fixed order: before, Normal, Background, Radial,
                // Round, Line. A null renderer output is skipped and later pages move up, which is
                // why setupPager finds type 2 pages by title.
                if (BlurRenderer.getInstance().sourceBitmap != null) {
                    this.bitmaps.add(BlurRenderer.getInstance().sourceBitmap.copy(BlurRenderer.getInstance().sourceBitmap.getConfig(), true));
                    tabname = getString(R.string.before);
                    this.titles.add(tabname);
                }
                if (BlurRenderer.getInstance().cachedBitmap1 != null) {
                    this.bitmaps.add(BlurRenderer.getInstance().cachedBitmap1.copy(BlurRenderer.getInstance().cachedBitmap1.getConfig(), true));
                    tabname = getString(R.string.Normal);
                    this.titles.add(tabname);
                }
                if (BlurRenderer.getInstance().cachedBitmap2 != null) {
                    this.bitmaps.add(BlurRenderer.getInstance().cachedBitmap2.copy(BlurRenderer.getInstance().cachedBitmap2.getConfig(), true));
                    tabname = getString(R.string.Background);
                    this.titles.add(tabname);
                }
                if (BlurRenderer.getInstance().cachedBitmap3 != null) {
                    this.bitmaps.add(BlurRenderer.getInstance().cachedBitmap3.copy(BlurRenderer.getInstance().cachedBitmap3.getConfig(), true));
                    tabname = getString(R.string.Radial);
                    this.titles.add(tabname);
                }
                if (BlurRenderer.getInstance().cachedBitmap4 != null) {
                    this.bitmaps.add(BlurRenderer.getInstance().cachedBitmap4.copy(BlurRenderer.getInstance().cachedBitmap4.getConfig(), true));
                    tabname = getString(R.string.Round);
                    this.titles.add(tabname);
                }
                if (BlurRenderer.getInstance().cachedBitmap5 != null) {
                    this.bitmaps.add(BlurRenderer.getInstance().cachedBitmap5.copy(BlurRenderer.getInstance().cachedBitmap5.getConfig(), true));
                    tabname = getString(R.string.Line);
                    this.titles.add(tabname);
                }
            }

            boolean z = this.titles.size() >= 2;
            if (z) {
                try {
                    setupPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                finish();
            }
        } else if (this.projectType == 6) {
            this.bitmaps = new ArrayList(2);
            this.titles = new ArrayList(2);
            if (this.projectType == 6) {
                String tabname;
                if (ImageProcessor.getInstance().getOriginal() != null) {
                    this.bitmaps.add(ImageProcessor.getInstance().getOriginal().copy(ImageProcessor.getInstance().getOriginal().getConfig(), true));
                    tabname = getString(R.string.before);
                    this.titles.add(tabname);
                }
                // The result must also be unrecycled, while the original is only checked for null.
                if (ImageProcessor.getInstance().result != null && !ImageProcessor.getInstance().result.isRecycled()) {
                    this.bitmaps.add(ImageProcessor.getInstance().result.copy(ImageProcessor.getInstance().result.getConfig(), true));
                    tabname = getString(R.string.after);
                    this.titles.add(tabname);
                }
            }

            boolean z = this.titles.size() >= 2;
            if (z) {
                try {
                    setupPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                finish();
            }
        } else if (this.projectType == 9) {
            this.bitmaps = new ArrayList(2);
            this.titles = new ArrayList(2);
            if (this.projectType == 9) {
                String tabname;
                Bitmap proccessBefore = BitmapCache.getInstance().primaryBitmap;
                Bitmap mResultBitmap = BitmapCache.getInstance().secondaryBitmap;
                if (proccessBefore != null && !proccessBefore.isRecycled()) {
                    this.bitmaps.add(proccessBefore.copy(proccessBefore.getConfig(), true));
                    tabname = getString(R.string.before);
                    this.titles.add(tabname);
                }
                if (mResultBitmap != null && !mResultBitmap.isRecycled()) {
                    // The after page is not a copy but a new image from ImageFilters.enhance using
                    // the project's de-scratch parameters.
                    this.bitmaps.add(ImageFilters.enhance(mResultBitmap, null, BitmapCache.getInstance().project.projectDeScratch.param));
                    tabname = getString(R.string.after);
                    this.titles.add(tabname);
                }
            }

            boolean z = this.titles.size() >= 2;
            if (z) {
                try {
                    setupPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                finish();
            }
        } else {
            // Every other type builds its pages synchronously. On failure the method returns here,
            // so updateProBadge is skipped.
            if (!buildGalleryPages()) {
                finish();
                return;
            }
            setupPager();
        }
        // updateProBadge acts only for type 2, where the badge depends on the current headline.
        updateProBadge();
    }

    // 对比图数据组织和展示
    public final boolean buildGalleryPages() {
        // Returns true only when a valid before image exists and at least two pages were added.
        // Each variant's position goes into its index list, counting from 1 because the before
        // page is position 0.
        this.bitmaps = new ArrayList(3);
        this.titles = new ArrayList(3);
        boolean z = true;
        Bitmap proccessBefore = EnhanceController.getInstance().getOrBlankBitmap();
        // An invalid before image falls through to return false without calling finish here.
        if (BitmapUtil.isValid(proccessBefore)) {
            this.bitmaps.add(proccessBefore.copy(proccessBefore.getConfig(), true));
            String before = getApplicationContext().getString(R.string.before);
            this.titles.add(before);
            Bitmap mergeBitmap;
            if (this.projectType == 0) {
                String title = "";
                Project project = EnhanceController.getInstance().project;
                // A missing project finishes the screen here and also returns false.
                if (project == null) {
                    finish();
                    return false;
                }
                // Next free page position. For example, if normal is hidden and face and server
                // are visible, face is recorded at 1 and server at 2.
                int tempVisibleCount = 1;

                // 基础画质-不含人脸去噪效果图
                if (isNormalVisible) {
                    // basicMode 2 picks the model selected by isBasicDeNoise, and any other mode
                    // the one selected by isComicDeNoise. This bitmap is only a validity check,
                    // because the page image is fetched again below with the same choice.
                    if (project.basicMode == 2) {
                        mergeBitmap = EnhanceController.getInstance().getModelBitmap(project.isBasicDeNoise);
                    } else {
                        mergeBitmap = EnhanceController.getInstance().getModelBitmap(project.isComicDeNoise);
                    }
                    if (BitmapUtil.isValid(mergeBitmap)) {
                        title = getString(R.string.gallary_no_denoise_basic);
                        int deNoiseMode = project.basicDeNoiseMode;
                        Bitmap before_Bitmap;
                        if (project.basicMode == 2) {
                            before_Bitmap = EnhanceController.getInstance().getModelBitmap(project.isBasicDeNoise);
                        } else {
                            before_Bitmap = EnhanceController.getInstance().getModelBitmap(project.isComicDeNoise);
                        }
                        // The basic page is always the first after the before page, so its
                        // recorded position is 1.
                        this.bitmaps.add(ImageFilters.enhance(before_Bitmap, null, pickEnhanceParam(project, 0, deNoiseMode)));
                        this.titles.add(title);
                        this.basicIndexes.add(1);
                        tempVisibleCount++;
                    }
                }

                // 人脸画质-含人脸去噪效果图
                if (isFaceVisible) {
                    Bitmap portrait_Bitmap = EnhanceController.getInstance().getModelFinalBitmap(project.isPortraitDeNoise);
                    if (BitmapUtil.isValid(portrait_Bitmap)) {
                        title = getString(R.string.gallary_nodnoise_portrait);
                        int portraitDeNoiseMode = project.portraitDeNoiseMode;
                        // Face pages take their parameters from pickEnhanceParam type 1 with the
                        // portrait de-noise mode.
                        this.bitmaps.add(ImageFilters.enhance(EnhanceController.getInstance().getModelFinalBitmap(project.isPortraitDeNoise), null, pickEnhanceParam(project, 1, portraitDeNoiseMode)));
                        this.titles.add(title);
                        this.faceIndexes.add(tempVisibleCount);
                        tempVisibleCount++;
                    }
                }

                // 服务器画质效果图
                if (isServerVisible) {
                    Bitmap serverBitmap = EnhanceController.getInstance().getModelBitmapM();
                    if (BitmapUtil.isValid(serverBitmap)) {
                        // Server pages use project.serverParam directly. The counter is not
                        // advanced, because this is the last variant.
                        this.bitmaps.add(ImageFilters.enhance(EnhanceController.getInstance().getModelBitmapM(), null, project.serverParam));
                        title = getString(R.string.server_gallery_pro);
                        this.titles.add(title);
                        this.serverIndexes.add(tempVisibleCount);
                    }
                }
            } else {
                if (this.projectType == 4) {
                    if (EnhanceController.getInstance().project == null) {
                        finish();
                        return false;
                    }
                    if (EditSession.getInstance().resultBitmap != null) {
                        this.bitmaps.add(EditSession.getInstance().resultBitmap.copy(EditSession.getInstance().resultBitmap.getConfig(), true));
                        String afterImage = getString(R.string.after);
                        this.titles.add(afterImage);
                    }
                } else if (this.projectType == 1) {
                    // Next free page position. The first colorize page needs colorizeAfter, while
                    // the second is added whenever face is visible. For example, with basic and
                    // both colorize results present, colorizeIndexes becomes [2, 3] and server
                    // goes to 4.
                    int processedCount = 1;
                    // 普通上色
                    if (this.isNormalVisible && this.colorAfterBasic != null) {
                        String colorAfterTitle = getString(R.string.color_after_basic);
                        this.titles.add(colorAfterTitle);
                        this.bitmaps.add(this.colorAfterBasic);
                        processedCount++;
                    }
                    // 人像去噪上色
                    if (this.isFaceVisible) {
                        String faceColorTitle;
                        if (this.colorizeAfter != null) {
                            faceColorTitle = getString(R.string.colorize_gallery_after);
                            this.titles.add(faceColorTitle);
                            this.colorizeIndexes.add(processedCount);
                            this.bitmaps.add(this.colorizeAfter);
                            processedCount++;
                        }
                        faceColorTitle = getString(R.string.colorize_gallery_after2);
                        this.titles.add(faceColorTitle);
                        this.colorizeIndexes.add(processedCount);
                        this.bitmaps.add(this.colorizeAfterSecond);
                        processedCount++;
                    }
                    // 服务器上色
                    if (this.isServerVisible && this.serverAfter != null) {
                        this.bitmaps.add(this.serverAfter);
                        String serverTitle = getString(R.string.server_gallery_pro);
                        this.titles.add(serverTitle);
                        this.serverIndexes.add(processedCount);
                    }
                }
            }
            // Fewer than two pages means there is nothing to compare.
            if (this.titles.size() < 2) {
                z = false;
            }
            return z;
        }
        return false;
    }

    //设置 pager
    public final void setupPager() {
        // Must run after bitmaps and titles are final: the adapter reads them on demand, and the
        // dot count is fixed here.
        pagerAdapter = new GalleryPagerAdapter(this);
        this.viewPager.setAdapter(this.pagerAdapter);

        // 这里需要记录 ，这个adapter数据和界面显示的关系
        int i = 1;
        // Type 0: mode 0 opens the basic page and mode 1 the face page, each only when exactly one
        // position was recorded, otherwise the before page. Mode 2 opens the first recorded server
        // position.
        if (this.projectType == 0) {
            if (this.userSelectMode == 0) {
                if (this.basicIndexes.size() == 1) {
                    i = ((Integer) this.basicIndexes.get(0)).intValue();
                } else {
                    i = 0;
                }
            } else if (this.userSelectMode == 1) {
                if (this.faceIndexes.size() == 1) {
                    i = ((Integer) this.faceIndexes.get(0)).intValue();
                } else {
                    i = 0;
                }
            } else if (this.userSelectMode == 2) {
                i = ((Integer) this.serverIndexes.get(0)).intValue();
            } else {
                i = 0;
            }
        } else if (this.projectType == 1) {     // 上色功能
            if (this.userSelectMode == 0) {
                i = 1;
            } else if (this.userSelectMode == 1) {
                // With strengthened de-noise, the second colorize page is preferred when two
                // exist, or the only one when one exists. Otherwise the first page is used, and
                // only when two exist. For example, with [2, 3] the result is 3 with strengthened
                // de-noise and 2 without.
                if (EnhanceController.getInstance().project.projectColorization.isStrengthenDeNoise) {
                    // 人像去噪上色
                    if (this.colorizeIndexes.size() == 2) {
                        i = ((Integer) this.colorizeIndexes.get(1)).intValue();
                    } else if (this.colorizeIndexes.size() == 1) {
                        i = ((Integer) this.colorizeIndexes.get(0)).intValue();
                    } else {
                        i = 0;
                    }
                } else if (this.colorizeIndexes.size() == 2) {
                    i = ((Integer) this.colorizeIndexes.get(0)).intValue();
                } else {
                    i = 0;
                }
            } else if (this.userSelectMode == 2) {
                i = ((Integer) this.serverIndexes.get(0)).intValue();
            } else {
                i = 0;
            }
        } else if (this.projectType == 4) {
            i = 1;
        } else if (this.projectType == 2) {      // 背景功能
            if (this.userSelectMode == 0) {
                // Type 2 pages are found by title, because skipped renderer outputs shift their
                // positions.
                i = this.titles.indexOf(getString(R.string.Normal));
            } else if (this.userSelectMode == 1) {
                i = this.titles.indexOf(getString(R.string.Background));
            } else if (this.userSelectMode == 2) {
                i = this.titles.indexOf(getString(R.string.Radial));
            } else if (this.userSelectMode == 3) {
                i = this.titles.indexOf(getString(R.string.Round));
            } else if (this.userSelectMode == 4) {
                i = this.titles.indexOf(getString(R.string.Line));
            } else {
                i = 0;
            }
        } else if (this.projectType == 6) {
            i = 1;
        } else if (this.projectType == 9) {     // scratch
            i = 1;
        } else {
            i = 0;
        }

        // Jumps to the start page without the scroll animation and sets its headline directly.
        this.viewPager.setCurrentItem(i, false);
        this.tvHeadline.setText(this.titles.get(i));
        this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public final void onPageSelected(int position) {
                super.onPageSelected(position);
                AlbumGalleryActivity.this.tvHeadline.setText(AlbumGalleryActivity.this.titles.get(position));
                // Position 0 is the source image, so the save button is hidden there; INVISIBLE
                // keeps its layout space.
                if (position == 0) {
                    AlbumGalleryActivity.this.btSave.setVisibility(View.INVISIBLE);
                } else {
                    AlbumGalleryActivity.this.btSave.setVisibility(View.VISIBLE);
                }
                // The headline is set before updateProBadge, which reads it to decide the badge.
                AlbumGalleryActivity.this.updateProBadge();
                AlbumGalleryActivity.this.updateIndicators(position);
            }
        });
        // Dots are first added at 5 dp with 3 dp margins; updateIndicators(i) below replaces these
        // with its own parameters.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(5.0f), ScreenUtils.dp2px(5.0f));
        lp.leftMargin = ScreenUtils.dp2px(3.0f);
        lp.rightMargin = ScreenUtils.dp2px(3.0f);
        this.pageIndicators = new ArrayList(this.bitmaps.size());
        for (int j = 0; j < this.bitmaps.size(); j++) {
            this.pageIndicators.add(new ImageView(this));
            ((ImageView) this.pageIndicators.get(j)).setImageResource(R.drawable.selector_preview_page_indicator);
            this.tabPointsView.addView((View) this.pageIndicators.get(j), lp);
        }
        updateIndicators(i);
        // Posted to the pager's queue, so GalleryActionTask kind 0 runs later on the UI thread.
        this.viewPager.post(new GalleryActionTask(this, 0));
    }


    /**
     * Created lazily and then reused, so show and dismiss act on the same dialog.
     */
    public final LoadingDialog5 getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog5(this);
        }
        return loadingDialog;
    }

    /**
     * Shows the dialog, then starts StorageCallback kind 1 in the background. In this class only
     * onResume dismisses the dialog, and only when dismissOnResume is set.
     */
    public final void showLoadingAndLoad() {
        getLoadingDialog().show();
        ThreadUtil.runInBackground(new StorageCallback(this,1));
    }

    /**
     * Type 0 (basic): mode 0 gives notAnyDeNoiseParam, 1 deNoiseHighParam, 3 deNoiseWaifuParam,
     * and 2 or any other value notDeNoiseWaifuParam. Type 1 (face): 0 gives
     * notAnyDeNoiseFaceParam, 1 deNoiseHighFaceParam, 2 notDeNoiseFaceParam, 3 deNoiseFaceParam,
     * and any other value notDeNoiseWaifuParam. Any other type gives serverParam.
     */
    public final EnhanceParam pickEnhanceParam(Project project, int type, int mode) {
        if (type == 0) {
            if (mode == 0) {
                return project.notAnyDeNoiseParam;
            }
            if (mode != 1) {
                return mode != 2 ? mode != 3 ? project.notDeNoiseWaifuParam : project.deNoiseWaifuParam : project.notDeNoiseWaifuParam;
            }
            return project.deNoiseHighParam;
        } else if (type != 1) {
            return project.serverParam;
        } else {
            if (mode == 0) {
                return project.notAnyDeNoiseFaceParam;
            }
            if (mode == 1) {
                return project.deNoiseHighFaceParam;
            }
            if (mode != 2) {
                return mode != 3 ? project.notDeNoiseWaifuParam : project.deNoiseFaceParam;
            }
            return project.notDeNoiseFaceParam;
        }
    }

    /**
     * Only type 2 changes the badge. It shows when the user is not VIP, the headline is the
     * Background title and the blur project is marked smart pro. Other types leave ivPro
     * untouched.
     */
    public final void updateProBadge() {
        if (this.projectType == 2) {
            Project project = BlurRenderer.getInstance().project;
            if (!PurchaseManager.isVip() && getApplication().getString(R.string.Background).contentEquals(this.tvHeadline.getText()) && project.projectBlur.isSmartPro) {
                this.ivPro.setVisibility(View.VISIBLE);
                return;
            }
            this.ivPro.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The foreground flag is written under the same lock other code reads it with.
        synchronized (this.lock) {
            this.isForeground = false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateProBadge();
        if (this.dismissOnResume && getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only blurBackground is recycled explicitly; the page bitmaps are just dropped from the
        // list.
        this.bitmaps.clear();
        BitmapUtil.recycle(blurBackground);
    }

    /**
     * Supplies one GalleryFragment per entry of bitmaps, looked up by pager position.
     */
    public final class GalleryPagerAdapter extends FragmentStateAdapter {

        /** The gallery the pages belong to (EventRelay kind 12 reaches its pager through it). */
        public final AlbumGalleryActivity gallery = AlbumGalleryActivity.this;

        public GalleryPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        @NonNull
        public final Fragment createFragment(int position) {
            // Each fragment gets a relay of kind 12 built on this adapter. For example, position 0
            // of 3 pages yields page 1 with pageCount 3.
            GalleryFragment frag = new GalleryFragment(new EventRelay(this, 12));
            Bitmap scaledBitmap = AlbumGalleryActivity.this.bitmaps.get(position);
            int total = AlbumGalleryActivity.this.pagerAdapter.getItemCount();
            frag.bitmap = scaledBitmap;
            frag.page = position + 1;
            frag.pageCount = total;
            return frag;
        }

        @Override
        public final int getItemCount() {
            // The count is read live from bitmaps, so it always matches the current list size.
            return AlbumGalleryActivity.this.bitmaps.size();
        }
    }
}
