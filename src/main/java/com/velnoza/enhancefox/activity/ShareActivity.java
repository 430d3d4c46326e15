/*
 * Shows the finished result of an edit and lets the user save or share it, either plain or through
 * a template. onCreate reads bmIndex from the intent and uses it to choose which shared editor
 * instance supplies the project, the original bitmap and the result bitmap. It then fills a
 * horizontal template list and sizes the preview card. The save and share buttons branch on the
 * selected template's type: "default" works on the result bitmap, "image" saves a per-template
 * bitmap as PNG and caches its Uri by template name, and "video" goes through the shared
 * VideoExportManager, with this activity set as its listener. Follow-up work runs as small task
 * objects, each given this activity and a kind number, on background or main threads through
 * ThreadUtil, and onDestroy recycles the bitmaps the screen or the shared editors still hold.
 */
package com.velnoza.enhancefox.activity;

import app.beauty.EventRelay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import display.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;
import com.velnoza.enhancefox.adapter.TemplateAdapter;
import com.velnoza.enhancefox.bean.video.ResultTemplate;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.databinding.ActivityShareBinding;
import com.velnoza.enhancefox.manager.AssetConfigManager;
import com.velnoza.enhancefox.manager.VideoExportManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

import java.util.ArrayList;
import java.util.HashMap;

import app.listeners.ClickAction;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.TaskRunnable4;
import app.listeners.DispatchRunnable;
import app.listeners.ShareTask;
import app.listeners.ShareListener;
import app.listeners.ShareTask3;
import app.listeners.ShareTask4;
import app.listeners.ShareTask5;

import app.listeners.ShareTask;

import app.util3.BitmapCache;
import app.util3.BitmapUtil;
import app.util3.BlurRenderer;
import app.util3.DehazeBitmapCache;
import app.util3.EditSession;
import app.util3.ImageProcessor;
import app.util3.ImageUtil;
import app.util3.MediaUtil;
import app.util3.PermissionHelper;
import app.util3.SavedDialogs;
import app.util3.ThreadUtil;
import app.util3.ToonBitmapCache;

import app.gl2.VideoTextureView2;

import app.video.export.TemplateSource;
import app.video.player.VideoPlayer2;

import app.dialog2.FrameRateShareTask;
import dialog.LoadingDialog;
import app.dialog2.ShareDialog;

import app.core.EditHistory;
import enhance.EnhanceController;
import share.ShareHelper;
import analytics.AnalyticsHelper;
import app.vision.FaceUtils;

public
class ShareActivity
extends AlbumShareActivity2
implements VideoExportManager.ExportListener, TemplateSource, VideoPlayer2.PlayerListener {

    public static final int      DEFAULT_PROJECT_TYPE = 0;
    /** Read by the screen's tasks when they first touch the class. */
    public static int requestCode;
    public static int sShareCount;
    /**
     * Chooses the data source in onCreate. The intent default is 301, which matches no case, so
     * the bitmaps stay null and onCreate finishes the screen.
     */
    public               int      bmIndex;
    /**
     * Selects which analytics events onViewClicked, generateVideo and onBackPressed log. The
     * intent default is DEFAULT_PROJECT_TYPE, 0.
     */
    public               int      projectType;

    @BindView(R.id.iv_more)
    public ImageView           btnMore;

    @BindView(R.id.iv_home)
    public ImageView btnHome;

    @BindView(R.id.panel_one_more)
    public OneMorePanel panelOneMore;

    @BindView(R.id.finish_toast)
    public SavedDialogView finishDialog;
    @BindView(R.id.bg_view)
    public View  bgView;

    public Project         project;
    public ShareDialog     shareDialog;
    public SavedDialogView loadingView;
    public LoadingDialog   loadingDialog;
    public PermissionHelper permissionHelper;

    public ActivityShareBinding binding;
    public String shareTitle;

    public ArrayList<ResultTemplate> templates;

    public Bitmap originBitmap;
    public Bitmap resultBitmap;

    public Bitmap                       defaultBitmap;

    public FrameRateShareTask frameRateShareTask;
    public boolean   isFromHistory  = false;

    // 模板分享列表相关
    public ResultTemplate resultTemplate;
    public TemplateAdapter templateAdapter;
    /**
     * True only when onCreate decoded originBitmap and resultBitmap from files itself (cases 307
     * and 306). Only then does onDestroy recycle them, because the other cases borrow bitmaps that
     * shared instances still reference.
     */
    public boolean         ownsBitmaps    = false;
    public boolean   popRateShown   = false;
    public Paint                 paint;

    public boolean playAfterSave = false;

    // 缓存
    public HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Both caches are keyed by template name. A Uri found in uriCache means that template's output
     * is already saved, so save only shows the banner and share reuses the Uri.
     */
    public HashMap<String, Uri> uriCache = new HashMap<>();

    public VideoTextureView2 textureView;
    public VideoPlayer2 videoPlayer;
    /** Set once the texture view is linked to the player and attached (ShareTask5 kind 2). */
    public boolean videoReady;
    public VideoTemplate videoTemplate;

    public Uri    shareUri;

    public boolean useToon = false;

    @Override
    public
    void prepare() {

    }

    @Override
    public
    void onPlayPaused() {

    }

    @Override
    public
    VideoTemplate getTemplate() {
        // Backing for the video export and player: the returned template and getDuration both come
        // from videoTemplate.
        return videoTemplate;
    }

    @Override
    public
    long getDuration() {
        // Widens to long before multiplying, so large durations cannot overflow int; a duration of
        // 15 gives 15000000. The method throws if videoTemplate is still null.
        return (long) videoTemplate.duration * 1000000L;
    }

    @Override
    public
    float[] getTransform() {
        // An empty array means no transform values are supplied.
        return new float[0];
    }

    public final
    float distance(PointF p1, PointF p2) {
        float dx = p1.x - p2.x;
        float dy = p1.y - p2.y;
        // Straight-line distance between the two points; for (0,0) and (3,4) it is sqrt(9 + 16) =
        // 5.
        return (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
    }

    @Override
    public
    void onReadyToUpload() {
        // Runs kind 0 of ShareTask4 off the calling thread, while onShareFinished posts kind 1 to
        // the main thread.
        ThreadUtil.runInBackground(new ShareTask4(this, 0));
    }

    @Override
    public
    void onShareFinished() {
        ThreadUtil.postToMain(new ShareTask4(this, 1));
    }


    public final LoadingDialog getLoadingDialog() {
        // Created lazily on first use and reused afterwards, so repeated generateVideo calls show
        // the same dialog instead of stacking new ones.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    // 生成视频
    public final
    void generateVideo() {
        if (projectType == 0) {
            AnalyticsHelper.logEventWithValue("图片增强_完成页_生成音乐视频", "3.4");
        } else if (projectType == 1) {
            AnalyticsHelper.logEventWithValue("黑白上色_完成页_生成音乐视频", "3.4");
        }

        // An exported Uri means the video already exists, so the finish banner is shown and no
        // export starts.
        if (VideoExportManager.getInstance().getExportedUri() != null) {
            showFinishDialog();
        } else {
            getLoadingDialog().show();
            // Must be assigned before the export is dispatched, so the manager's callbacks reach
            // this screen. Kind 24 is only dispatched when the manager already holds a template.
            VideoExportManager.getInstance().listener = this;
            VideoExportManager manager = VideoExportManager.getInstance();
            if (manager.template != null) {
                ThreadUtil.runInBackground(new DispatchRunnable(manager, 24));
            }
        }
    }

    public final
    void viewVideo() {
        // Shares the existing export directly; with no export yet it falls back to generateVideo,
        // and playAfterSave keeps whatever value the caller set.
        if (VideoExportManager.getInstance().getExportedUri() != null) {
            if (projectType == 0) {
                AnalyticsHelper.logEventWithValue("图片增强_完成页_查看音乐视频", "3.4");
            } else if (projectType == 1) {
                AnalyticsHelper.logEventWithValue("黑白上色_完成页_查看音乐视频", "3.4");
            }

            // Cleared here because the video is shared right away. It stays true only on the share
            // path that has to run generateVideo first.
            playAfterSave = false;
            FaceUtils.shareVideo(this, VideoExportManager.getInstance().getExportedUri());
        } else {
            generateVideo();
        }
    }

    @OnClick({R.id.bt_save, R.id.bt_share})
    public void onViewClicked(View view) {
        // Drops rapid repeated taps so a save or share cannot start twice in a row.
        if (ScreenUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.bt_save:
                // Nothing is selected when the template list was empty, so neither button does
                // anything.
                if (resultTemplate == null) return;
                if ("default".equalsIgnoreCase(resultTemplate.type)) {
                    Uri uri = uriCache.get(resultTemplate.name);
                    if (uri != null) {
                        showFinishDialog();
                        return;
                    }

                    // A default save with no cached Uri hands the work to ShareTask5 kind 0 in the
                    // background, and only when the result bitmap is usable.
                    if (BitmapUtil.isBitmapValid(resultBitmap)) {
                        ThreadUtil.runInBackground(new ShareTask5(this, 0));
                    }
                } else {
                    AnalyticsHelper.logEventWithValue(shareTitle + "_完成页_模板" + resultTemplate.id + "_保存", "4.0");
                    if ("video".equalsIgnoreCase(resultTemplate.type)) {
                        playAfterSave = false;
                        generateVideo();
                    } else if ("image".equalsIgnoreCase(resultTemplate.type)) {
                        Uri uri = uriCache.get(resultTemplate.name);
                        if (uri != null) {
                            showFinishDialog();
                        } else {
                            Bitmap bitmap = bitmapCache.get(resultTemplate.name);
                            if (BitmapUtil.isBitmapValid(bitmap)) {
                                // Saved on the calling thread. On success the Uri is read from
                                // ImageUtil.lastUri right after the save and stored under the
                                // template name, so a second save only shows the banner.
                                boolean success = MediaUtil.savePhoto(this, bitmap, "png");
                                if (success) {
                                    uri = ImageUtil.lastUri;
                                    uriCache.put(resultTemplate.name, uri);
                                }
                                // The banner is shown even when savePhoto fails; it is skipped
                                // only when the template has no valid cached bitmap.
                                showFinishDialog();
                            }
                        }
                    }
                }
                break;

            case R.id.bt_share:
                if (resultTemplate == null) return;
                if ("default".equalsIgnoreCase(resultTemplate.type)) {
                    AnalyticsHelper.logEventWithValue(shareTitle + "_完成页_照片_分享", "4.3");

                    // A known shareUri is shared directly. Otherwise the bottom layout is made
                    // visible before the frame layout is captured, so it is part of the
                    // screenshot.
                    if (shareUri != null) {
                        new ShareHelper(this).shareImage(shareUri);
                    } else {
                        binding.bottomLayout2.setVisibility(View.VISIBLE);
                        Bitmap screenshot = BitmapUtil.viewToBitmap(binding.frameLayout);

                        int curvature = ScreenUtils.dp2px(4);

                        Bitmap dstBitmap;
                        // An invalid capture is passed on unchanged instead of being masked.
                        if (!BitmapUtil.isBitmapValid(screenshot)) {
                            dstBitmap = screenshot;
                        } else {
                            int bmW = screenshot.getWidth();
                            int bmH = screenshot.getHeight();

                            // Rounds the poster's corners: an opaque rounded rectangle is drawn
                            // first, then the screenshot is drawn with SRC_IN, which keeps
                            // screenshot pixels only where the mask is opaque, so the corners
                            // become transparent.
                            dstBitmap = Bitmap.createBitmap(bmW, bmH, Bitmap.Config.ARGB_8888);

                            Canvas maskCanvas = new android.graphics.Canvas(dstBitmap);
                            Paint paint  = new Paint();

                            Rect  rect  = new Rect(0, 0, bmW, bmH);
                            RectF rectF = new RectF(rect);
                            paint.setAntiAlias(true);
                            maskCanvas.drawARGB(0, 0, 0, 0);
                            // Only the alpha of this colour matters under SRC_IN; the RGB channels
                            // are replaced by the screenshot.
                            paint.setColor(0xff424242);
                            maskCanvas.drawRoundRect(rectF, curvature, curvature, paint);

                            PorterDuff.Mode       dstMode = PorterDuff.Mode.SRC_IN;
                            PorterDuffXfermode    xFerMode   = new PorterDuffXfermode(dstMode);
                            paint.setXfermode(xFerMode);
                            maskCanvas.drawBitmap(screenshot, rect, rect, paint);
                        }

                        binding.posterImage.setImageBitmap(dstBitmap);
                        // Both the raw capture and the rounded copy are handed to kind 8 on a
                        // background thread after the poster view shows the rounded one.
                        ThreadUtil.runInBackground(new app.dispatch.DispatchRunnable(this, screenshot, dstBitmap, 8));
                    }

                    if (projectType == 0) {
                        AnalyticsHelper.logEventWithValue("图片增强_完成页_系统分享", "3.4");
                        if (isFromHistory) {
                            AnalyticsHelper.logEventWithValue("完成页_历史页_完成图片增强_分享更多", "1.0");
                        } else {
                            AnalyticsHelper.logEventWithValue("完成页_主页_完成图片增强_分享更多", "1.0");
                        }
                    } else if (projectType == 1) {
                        AnalyticsHelper.logEventWithValue("黑白上色_完成页_系统分享", "3.4");
                    } else if (projectType == 9) {
                        AnalyticsHelper.logEventWithValue("划痕修复_完成页_分享", "3.8");
                    } else if (projectType == 10) {
                        AnalyticsHelper.logEventWithValue("照片去雾_完成页_分享", "3.8");
                    }
                } else {
                    AnalyticsHelper.logEventWithValue(shareTitle + "_完成页_模板" + resultTemplate.id + "_分享", "4.0");
                    if ("video".equalsIgnoreCase(resultTemplate.type)) {
                        // Marks a share request before viewVideo. If the video must still be
                        // exported, the flag stays true; if an export exists, viewVideo clears it
                        // and shares at once.
                        playAfterSave = true;
                        viewVideo();
                    } else if ("image".equalsIgnoreCase(resultTemplate.type)) {
                        Uri uri = uriCache.get(resultTemplate.name);
                        if (uri != null) {
                            new ShareHelper(this).shareImage(uri);
                        } else {
                            Bitmap bitmap = bitmapCache.get(resultTemplate.name);
                            if (BitmapUtil.isBitmapValid(bitmap)) {
                                // Share first saves the bitmap to get a Uri and caches it; if the
                                // save fails, nothing is shared.
                                if (MediaUtil.savePhoto(this, bitmap, "png")) {
                                    uri = ImageUtil.lastUri;
                                    uriCache.put(resultTemplate.name, uri);
                                    new ShareHelper(this).shareImage(uri);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public
    void onPlayFinished() {
        if (videoPlayer != null) {
            // Leaves the player at the end of the template, using the same million-scaled value
            // that getDuration returns.
            videoPlayer.seekTo(getDuration());
        }
    }

    public final
    void updateResultLayout(Bitmap bitmap) {
        if (!BitmapUtil.isBitmapValid(bitmap)) return;

        // Width over height of the bitmap; a 1000x500 bitmap gives 2.0.
        float scale = 1f * bitmap.getWidth() / bitmap.getHeight();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.cardView.getLayoutParams();
        int containerW = binding.itemLayout1.getWidth();
        int containerH = binding.itemLayout1.getHeight();

        // Fits the card inside itemLayout1 and keeps the bitmap's aspect ratio. A container
        // 600x900 (ratio 0.67) with scale 2.0 gives width 600 and height 300. With scale 0.5 the
        // container is wider, so height 900 and width 450.
        if (1f * containerW / containerH > scale) {
            lp.height = containerH;
            lp.width = (int) (containerH * scale);
        } else {
            lp.width = containerW;
            lp.height = (int) (containerW / scale);
        }

        binding.cardView.setLayoutParams(lp);
        binding.previewImage.setImageBitmap(bitmap);

        // The original image goes to qrImage, while closeImage gets either defaultBitmap or the
        // result, depending on the template.
        binding.qrImage.setImageBitmap(originBitmap);

        Bitmap b = null;
        // defaultBitmap is set only by the 302/303/312 case, so every other case shows
        // resultBitmap here.
        if (defaultBitmap != null &&
            "default".equalsIgnoreCase(resultTemplate.type)) {
            b = defaultBitmap;
        } else {
            b = resultBitmap;
        }
        binding.closeImage.setImageBitmap(b);

        // closeImage is drawn only inside a band from 167dp to 334dp across and 390dp down; the
        // rest of the view is cut off.
        Rect clipRect = new Rect(
                ScreenUtils.dp2px(167),
                0,
                ScreenUtils.dp2px(167 * 2),
                ScreenUtils.dp2px(195 * 2));
        binding.closeImage.setClipBounds(clipRect);
    }

    @Override
    public
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);

        useToon = getIntent().getBooleanExtra("useToon", false);
        getIntent().getBooleanExtra("hasPopRate", false);
        bmIndex     = getIntent().getIntExtra("bmIndex", 301);
        isFromHistory = getIntent().getBooleanExtra("isFromHistory", false);

        projectType = getIntent().getIntExtra("projectType", DEFAULT_PROJECT_TYPE);
        Log.d("ShareActivity", "initView: " + bmIndex + " " + projectType);

        boolean    shouldQuit = false;
        // The screen opens on a saved result: the "saved" banner slides in and out.
        finishDialog.showSaveDialog();
        // Copied into a new list, so removing an entry below does not change the list held by
        // AssetConfigManager.
        templates = new ArrayList<>(AssetConfigManager.getInstance().getTemplates());
        if (templates.size() > 0) {
            // The first template is selected before the removal below, and removing index 1 never
            // changes index 0, so the selection stays valid.
            resultTemplate = templates.get(0);
        }

        // The second template stays only for bmIndex 317 or when useToon is set; in every other
        // case it is dropped whenever it exists.
        if (bmIndex != 317 && templates.size() > 1 && !useToon) {
            templates.remove(1);
        }

        // Each case takes the project and bitmaps from the shared instance of one editor. Several
        // cases only borrow bitmaps that stay referenced there, while 307 and 306 decode their own
        // from file paths.
        switch (bmIndex) {
            case 302:
            case 303:
            case 312:
                shareTitle = "图片增强";
                binding.titleText.setText(R.string.share_title_enhance);
                project = EnhanceController.getInstance().project;
                originBitmap = EnhanceController.getInstance().getOrBlankBitmap();
                resultBitmap = EnhanceController.getInstance().resultBitmap;
                defaultBitmap = EnhanceController.getInstance().cachedBitmap;
                break;

            case 304:
            case 305:
            case 313:
                shareTitle = "黑白上色";
                binding.titleText.setText(getString(R.string.share_title_colorize));
                project = EnhanceController.getInstance().project;
                originBitmap = EnhanceController.getInstance().getOrBlankBitmap();
                resultBitmap = EnhanceController.getInstance().resultBitmap;
                break;

            case 311:
                shareTitle = "人像美颜";
                binding.titleText.setText(getString(R.string.share_title_selfie));
                project = EditSession.getInstance().project;
                originBitmap = EditSession.getInstance().previewBitmap;
                resultBitmap = EditSession.getInstance().resultBitmap;
                break;

            case 314:
                shareTitle = "照片调整";
                binding.titleText.setText(getString(R.string.share_title_adjust));
                project = ImageProcessor.getInstance().project;
                // Without a project there is nothing to show. finish() is called, and shouldQuit
                // skips the list and preview setup below.
                if (project == null) {
                    finish();
                    shouldQuit = true;
                } else {
                    originBitmap = ImageProcessor.getInstance().getOriginal();
                    resultBitmap = ImageProcessor.getInstance().mask;
                }
                break;

            case 307:
                shareTitle = "杂物擦除";
                binding.titleText.setText(getString(R.string.share_title_retouch));
                project = EditHistory.instance.project;
                if (project == null) {
                    finish();
                    shouldQuit = true;
                } else {
                    Log.e("ShareActivity", "initView: " + project.projectRetouch.resultPath);
                    originBitmap = BitmapUtil.decodeFileUpright(project.curOrigin);
                    resultBitmap = BitmapUtil.decodeFileUpright(project.projectRetouch.resultPath);
                    // These bitmaps were decoded here and are owned by this screen, so onDestroy
                    // must recycle them.
                    ownsBitmaps = true;
                }
                break;

            case 306:
                shareTitle = "背景模糊";
                binding.titleText.setText(getString(R.string.share_title_blur));
                project = BlurRenderer.getInstance().project;
                if (project == null) {
                    finish();
                    shouldQuit = true;
                } else {
                    String resultPath = project.projectBlur.sharePath;
                    // Falls back to resultPath when sharePath is null or empty.
                    if (TextUtils.isEmpty(resultPath)) {
                        resultPath = project.projectBlur.resultPath;
                    }
                    originBitmap = BitmapUtil.decodeFileUpright(project.curOrigin);
                    resultBitmap = BitmapUtil.decodeFileUpright(resultPath);
                    ownsBitmaps = true;
                }
                break;

            case 315:
                shareTitle = "划痕修复";
                binding.titleText.setText(getString(R.string.share_title_deScratch));
                project = BitmapCache.getInstance().project;
                originBitmap = BitmapCache.getInstance().primaryBitmap;
                resultBitmap = BitmapCache.getInstance().tertiaryBitmap;
                break;

            case 316:
                shareTitle = "照片去雾";
                binding.titleText.setText(getString(R.string.share_title_deHaze));
                project = DehazeBitmapCache.getInstance().project;
                originBitmap = DehazeBitmapCache.getInstance().originBitmap;
                resultBitmap = DehazeBitmapCache.getInstance().dehazeAux;
                break;

            case 317:
                shareTitle = "漫画滤镜";
                binding.titleText.setText(getString(R.string.share_title_toon));
                project = ToonBitmapCache.getInstance().project;
                originBitmap = ToonBitmapCache.getInstance().originBitmap;
                resultBitmap = ToonBitmapCache.getInstance().toonAux;
                break;

            case 318:
                shareTitle = "choose from album";
                binding.titleText.setText(getString(R.string.share_title_choose_from_album));
                project = EnhanceController.getInstance().project;
                originBitmap = EnhanceController.getInstance().getOrBlankBitmap();
                resultBitmap = EnhanceController.getInstance().resultBitmap;
                break;

            default:
                break;
        }

        if (!shouldQuit) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            binding.shareList.setLayoutManager(layoutManager);
            templateAdapter = new TemplateAdapter(this);
            templateAdapter.templates = templates;

            Bitmap bitmap = resultBitmap;
            if (BitmapUtil.isBitmapValid(bitmap)) {
                // The placeholder is a separate, immutable copy, so recycling resultBitmap in
                // onDestroy does not affect a bitmap the adapter may still draw.
                Bitmap tmpBitmap = bitmap.copy(bitmap.getConfig(), false);
                templateAdapter.placeholderBitmap = tmpBitmap;
            }

            binding.shareList.setAdapter(templateAdapter);
            // Template taps are routed back to this activity through EventRelay with kind 9.
            templateAdapter.listener = new EventRelay(this, 9);

            // Posted to the card view rather than run now, so it runs after the view is attached
            // and laid out. updateResultLayout reads the container size, which is still zero
            // before layout.
            binding.cardView.post(new ShareTask(this, 0));

            binding.shareImage.setImageResource(R.drawable.qrcode_gp);
        }

        // These listeners are installed even when the screen is already finishing.
        panelOneMore.setHide(true);
        panelOneMore.setCallback(new ShareListener(this));

        btnHome.setOnClickListener(new ClickRouter(this,10));
        btnMore.setOnClickListener(new ClickRouter2(this, 11));

        binding.bottomLayout2.setOnClickListener(ClickAction.shareAction);

        // Final guard: a missing or unusable result (the default bmIndex 301, for example) closes
        // the screen.
        if (!BitmapUtil.isBitmapValid(resultBitmap)) {
            finish();
        }
    }

    @Override
    public
    void onDestroy() {
        super.onDestroy();

        // Kind 23 runs on the export manager in the background as the screen goes away.
        ThreadUtil.runInBackground(new TaskRunnable4(VideoExportManager.getInstance(), 23));

        EnhanceController enhanceController = EnhanceController.getInstance();
        Bitmap enhanceResult = enhanceController.resultBitmap;
        // Results held by EnhanceController and BitmapCache are recycled and nulled whichever
        // bmIndex opened the screen. The null and isRecycled checks make repeated destroys
        // harmless.
        if (enhanceResult != null && !enhanceResult.isRecycled()) {
            enhanceController.resultBitmap.recycle();
            enhanceController.resultBitmap = null;
        }
        EnhanceController enhanceController1 = EnhanceController.getInstance();
        Bitmap enhanceCached = enhanceController1.cachedBitmap;
        if (enhanceCached != null && !enhanceCached.isRecycled()) {
            enhanceController1.cachedBitmap.recycle();
            enhanceController1.cachedBitmap = null;
        }
        BitmapCache scratchCache = BitmapCache.getInstance();
        Bitmap scratchResult = scratchCache.tertiaryBitmap;
        if (scratchResult != null && !scratchResult.isRecycled()) {
            scratchCache.tertiaryBitmap.recycle();
            scratchCache.tertiaryBitmap = null;
        }

        if (bitmapCache != null) {
            // Template bitmaps held in bitmapCache are recycled, and the map is cleared so no
            // recycled bitmap stays reachable through it.
            for (Bitmap bitmap : bitmapCache.values()) {
                BitmapUtil.recycleBitmap(bitmap);
            }
            bitmapCache.clear();
        }

        // 要释放的一些Bitmap数据
        if (ownsBitmaps) {
            BitmapUtil.recycleBitmap(originBitmap);
            BitmapUtil.recycleBitmap(resultBitmap);
        }
    }

    @Override
    public
    void onPause() {
        super.onPause();
        // The saved banner is hidden whenever the screen leaves the foreground.
        finishDialog.setVisibility(View.GONE);
    }

    @Override
    public
    void onBackPressed() {
        // Only the listed project types log a back event; any other type, 1 for example, goes
        // straight to finish().
        switch (projectType) {
            case 0:
                if (isFromHistory) {
                    AnalyticsHelper.logEventWithValue("完成页_历史页_完成图片增强_返回", "1.0");
                } else {
                    AnalyticsHelper.logEventWithValue("完成页_主页_完成图片增强_返回", "1.0");
                }
                break;
            case 4:
                AnalyticsHelper.logEventWithValue("人像美颜_完成页_返回", "2.8");
                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_进入_完成页", "2.8");
                break;
            case 6:
                AnalyticsHelper.logEventWithValue("照片调整_完成页_返回", "2.9");
                AnalyticsHelper.logEventWithValue("照片调整_编辑页_进入_完成页", "2.9");
                break;
            case 8:
                AnalyticsHelper.logEventWithValue("视频增强_编辑页_进入_完成页", "3.7");
                break;
            case 9:
                AnalyticsHelper.logEventWithValue("划痕修复_完成页_返回", "3.8");
                break;
            case 10:
                AnalyticsHelper.logEventWithValue("照片去雾_完成页_返回", "3.8");
                break;
            case 11:
                AnalyticsHelper.logEventWithValue("漫画滤镜_编辑页_进入_完成页", "4.1");
                break;
        }

        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results are forwarded only when a helper has been set and the result array is not empty.
        if (permissionHelper != null && grantResults.length > 0) {
            permissionHelper.onRequestResult(grantResults);
        }
    }

    public final void showFinishDialog() {
        // Skips the banner when views are not bound or the activity is going away, so nothing is
        // attached to a dead window.
        if (binding == null || isDestroyed() || isFinishing()) return;

        if (loadingView == null) {
            // Created once on itemLayout2 and then reused, so repeated saves show the same view
            // instead of stacking copies.
            loadingView = SavedDialogs.showSavedDialog(this, binding.itemLayout2);
        }
        loadingView.setVisibility(View.VISIBLE);
        // One second after the banner appears, ShareTask3 kind 0 runs on the view's thread.
        loadingView.postDelayed(new ShareTask3(this, 0), 1000);
    }
}
