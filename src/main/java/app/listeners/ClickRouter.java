/*
 * Routes a view click to one of about thirty handlers, picked by the integer kind given at
 * construction, with target cast to the type that case expects. Each case works on the fields and
 * methods of its target activity or panel: it logs analytics, shows dialogs, starts activities, or
 * hands slow work to ThreadUtil.runInBackground. Some branches keep state on the target across
 * clicks, such as lazily created dialogs or a lock-guarded busy flag. The pair (target, kind) must
 * match, since a wrong target type throws ClassCastException when the click arrives.
 */
package app.listeners;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.welnolix.perfectme.view.gltouch.GLFaceAnimView;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.activity.PurchaseTestAActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.SplashPurchaseActivity;
import com.velnoza.enhancefox.activity.album.AlbumCropActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumGalleryActivity;
import com.velnoza.enhancefox.activity.album.AlbumPhotoShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumRenameActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumCropSaveRunnable;
import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateShareActivity;
import com.velnoza.enhancefox.adapter.AlbumMoveAdapter;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.GuideHighlighter;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.dialog.FailToRestoreDialog;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import analytics.AnalyticsHelper;
import app.beauty.ListenerAdapter;
import app.click.AlbumMovePanel;
import app.click.AlbumPhotoEditPanel;
import app.click.AlbumPhotoMorePanel;
import app.click.BeautyBodyPanel;
import app.click.FaceAnimExportController;
import app.click.FaceAnimExportPanel;
import app.dialog2.AlbumFaResult;
import app.dialog2.LoadingDialog2;
import app.dialog2.RemoveWatermarkDialog;
import app.face.task.AppConfig;
import app.face.task.FaceAnimTask;
import app.face.task.FaceDetector;
import app.util3.BlurRenderer;
import app.util3.CountryUtil;
import app.util3.ImageUtil;
import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;
import app.util3.TipsToast;
import app.util3.ToastUtil;
import engine.ImageEngine;
import cut.CutPlayer;
import share.ShareHelper;
import util.ScreenUtils;

import java.util.ArrayList;

/**
 * Shared click listener; {@code kind} selects which target's click handling runs.
 */
public final class ClickRouter
        implements View.OnClickListener
{
    /**
     * Selects the case in onClick; 0 to 28 are explicit cases and any other value falls to
     * default, which treats target as a FaceAnimExportPanel.
     */
    public final int kind;
    /**
     * Receiver of the click's action; its runtime type must be the one cast to by the case chosen
     * by kind.
     */
    public final Object target;

    public ClickRouter(Object target, int kind) { this.kind = kind; this.target = target; }

    @Override
    public final void onClick(View v)
    {
        // Each case reads and changes only its own target; a case that returns early skips
        // everything after the switch, which is nothing here.
        switch (kind)
        {
            case 0:
            {
                final CollageFinishActivity a = (CollageFinishActivity) target;
                AnalyticsHelper.logEventWithValue("照片扫描_相册页_更多_拼图_分享","3.4");
                // An unsaved collage is first saved in the background by CollageFinishTask; an
                // already saved one is shared at once from the last URI ImageUtil recorded.
                if (!a.isSaved) {
                    ThreadUtil.runInBackground(new CollageFinishTask(a, 0));
                } else {
                    new ShareHelper(a).shareImage(ImageUtil.lastUri);
                }
            }
            break;

            case 1:
            {
                final ColorizeEditActivity a = (ColorizeEditActivity) target;
                // isFastClick debounces repeated taps, so a quick double tap does not open the
                // model dialog twice.
                if (!ScreenUtils.isFastClick()) {
                    AnalyticsHelper.logEventWithValue("编辑页_黑白上色_点击算法引导问号按钮","1.9");
                    AnalyticsHelper.logEventWithValue("新引导方式_黑白上色_点击问号进入","2.5");
                    // The dialog is shown for the activity's current mode, so its content follows
                    // whichever mode is selected now.
                    a.showQueryModelDialog(a.currentMode);
                }
            }
            break;

            case 2:
            {
                final EhVideoResultActivity a = (EhVideoResultActivity) target;
                // With ready true and tab 0 the click only switches the screen into adjust mode;
                // every other state reloads the video behind a loading view.
                if (a.ready)
                {
                    if (a.tabIndex == 0)
                    {
                        // Enables adjust and reset but disables enhance, and swaps the bottom bar
                        // for the adjust bar, so only adjust controls can be used in this mode.
                        a.binding.adjustButton.setEnabled(true);
                        a.binding.videoView.setShowAdjust(true);
                        a.binding.btnReset.setEnabled(true);
                        a.binding.btnEnhance.setEnabled(false);
                        a.binding.bottomBar.setVisibility(View.INVISIBLE);
                        a.binding.adjustBar.setVisibility(View.VISIBLE);
                        a.binding.titleText.setText(a.adjustTitle);
                    }
                    else
                    {
                        // isLoading and the visible loading view are set before changeVideoPath,
                        // so the UI is marked busy before the reload begins.
                        a.isLoading = true;
                        a.binding.loadingView.setVisibility(View.VISIBLE);
                        // Start and end times are set to 0 only for non-model projects; model
                        // projects keep their set range.
                        if (!a.project.isModel)
                        {
                            a.binding.videoView.setStartTime(0L);
                            a.binding.videoView.setEndTime(0L);
                        }
                        // In the ready state completion goes to VideoResultListener, while the
                        // not-ready path at the same call uses ListenerAdapter kind 7, so each
                        // state gets its own follow-up.
                        a.binding.videoView.changeVideoPath(a.videoPath, new VideoResultListener(a));
                    }
                }
                else
                {
                    a.isLoading = true;
                    a.binding.loadingView.setVisibility(View.VISIBLE);
                    if (!a.project.isModel)
                    {
                        a.binding.videoView.setStartTime(0L);
                        a.binding.videoView.setEndTime(0L);
                    }
                    a.binding.videoView.changeVideoPath(a.videoPath, new ListenerAdapter(a, 7));
                }
            }
            break;

            case 3:
            {
                final EhVideoShareActivity a = (EhVideoShareActivity) target;
                AnalyticsHelper.logEventWithValue("视频增强_完成页_返回","3.7");
                a.finish();
            }
            break;

            case 4:
            {
                final EnhanceEditActivity a = (EnhanceEditActivity) target;
                AnalyticsHelper.logEventWithValue("图片增强_去水印", "5.5");
                // The watermark dialog is built on first click and kept on the activity, so later
                // clicks reuse the same instance and its callback.
                if (a.removeWatermarkDialog == null) {
                    a.removeWatermarkDialog = new RemoveWatermarkDialog(a, new EnhanceEditCallback(a));
                }
                a.removeWatermarkDialog.show();
            }
            break;

            case 5:
            {
                final GalleryActivity a = (GalleryActivity) target;
                // Nothing happens on a fast repeat tap or while the pager shows its first page.
                if (!ScreenUtils.isFastClick() && a.viewPager.getCurrentItem() != 0) {
                    // Under a.lock the isForeground flag acts as a busy marker: a click that finds
                    // it set returns at once, so only one save flow starts at a time.
                    synchronized (a.lock) {
                        if (a.isForeground) {
                            return;
                        }
                        a.isForeground = true;
                    }
                    // For project type 2 with the headline showing the Background string and a
                    // smart-pro blur, the click opens the blur gallery instead and clears the busy
                    // flag itself before returning.
                    if (a.projectType == 2) {
                        Project project = BlurRenderer.getInstance().project;
                        if (a.getApplication().getString(R.string.Background)
                                .equals(a.tvHeadline.getText())) {
                            if (project.projectBlur.isSmartPro) {
                                NavUtil.startTargetActivity(a, "BlurGallery");
                                a.isForeground = false;
                                return;
                            }
                        }
                    }
                    // Project types 2, 3, 4, 6 and 10 count as multiple-image saves and go
                    // straight to GalleryTask; all other types take the single-image path below.
                    boolean multiple = false;
                    int type = a.projectType;
                    switch (type) {
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                        case 10:
                            multiple = true;
                            break;
                    }
                    if (multiple) {
                        GuideHighlighter.showHighlight(a, new GalleryTask(a, 0), a.ivSave);
                    } else {
                        int currentItem = a.viewPager.getCurrentItem();
                        // The server-trial checks apply when the current page is in serverIndexes
                        // or the project type is 9 or 11; the assignment inside the condition only
                        // reloads type, which already equals projectType.
                        if (a.serverIndexes.contains(currentItem) || (type = a.projectType) == 9 || type == 11) {
                            if (!PurchaseManager.isVip()) {
                                AnalyticsHelper.logEventWithValue("增强超分试用_保存", "3.8");
                                AnalyticsHelper.logEventWithValue("增强超分试用_保存_" + CountryUtil.getRegionName(), "3.8");
                            }
                            // Counts saves made during a server trial in MMKV storage.
                            if (UserManager.getInstance().isUsingServerTrial()) {
                                String sp_key = "SAVE_SERVER_TRIAL_TIMES";
                                // The stored count stops at 4 because only values below 5 are
                                // written. For example stored 0 gives 1 and is written, stored 1
                                // gives 2, and stored 4 gives 5, which is not written.
                                int saveTimes = MmkvPrefs.getInt(sp_key, 0) + 1;
                                if (saveTimes < 5) {
                                    MmkvPrefs.putInt(sp_key, saveTimes);
                                }
                                // Only on the second save, and only if the user has not rated, the
                                // flow sets isLoadingPending, logs a regional event and opens the
                                // ServerTrialSave2 page instead of saving.
                                if (saveTimes == 2 && !MmkvPrefs.getBoolean("is_rated", false)) {
                                    a.isLoadingPending = true;
                                    AnalyticsHelper.logEventWithValue(android.support.v4.media.TextHelpers.startBuilder("增强超分试用_")
                                            .append(CountryUtil.getRegionName()).append("_保存_内购页")
                                            .toString(), "3.8");
                                    NavUtil.startTargetActivity(a, "ServerTrialSave2");
                                    return;
                                }
                            }
                            // An expired server trial also routes to the ServerTrialSave2 page and
                            // skips the save.
                            if (UserManager.getInstance().isUsingServerTrial() && !UserManager.getInstance().isServerTrialValid()) {
                                AnalyticsHelper.logEventWithValue(android.support.v4.media.TextHelpers.startBuilder("增强超分试用_")
                                        .append(CountryUtil.getRegionName()).append("_保存_内购页").toString(),
                                        "3.8");
                                NavUtil.startTargetActivity(a, "ServerTrialSave2");
                                return;
                            }
                        }
                        // Single-image saves end here; GalleryLoadRunnable kind 1 runs after the
                        // guide highlight on the save icon.
                        GuideHighlighter.showHighlight(a, new GalleryLoadRunnable(a, 1), a.ivSave);
                    }
                }
            }
            break;

            case 6:
            {
                final HistoryCodeActivity a = (HistoryCodeActivity) target;
                a.onBackPressed();
            }
            break;

            case 7:
            {
                final IvCodeImportActivity a = (IvCodeImportActivity) target;
                a.finish();
            }
            break;

            case 8:
            {
                final MusicAlbumFinishActivity a = (MusicAlbumFinishActivity) target;
                // The button is disabled only while this handler runs; the re-enable below happens
                // right after the background job is queued, not when it finishes.
                v.setEnabled(false);
                AnalyticsHelper.logEventWithValue("照片扫描_相册页_管理_音乐影集_保存", "3.3");
                if(!a.isSaved) {
                    // The saving dialog is created here and passed to the background job along
                    // with the activity.
                    LoadingDialog2 dialog = new AlbumFaResult(a, a.getString(R.string.saving));
                    dialog.show();
                    ThreadUtil.runInBackground(new com.applovin.exoplayer2.b.c0_2(a, dialog, 18));
                } else {
                    a.showSavedTip();
                }
                v.setEnabled(true);
            }
            break;

            case 9:
            {
                final PurchaseTestAActivity a = (PurchaseTestAActivity) target;
                // Opens the agreement page in a browsable activity through a VIEW intent; the
                // activity stays open behind it.
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse("https://www.terms-page.example/agreement.html"));
                intent.addCategory("android.intent.category.BROWSABLE");
                a.startActivity(intent);
            }
            break;

            case 10:
            {
                final ShareActivity a = (ShareActivity) target;
                // This handler opens MainActivity but does not finish this activity itself.
                a.setResult(Activity.RESULT_OK);
                a.startActivity(new Intent(a, MainActivity.class));
                AnalyticsHelper.logEventWithValue(a.shareTitle + "_完成页_Home", "4.0");
                if (a.projectType == 0) {
                    if (a.isFromHistory) {
                        AnalyticsHelper.logEventWithValue("完成页_历史页_完成图片增强_主页", "1.0");
                    } else {
                        AnalyticsHelper.logEventWithValue("完成页_主页_完成图片增强_主页", "1.0");
                    }
                }
            }
            break;

            case 11:
            {
                final SplashPurchaseActivity a = (SplashPurchaseActivity) target;
                AnalyticsHelper.logEventWithValue("恢复购买_点击", "1.3");
                // The restore-failure dialog is created on first use and kept on the activity for
                // later clicks.
                if (a.failToRestoreDialog == null) {
                    a.failToRestoreDialog = new FailToRestoreDialog(a);
                }
                a.failToRestoreDialog.show();
            }
            break;

            case 12:
            {
                final AlbumCropActivity a = (AlbumCropActivity) target;
                AnalyticsHelper.logEventWithValue("照片扫描_编辑页_裁剪_完成裁剪", "3.6");
                // The loading view is shown before the background save starts, so it covers the
                // whole crop save.
                a.binding.loadingView.setVisibility(View.VISIBLE);
                // corner points as x,y pairs; take their bounding box
                float[] cropPos = a.binding.cropView.getResultPos();
                // cropPos must hold at least eight floats, four x,y corners; even indices are x
                // and odd are y. For corners (10,20),(90,15),(95,80),(5,85) the box is x 5 to 95
                // and y 15 to 85.
                float minX = Math.min(Math.min(cropPos[0], cropPos[2]), Math.min(cropPos[4], cropPos[6]));
                float minY = Math.min(Math.min(cropPos[1], cropPos[3]), Math.min(cropPos[5], cropPos[7]));
                float maxX = Math.max(Math.max(cropPos[0], cropPos[2]), Math.max(cropPos[4], cropPos[6]));
                float maxY = Math.max(Math.max(cropPos[1], cropPos[3]), Math.max(cropPos[5], cropPos[7]));
                // AlbumCropSaveRunnable takes each axis as max then min.
                ThreadUtil.runInBackground(new AlbumCropSaveRunnable(a, maxX, minX, maxY, minY, cropPos));
            }
            break;

            case 13:
            {
                final AlbumDetailActivity a = (AlbumDetailActivity) target;
                a.openRenameAlbum();
            }
            break;

            case 14:
            {
                final AlbumFaChooseActivity a = (AlbumFaChooseActivity) target;
                FaceAnim t = a.selectedFaceAnim;
                // Only a selected animation with state 1 is gated for non-VIP users, who get the
                // purchase page; a null selection, another state or a VIP user opens the editor.
                if (t != null && t.state == 1 && !PurchaseManager.isVip())
                {
                    AnalyticsHelper.logEventWithValue("照片扫描_编辑页_FA_内购页", "3.3");
                    NavUtil.startTargetActivity(a, "AlbumFaChooseActivity");
                }
                else
                {
                    Intent intent = new Intent(a, AlbumFaEditActivity.class);
                    // The selected FaceAnim goes to AlbumFaEditActivity as the faceAnim extra, so
                    // it must be storable in an Intent.
                    intent.putExtra("faceAnim", a.selectedFaceAnim);
                    a.startActivity(intent);
                }
            }
            break;

            case 15:
            {
                final AlbumFaEditActivity a = (AlbumFaEditActivity) target;
                if (!ScreenUtils.isFastClick())
                {
                    GLFaceAnimView animView = a.binding.faceAnimView;
                    // The detecting flag on the view blocks a second detection while one is
                    // running.
                    if (!animView.detecting)
                    {
                        // The global detectRunning flag is set before detection starts, so other
                        // code that reads AppConfig sees detection as running from the first step.
                        AppConfig.instance.detectRunning = true;
                        animView.startDetect();
                        // Width and height come from the engine's current bitmap, not from the
                        // detect bitmap, and both are passed to FaceAnimTask.
                        int width = ImageEngine.getInstance().getBitmap().getWidth();
                        int height = ImageEngine.getInstance().getBitmap().getHeight();
                        a.binding.faceLoadingView.setVisibility(View.VISIBLE);
                        a.binding.bottomBar.content.setVisibility(View.GONE);
                        Bitmap bitmap = a.binding.faceAnimView.getDetectBitmap();
                        Point center = a.binding.faceAnimView.getDetectOnlineCenter();
                        FaceDetector.Callback callback = a.faceDetectCallback;
                        // The background detection task is queued only when the activity holds a
                        // callback to receive its result.
                        if (callback != null) {
                            ThreadUtil.runInBackground(new FaceAnimTask(bitmap, callback, center, width, height));
                        }
                    }
                }
            }
            break;

            case 16:
            {
                final AlbumGalleryActivity a = (AlbumGalleryActivity) target;
                a.onBackPressed();
            }
            break;

            case 17:
            {
                final AlbumPhotoShareActivity a = (AlbumPhotoShareActivity) target;
                Activity activity = a;
                // Returns when the activity is already finishing or destroyed, so finish is not
                // called a second time.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                a.finish();
            }
            break;

            case 18:
            {
                final AlbumRenameActivity a = (AlbumRenameActivity) target;
                // Fills the fields, hides the keyboard and clears focus, then slides the header
                // out; the header closes after the input is put away.
                a.fillFields();
                a.hideKeyboardAndClearFocus();
                a.slideOutHeader();
            }
            break;

            case 19:
            {
                final AlbumShareActivity a = (AlbumShareActivity) target;
                // Toggles select-all: the new state is the opposite of the button's current
                // selected state.
                a.setAllSelected(!a.binding.selectAllButton.isSelected());
            }
            break;

            case 20:
            {
                final MultiSelectAlbumActivity a = (MultiSelectAlbumActivity) target;
                // An unselected import button means no usable selection, so the user gets a tip
                // instead of an import.
                if (a.binding.btnImport.isSelected()) {
                    a.selectedPhotos = a.adapter.selectedPhotos;
                    boolean cutChecked = false;
                    PhotoCutManager cutManager = PhotoCutManager.getInstance();
                    ArrayList<Photo> photos = a.selectedPhotos;
                    // The cut manager gets index -1 and the selected list before any import, so
                    // later cut steps start from a reset position on this list.
                    cutManager.index = -1;
                    cutManager.photoList = photos;
                    // look for a model photo whose file is missing
                    int indx = 0;
                    // Stops at the first model photo whose file is missing; a list with no such
                    // photo, or an empty one, leaves cutChecked false.
                    while (true) {
                        if (indx >= a.selectedPhotos.size()) {
                            break;
                        }
                        Photo photo = a.selectedPhotos.get(indx);
                        if (photo.isModel() && !photo.isFileExists()) {
                            cutChecked = true;
                            break;
                        }
                        indx++;
                    }
                    // Any missing model file sends the import through UiTask kind 11 behind a
                    // loading dialog, with isCanceled cleared first; otherwise photos are imported
                    // directly.
                    if (cutChecked) {
                        a.isCanceled = false;
                        a.getLoadingDialog().show();
                        ThreadUtil.runInBackground(new UiTask(a, 11));
                        return;
                    }
                    a.importPhotos();
                    return;
                }
                // Above API level 23 the tip uses TipsToast; on 23 and below it uses ToastUtil.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    TipsToast.show(R.string.import_tips);
                } else {
                    ToastUtil.show(R.string.import_tips);
                }
            }
            break;

            case 21:
            {
                final ScanPhotoActivity a = (ScanPhotoActivity) target;
                AnalyticsHelper.logEventWithValue("照片扫描_扫描页_关闭", "3.1");
                a.finish();
            }
            break;

            case 22:
            {
                final CutActivity a = (CutActivity) target;
                CutPlayer player = a.player;
                // A paused or missing player means play. When a player exists it plays from
                // currentPosition to cropEnd and hides the play icon.
                if (player == null || !player.isPlaying()) {
                    long start = a.currentPosition;
                    CutPlayer player2 = a.player;
                    if (player2 != null) {
                        long end = a.cropEnd;
                        player2.controller.startPlay(start, end, 0, 0L, false);
                        a.binding.ivPlay.setVisibility(View.GONE);
                    }
                } else {
                    // A player that is playing is paused through the activity, not by calling the
                    // player directly.
                    a.pausePlayer();
                }
            }
            break;

            case 23:
            {
                final FrameRateShareActivity a = (FrameRateShareActivity) target;
                try {
                    ShareHelper share = new ShareHelper(a);
                    share.imageUri = a.videoUri;
                    share.mimeType = "video/*";
                    share.shareText();
                } catch (Exception e) {
                    ToastUtil.show(R.string.error);
                }
            }
            break;

            case 24:
                ((FaceAnimExportController) target).confirmExit();
                break;

            case 25:
            {
                final AlbumPhotoEditPanel a = (AlbumPhotoEditPanel) target;
                Activity activity = a.activity;
                // Selection mode 2 is entered only while the owning activity exists and is neither
                // destroyed nor finishing; the panel slides out in every case.
                if (activity != null && !activity.isDestroyed() && !a.activity.isFinishing()) {
                    a.activity.enterSelectionMode(2);
                }
                a.slideOut();
            }
            break;

            case 26:
            {
                final AlbumPhotoMorePanel p = (AlbumPhotoMorePanel) target;
                Activity activity = p.activity;
                // Moving photos needs a live detail activity; a null, destroyed or finishing
                // activity makes the click do nothing.
                if (activity != null && !activity.isDestroyed() && !p.activity.isFinishing()) {
                    AlbumDetailActivity detail = p.activity;
                    AnalyticsHelper.logEventWithValue("照片扫描_相册页_更多_移动", "3.1");
                    AlbumMovePanel movePanel = detail.enhancePanel;
                    // The adapter list is a copy of all album projects without the current cut
                    // project, then redrawn; a null adapter skips this and only the panel is
                    // shown.
                    if (movePanel.adapter != null) {
                        // every album except the current one is a move target
                        ArrayList list = new ArrayList<>(DataManager.getInstance().getAlbumProjects());
                        list.remove(PhotoCutManager.getInstance().project);
                        AlbumMoveAdapter adapter = movePanel.adapter;
                        adapter.projects = list;
                        adapter.notifyDataSetChanged();
                    }
                    // The panel is made visible, any running animation is cleared, and
                    // translationX is animated from its current value to 0 over 300 ms, sliding
                    // the panel into place.
                    View panelView = movePanel.panel;
                    if (panelView != null) {
                        panelView.setVisibility(View.VISIBLE);
                        movePanel.panel.clearAnimation();
                        float translationX = movePanel.panel.getTranslationX();
                        ObjectAnimator animator = ObjectAnimator.ofFloat(movePanel.panel, "translationX",
                                new float[]{translationX, 0.0F});
                        animator.setDuration(300L);
                        animator.start();
                    }
                }
            }
            break;

            case 27:
                ((AlbumMovePanel) target).slideOut();
                break;

            case 28:
            {
                final BeautyBodyPanel a = (BeautyBodyPanel) target;
                // Switches the panel to mode 2 and refreshes its mode views before notifying the
                // listener with the new mode.
                a.selectedMode = 2;
                a.updateModeView();
                BeautyBodyPanel.BeautyBodyPanelListener listener = a.listener;
                // The listener is cast to VideoEditActivity.VideoEditProgressCallback, so a
                // listener of another type throws ClassCastException here; a null listener is
                // skipped.
                if (listener != null) {
                    ((VideoEditActivity.VideoEditProgressCallback) listener).onModeChanged(a.selectedMode);
                }
            }
            break;

            default:
                ((FaceAnimExportPanel) target).confirmExit();
                break;
        }
    }
}
