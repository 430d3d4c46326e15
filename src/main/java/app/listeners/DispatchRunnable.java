/*
 * Performs one of many small, unrelated jobs chosen by an integer: run() casts the stored target
 * to the type its action number expects and then updates views, gates an app-open ad, aligns
 * feature rows, starts billing queries, builds and drives a video export, or releases GL
 * resources. The class keeps no state of its own beyond the two final fields set in the
 * constructor; the cases work on fields of their target or of singletons such as EditHistory,
 * PurchaseManager, BillingManager and ShareCodeManager. Callers must pair each action number with
 * a target of the matching type, since a mismatch throws ClassCastException at the cast. Numbers 0
 * to 28 have their own cases and every other number falls through to the BlurRenderer teardown in
 * the default branch. Several cases block the running thread (sleeps, latch waits, a wait for
 * player preparation), so the thread that runs it matters.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.util.Consumer;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.SettingActivity;
import com.velnoza.enhancefox.activity.ShareCodeActivity;
import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.activity.SplashPurchaseActivity;
import com.velnoza.enhancefox.activity.TestActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity.AlbumADEditCallback;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumGalleryActivity;
import com.velnoza.enhancefox.activity.album.AlbumPhotoShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.activity.album.SwitchTaskRunnable;
import com.velnoza.enhancefox.activity.panel.RemovalHistoryHandler;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.bean.video.AnimationVideoConfig;
import com.velnoza.enhancefox.config.FaceAnimConfig;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.gpuimage.GpuImageHolder;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.manager.VideoExportManager;
import com.velnoza.enhancefox.server.ServerManager;
import com.velnoza.enhancefox.server.VideoServerManager;
import com.prilaren.vavcomposition.audio.AudioMixer;

import enhance.ViewHolder;
import app.ad.AppOpenAdManager;
import audio.AudioPlayerTask;
import app.billing.BillingManager;
import app.billing.BillingResult;
import media.codec.AacEncoder;
import media.codec.MediaDecoder;
import media.codec.MuxerWrapper;
import media.codec.SurfaceEncoder;
import app.enhance.dialog.EnhanceProcessDialogV3;
import display.ScreenUtils;
import app.video.export.DecoderInitTask;
import app.video.export.DrawLockRunnable;
import app.video.export.MediaVideoExporter;
import app.video.export.VideoExportSession;
import app.glfilter.GlFilter;
import app.core.EditHistory;
import listener2.ValueReceiver;
import looper.LooperThread;
import app.video.player.VideoPlayer2;
import app.task.RatingPromptTask;
import app.gl.filter2.CustomProgramDrawer;
import app.gl.filter2.RadiusBlurFilter;
import texture.BitmapTextureLoader;
import app.util3.BlurRenderer;
import app.util3.DateUtil;
import app.util3.ImageFilters;
import app.util3.ImageProcessor;
import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;
import app.util3.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Each instance is bound to one target and one action at construction and performs that action
 * each time run() is called; nothing is reset between runs.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the switch branch in run(); values outside 0 to 28 select the default BlurRenderer
     * teardown.
     */
    public final int action;
    /**
     * The object the chosen case works on, cast to a different type per action; case 16 checks it
     * for null, while most other cases dereference it straight away.
     */
    public final Object target;

    /**
     * Takes the target first and the action number second, the reverse of the field order.
     */
    public DispatchRunnable(Object obj, int actionId) {
        action = actionId;
        target = obj;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                RetouchTouchListener2 retouchTouchListener2 = (RetouchTouchListener2) target;
                RetouchActivity retouchActivity = retouchTouchListener2.activity;
                // isRenderReady stays false while the texture choice and point reset below happen,
                // and is set back to true only after the surface has drawn.
                retouchActivity.isRenderReady = false;
                // A short tap (moved less than 10dp) restores the last output texture
                if (Math.pow(Math.pow(retouchActivity.touchStartPoint.x - retouchActivity.touchPoint.x, 2.0d) + Math.pow(retouchActivity.touchStartPoint.y - retouchActivity.touchPoint.y, 2.0d), 0.5d) < ((double) ScreenUtils.dpToPx(10.0f)) && !retouchActivity.needsFrameBufferReset) {
                    // Example: a touch starting at (100, 100) and ending at (106, 108) is sqrt(36
                    // + 64) = 10 px long, so it counts as a tap whenever 10dp converts to more
                    // than 10 px and no frame buffer reset is pending.
                    EditHistory editHistory = EditHistory.instance;
                    editHistory.currentTexture = editHistory.lastOutputTexture;
                }
                // The reset flag is cleared whether or not the tap branch ran, so a pending reset
                // blocks just one restore.
                retouchActivity.needsFrameBufferReset = false;
                retouchActivity.mainProgram.resetCurrPoint();
                // Draws the activity's currentTexture field, which is a separate field from the
                // EditHistory one assigned in the tap branch.
                retouchTouchListener2.activity.surfaceView.drawTexture(retouchTouchListener2.activity.currentTexture);
                retouchTouchListener2.activity.isRenderReady = true;
                return;
            case 1:
                View touchPointView = ((RetouchTouchListener3) target).activity.touchPointView;
                // The view may not exist yet, so it is re-enabled only when present.
                if (touchPointView != null) {
                    touchPointView.setEnabled(true);
                    return;
                }
                return;
            case 2:
                ((RetouchSeekBarListener2) target).activity.surfaceView.requestRender();
                return;
            case 3:
                ((SettingActivity) target).deleteServerImageBtn.setVisibility(View.VISIBLE);
                return;
            case 4:
                SplashActivity splashActivity = (SplashActivity) target;
                // UiTask with id 0 is the continuation after the ad step; it is either run here at
                // once or handed to the ad manager wrapped in OpenAdCallback.
                UiTask uiTask = new UiTask(splashActivity, 0);
                // The daily count only gates the ad when the last recorded open ad falls on the
                // same day as now; a missing record reads as 0.
                boolean isSameDay = DateUtil.isSameDay(MmkvPrefs.getLong2("LAST_SHOW_OPEN_AD", 0L), System.currentTimeMillis());
                int sameDayCount = MmkvPrefs.getInt2("SAME_DAY_SHOW_OPEN_AD_COUNT", 0);
                // Example: a last ad shown earlier today with a count of 5 skips the ad; a count
                // of 4, or a last ad on another day, goes to showAdIfAvailable. Lifetime-plan
                // users skip it regardless of the count.
                if (PurchaseManager.isLifetimePlan() || (isSameDay && sameDayCount >= 5)) {
                    uiTask.run();
                    return;
                } else {
                    AppOpenAdManager.INSTANCE.showAdIfAvailable(splashActivity, new OpenAdCallback(isSameDay, sameDayCount, uiTask));
                    return;
                }
            case 5:
                final SplashPurchaseActivity splashPurchaseActivity = (SplashPurchaseActivity) target;
                // Measured widths of the eight feature rows are collected so the widest can set
                // one shared margin; measured widths are zero until the rows have been measured,
                // so this must run after layout.
                int[] widths = new int[8];
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) splashPurchaseActivity.binding.tvFeature1.getLayoutParams();
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) splashPurchaseActivity.binding.tvFeature2.getLayoutParams();
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) splashPurchaseActivity.binding.tvFeature3.getLayoutParams();
                LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) splashPurchaseActivity.binding.tvFeature4.getLayoutParams();
                LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) splashPurchaseActivity.binding.tvFeature5.getLayoutParams();
                LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) splashPurchaseActivity.binding.tvFeature6.getLayoutParams();
                LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) splashPurchaseActivity.binding.tvFeature7.getLayoutParams();
                LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) splashPurchaseActivity.binding.tvFeature8.getLayoutParams();
                widths[0] = splashPurchaseActivity.binding.tvFeature1.getMeasuredWidth();
                widths[1] = splashPurchaseActivity.binding.tvFeature2.getMeasuredWidth();
                widths[2] = splashPurchaseActivity.binding.tvFeature3.getMeasuredWidth();
                widths[3] = splashPurchaseActivity.binding.tvFeature4.getMeasuredWidth();
                widths[4] = splashPurchaseActivity.binding.tvFeature5.getMeasuredWidth();
                widths[5] = splashPurchaseActivity.binding.tvFeature6.getMeasuredWidth();
                widths[6] = splashPurchaseActivity.binding.tvFeature7.getMeasuredWidth();
                widths[7] = splashPurchaseActivity.binding.tvFeature8.getMeasuredWidth();
                int widestIndex = 0;
                // Only a strictly larger width replaces the current pick, so on a tie the earlier
                // row stays widest; the margin comes out the same either way.
                for (int index = 1; index < 8; index++) {
                    if (widths[index] > widths[widestIndex]) {
                        widestIndex = index;
                    }
                }
                // Align all rows by centering the widest one
                int leftMargin = (BaseApplication.counterK - widths[widestIndex]) / 2;
                // Example: with counterK 1080 and a widest row of 600, leftMargin is (1080 - 600)
                // / 2 = 240, applied to all eight rows so they share one left edge; a row wider
                // than counterK gives a negative margin.
                layoutParams.leftMargin = leftMargin;
                layoutParams2.leftMargin = leftMargin;
                layoutParams3.leftMargin = leftMargin;
                layoutParams4.leftMargin = leftMargin;
                layoutParams5.leftMargin = leftMargin;
                layoutParams6.leftMargin = leftMargin;
                layoutParams7.leftMargin = leftMargin;
                layoutParams8.leftMargin = leftMargin;
                // The margins live only on the params objects until setLayoutParams is called,
                // which also requests a new layout.
                splashPurchaseActivity.binding.tvFeature1.setLayoutParams(layoutParams);
                splashPurchaseActivity.binding.tvFeature2.setLayoutParams(layoutParams2);
                splashPurchaseActivity.binding.tvFeature3.setLayoutParams(layoutParams3);
                splashPurchaseActivity.binding.tvFeature4.setLayoutParams(layoutParams4);
                splashPurchaseActivity.binding.tvFeature5.setLayoutParams(layoutParams5);
                splashPurchaseActivity.binding.tvFeature6.setLayoutParams(layoutParams6);
                splashPurchaseActivity.binding.tvFeature7.setLayoutParams(layoutParams7);
                splashPurchaseActivity.binding.tvFeature8.setLayoutParams(layoutParams8);
                return;
            case 6:
                TestActivity testActivity = (TestActivity) target;
                // Counts how many times this action has run on the activity.
                testActivity.runCount++;
                VideoPlayer2 videoPlayer2 = testActivity.videoPlayer;
                // Playback is stopped and audio focus given up before the template is rebuilt.
                videoPlayer2.running = false;
                videoPlayer2.paused = true;
                videoPlayer2.audioManager.abandonAudioFocus(null);
                // The new template is stored both on the activity and on the export manager, whose
                // shader is rebuilt from it before the player texture is updated.
                testActivity.template = testActivity.createTemplate();
                VideoExportManager.getInstance().template = testActivity.template;
                VideoExportManager.getInstance().updateShader();
                testActivity.videoPlayer.updateTexture();
                // Blocks the running thread until the player reports prepared, with no timeout or
                // sleep inside the loop, then waits a further 300 ms; an interrupt during the
                // sleep is printed and the seek still happens.
                while (!testActivity.videoPlayer.prepared) {
                }
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                testActivity.videoPlayer.seekTo(testActivity.getDuration());
                return;
            case 7:
                ToonPhotoCallback processCallback = (ToonPhotoCallback) target;
                // Does no work on the callback here; it hands a TaskRunnable3 with id 2 for the
                // same callback to the main thread.
                ThreadUtil.postToMain(new TaskRunnable3(processCallback, 2));
                return;
            case 8:
                ToonPhotoActivity toonPhotoActivity = ((ToonPhotoCallback) target).activity;
                // The dialog is built once on first use and reused afterwards, created with a new
                // ToonPhotoCallback for the same activity.
                if (toonPhotoActivity.modelDialog == null) {
                    toonPhotoActivity.modelDialog = new EnhanceProcessDialogV3(toonPhotoActivity, new ToonPhotoCallback(toonPhotoActivity));
                }
                toonPhotoActivity.modelDialog.show();
                return;
            case 9:
                AlbumADEditActivity albumADEditActivity = ((AlbumADEditCallback) target).activity;
                // Hides the panel, refreshes the activity's view state, then hides the top loading
                // view, in that order.
                albumADEditActivity.hideEditPanel();
                AlbumADEditActivity.refreshViewState(albumADEditActivity);
                albumADEditActivity.topLoading.setVisibility(View.INVISIBLE);
                return;
            case 10:
                View savedDialogView = ((AlbumDetailActivity) target).savedDialogView;
                if (savedDialogView != null) {
                    savedDialogView.setVisibility(View.GONE);
                    return;
                }
                return;
            case 11:
                AlbumFaChooseActivity albumFaChooseActivity = (AlbumFaChooseActivity) target;
                // The network toast is shown only while the activity is neither finishing nor
                // destroyed.
                if (!albumFaChooseActivity.isFinishing() && !albumFaChooseActivity.isDestroyed()) {
                    ToastHelper.showNetworkToast();
                    return;
                }
                return;
            case 12:
                View loadingView = ((AlbumFaFinishActivity) target).tipView;
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    return;
                }
                return;
            case 13:
                AlbumGalleryActivity albumGalleryActivity = (AlbumGalleryActivity) target;
                if (!albumGalleryActivity.isFinishing() && !albumGalleryActivity.isDestroyed()) {
                    // Pager setup runs only on a live activity, and any exception it throws is
                    // printed and swallowed.
                    try {
                        albumGalleryActivity.setupPager();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 14:
                AlbumPhotoShareActivity albumPhotoShareActivity = (AlbumPhotoShareActivity) target;
                // Returns early on a finishing or destroyed activity so no dialog call or activity
                // start is attempted.
                if (albumPhotoShareActivity.isFinishing() || albumPhotoShareActivity.isDestroyed()) {
                    return;
                }
                albumPhotoShareActivity.showProgress(false);
                ShareCodeManager shareCodeManager = ShareCodeManager.getInstance();
                // Clears the selected photos of every project held by ShareCodeManager before
                // opening the share code screen, so the next share starts with no selection.
                for (int projectIndex = 0; projectIndex < shareCodeManager.items.size(); projectIndex++) {
                    shareCodeManager.items.get(projectIndex).projectAlbum.selectPhotos.clear();
                }
                // The share dialog is dismissed unconditionally, the loading dialog only if it is
                // showing, then ShareCodeActivity is opened.
                albumPhotoShareActivity.getShareDialog().dismiss();
                if (albumPhotoShareActivity.getLoadingDialog().isShowing()) {
                    albumPhotoShareActivity.getLoadingDialog().dismiss();
                }
                albumPhotoShareActivity.startActivity(new Intent(albumPhotoShareActivity, ShareCodeActivity.class));
                return;
            case 15:
                AlbumShareActivity albumShareActivity = (AlbumShareActivity) target;
                if (albumShareActivity.isFinishing() || albumShareActivity.isDestroyed()) {
                    return;
                }
                // Same steps as case 14 except that project selections are left untouched.
                albumShareActivity.showProgress(false);
                albumShareActivity.getShareDialog().dismiss();
                if (albumShareActivity.getLoadingDialog().isShowing()) {
                    albumShareActivity.getLoadingDialog().dismiss();
                }
                albumShareActivity.startActivity(new Intent(albumShareActivity, ShareCodeActivity.class));
                return;
            case 16:
                Consumer consumer = (Consumer) target;
                // The only case that checks its target for null; it calls the consumer with a null
                // value.
                if (consumer != null) {
                    consumer.accept(null);
                    return;
                }
                return;
            case 17:
                RemovalPanelControl removalPanelControl = ((RemovalHistoryHandler) target).panel;
                // Loads the panel's working bitmap through BitmapTextureLoader and keeps the
                // returned id in history.textureId.
                removalPanelControl.history.textureId = BitmapTextureLoader.loadTexture(removalPanelControl.workBitmap, -1, false);
                return;
            case 18:
                // The null check is on the target's listener, but the queries below run on the
                // BillingManager singleton, not on the target object.
                if (((BillingManager) target).purchaseListener != null) {
                    BillingManager billingManager = BillingManager.InstanceHolder.instance;
                    // A new BillingResult(0) is queued on the service first, then purchases are
                    // queried for both subscription and in-app SKUs, each with a null callback.
                    billingManager.executeServiceRequest(new BillingResult(0));
                    PurchaseManager.queryPurchases("subs", PurchaseManager.SUBSCRIPTION_SKUS, null);
                    PurchaseManager.queryPurchases("inapp", PurchaseManager.IN_APP_SKUS, null);
                    // The products' prices (and the subscriptions' trial periods), which the
                    // purchase pages show, are kept from the store's product query.
                    billingManager.executeServiceRequest(new com.applovin.exoplayer2.h.g0_2(billingManager, "subs",
                            PurchaseManager.SUBSCRIPTION_SKUS, new com.applovin.exoplayer2.a.q_2("subs", null, 2), 3));
                    billingManager.executeServiceRequest(new com.applovin.exoplayer2.h.g0_2(billingManager, "inapp",
                            PurchaseManager.IN_APP_SKUS, new com.applovin.exoplayer2.a.q_2("inapp", null, 2), 3));
                    // The purchase info list is replaced with an empty one, dropping earlier
                    // entries, before the detail queries start.
                    PurchaseManager.gpPurchaseInfos = new ArrayList<>();
                    billingManager.querySkuDetailsAsync("inapp", com.applovin.exoplayer2.a.z_2.r);
                    billingManager.querySkuDetailsAsync("subs", com.applovin.exoplayer2.d.x_2.SUBS_SKU_DETAILS_LISTENER);
                }
                // Logged whether or not the listener was set.
                Log.w("BillingManager", "<<<<<<< Google Play Service has connected. >>>>>>>");
                return;
            case 19:
                // Delegates loading to FaceAnimConfig with the target as the receiver.
                FaceAnimConfig.loadFaceAnims((ValueReceiver) target);
                return;
            case 20:
                ((ViewHolder) target).hideLoadingView();
                return;
            case 21:
                GpuImageHolder gpuImageHolder = (GpuImageHolder) target;
                // destroy and notify happen under the filter's monitor; Java requires notify to be
                // called while holding it, otherwise IllegalMonitorStateException, and it wakes
                // one thread waiting on that monitor.
                synchronized (gpuImageHolder.filter) {
                    gpuImageHolder.filter.destroy();
                    gpuImageHolder.filter.notify();
                }
                return;
            case 22:
                AudioPlayerTask audioPlayerTask = ((RatingPromptTask) target).playerTask;
                // The player task may be absent; it is released only when set.
                if (audioPlayerTask != null) {
                    audioPlayerTask.releasePlayer();
                    return;
                }
                return;
            case 23:
                ((ProCardPurchaseManager.PurchaseListener2) target).onSuccess();
                return;
            case 24:
                VideoExportManager videoExportManager = (VideoExportManager) target;
                // Any running export is cancelled before a new output path and exporter are set
                // up.
                videoExportManager.cancelExport();
                // The final path is the app's external DCIM folder plus the current time in
                // milliseconds and .mp4, so each run gets a new name unless two start in the same
                // millisecond.
                videoExportManager.outputPath = BaseApplication.appContext.getExternalFilesDir("DCIM") + File.separator + System.currentTimeMillis() + ".mp4";
                File file = new File(videoExportManager.outputPath);
                if (file.exists()) {
                    file.delete();
                }
                // Encoders write to the .temp sibling of the final file; leftovers under both
                // names are deleted before starting.
                File file2 = new File(file + ".temp");
                if (file2.exists()) {
                    file2.delete();
                }
                videoExportManager.updateShader();
                // One 720x1280 rect gives both the main and the fallback encoder size, so the
                // fallback retry asks for the same size again.
                Rect rect = new Rect(0, 0, 720, 1280);
                List<AnimationVideoConfig> videos = videoExportManager.template.videos;
                // A template with at least one video is exported by MediaVideoExporter on this
                // thread; a null or empty list goes to VideoExportSession on its own looper
                // thread.
                if (videos != null && videos.size() > 0) {
                    MediaVideoExporter mediaVideoExporter = new MediaVideoExporter(videoExportManager.template, videoExportManager);
                    videoExportManager.mediaExporter = mediaVideoExporter;
                    String path2 = file2.getPath();
                    int width = rect.width();
                    int height = rect.height();
                    int width2 = rect.width();
                    int height2 = rect.height();
                    mediaVideoExporter.outputPath = path2;
                    mediaVideoExporter.bufferWidth = width;
                    mediaVideoExporter.bufferHeight = height;
                    mediaVideoExporter.fallbackWidth = width2;
                    mediaVideoExporter.fallbackHeight = height2;
                    // Clears the pause and finish flags left from any earlier run before
                    // preparing.
                    mediaVideoExporter.paused = false;
                    mediaVideoExporter.finished = false;
                    // Labelled blocks: break prepare skips the prepared = false assignment and
                    // keeps prepared true, while break prepareFailed, or running off the end of
                    // the inner block, sets it false.
                    boolean prepared = true;
                    prepare:
                    {
                        prepareFailed:
                        {
                            MuxerWrapper muxerWrapper;
                            try {
                                // If the muxer cannot be created the export stops here without
                                // calling finish, unlike the encoder failure below.
                                muxerWrapper = new MuxerWrapper(path2);
                                mediaVideoExporter.muxer = muxerWrapper;
                            } catch (Exception e) {
                                break prepareFailed;
                            }
                            try {
                                // The encoder is created at 30 fps with the main size; on failure
                                // one retry uses the fallback size, and a second failure prints
                                // the first exception and finishes with status 0.
                                muxerWrapper.videoEncoder = new SurfaceEncoder(muxerWrapper, mediaVideoExporter.bufferWidth, mediaVideoExporter.bufferHeight, (int) 30L);
                            } catch (Exception e) {
                                // Retry the encoder with the fallback size
                                try {
                                    MuxerWrapper muxerWrapper2 = mediaVideoExporter.muxer;
                                    muxerWrapper2.videoEncoder = new SurfaceEncoder(muxerWrapper2, mediaVideoExporter.fallbackWidth, mediaVideoExporter.fallbackHeight, (int) 30L);
                                } catch (Exception e2) {
                                    e.printStackTrace();
                                    mediaVideoExporter.finish(0, null);
                                    break prepareFailed;
                                }
                            }
                            SurfaceEncoder surfaceEncoder = mediaVideoExporter.muxer.videoEncoder;
                            // The exporter's width and height come from the encoder that was
                            // actually created, not from the requested rect.
                            mediaVideoExporter.width = surfaceEncoder.width;
                            mediaVideoExporter.height = surfaceEncoder.height;
                            AudioMixer audioMixer = mediaVideoExporter.audioMixer;
                            // An AAC encoder is added only when the mixer has tracks; if seeking
                            // or creating it fails, audioEncoder stays null and the export goes on
                            // video only, since the audio loop below requires it.
                            if (audioMixer != null && audioMixer.getTrackCount() > 0) {
                                try {
                                    mediaVideoExporter.audioMixer.seekTo(0L);
                                    mediaVideoExporter.muxer.audioEncoder = new AacEncoder(mediaVideoExporter.muxer);
                                } catch (Exception e) {
                                    mediaVideoExporter.muxer.audioEncoder = null;
                                    e.printStackTrace();
                                }
                            }
                            // The executor task with id 6 receives this latch, and this thread
                            // waits with no timeout until it is counted down; afterwards
                            // preparation counts as done only if an encoder exists and there are
                            // at least as many decoders as template videos.
                            CountDownLatch countDownLatch = new CountDownLatch(1);
                            mediaVideoExporter.executor.execute(new SwitchTaskRunnable(mediaVideoExporter, countDownLatch, 6));
                            try {
                                countDownLatch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (mediaVideoExporter.encoder != null && mediaVideoExporter.configList.size() >= mediaVideoExporter.template.videos.size()) {
                                break prepare;
                            }
                            // On failure every created decoder is released, and the muxer is
                            // stopped with false and dropped before prepared is set false.
                            for (MediaDecoder decoder : mediaVideoExporter.configList) {
                                decoder.release();
                            }
                            Log.e("MediaHasVideoExporter", "prepare: error");
                            mediaVideoExporter.muxer.stopMuxer(false);
                            mediaVideoExporter.muxer = null;
                        }
                        prepared = false;
                    }
                    if (prepared) {
                        // Encoders are notified and the mixer rewound to 0 before the frame loop,
                        // which repeats until paused or until globalTime passes durationUs.
                        mediaVideoExporter.muxer.notifyEncoders();
                        AudioMixer audioMixer2 = mediaVideoExporter.audioMixer;
                        if (audioMixer2 != null) {
                            audioMixer2.seekTo(0L);
                        }
                        // samplesWritten counts audio sample frames already read; audio time is
                        // derived from it, so the time passed to readFrame advances only on
                        // non-empty reads.
                        int samplesWritten = 0;
                        while (!mediaVideoExporter.paused && mediaVideoExporter.globalTime <= mediaVideoExporter.durationUs) {
                            Log.e("MediaHasVideoExporter", "decoderVideo: curTime:" + mediaVideoExporter.globalTime + "   duration:" + mediaVideoExporter.durationUs);
                            AudioMixer audioMixer3 = mediaVideoExporter.audioMixer;
                            if (audioMixer3 != null && audioMixer3.getTrackCount() > 0 && mediaVideoExporter.muxer.audioEncoder != null) {
                                // Feed audio up to the current video time (4 bytes per sample frame, 44.1 kHz)
                                for (long audioTime = samplesWritten * 1000000L / 44100L; !mediaVideoExporter.paused && audioTime <= mediaVideoExporter.globalTime; audioTime = samplesWritten * 1000000L / 44100L) {
                                    // Example: after reads totalling 4096 bytes, samplesWritten is
                                    // 1024 and the next audioTime is 1024 * 1000000 / 44100 =
                                    // 23219 us by integer division; reading continues until
                                    // audioTime passes globalTime.
                                    byte[] audioData = mediaVideoExporter.audioMixer.readFrame(audioTime);
                                    if (audioData != null && audioData.length > 0) {
                                        samplesWritten = audioData.length / 4 + samplesWritten;
                                        try {
                                            // An IllegalStateException from the encoder drops that
                                            // chunk, but its samples are already counted, so the
                                            // audio timeline keeps moving.
                                            mediaVideoExporter.muxer.audioEncoder.encode(audioData, audioData.length, audioTime);
                                        } catch (IllegalStateException ignored) {
                                        }
                                    }
                                }
                            }
                            // pendingFrames starts at the decoder count and drops by one for each
                            // decoder visited, whether skipped or decoded; a decode error breaks
                            // out before later decoders are counted.
                            mediaVideoExporter.pendingFrames = mediaVideoExporter.decoderCount;
                            Log.e("===============", " 遍历解码器  ");
                            boolean decoded = false;
                            for (int decoderIndex = 0; decoderIndex < mediaVideoExporter.configList.size(); decoderIndex++) {
                                MediaDecoder mediaDecoder = mediaVideoExporter.configList.get(decoderIndex);
                                Long duration = mediaVideoExporter.durations.get(decoderIndex);
                                // The durations, configList and animationConfigs lists are read at
                                // the same index; clip start is in seconds, so a start of 1.5
                                // gives startUs 1500000.
                                long startUs = (long) (mediaVideoExporter.animationConfigs.get(decoderIndex).start * 1000000.0f);
                                // A decoder whose position is past its clip duration, or which has
                                // reached end of stream, is skipped this tick.
                                if (mediaDecoder.currentPts > duration || mediaDecoder.outputEos) {
                                    mediaVideoExporter.pendingFrames--;
                                    continue;
                                }
                                long currentTime = mediaVideoExporter.globalTime;
                                // A clip that has not started yet is skipped, except at globalTime
                                // 0, where this check lets it through to decode its first frame.
                                if (currentTime < startUs && currentTime != 0L) {
                                    mediaVideoExporter.pendingFrames--;
                                    continue;
                                }
                                long offset = currentTime - startUs;
                                // && binds tighter than ||, so the end-of-clip test applies even
                                // at time 0. Example: startUs 1000000 and globalTime 1500000 give
                                // offset 500000; a decoder whose currentPts is 520000 is already
                                // ahead and waits, one at 480000 decodes.
                                if (mediaDecoder.currentPts > offset && offset >= 1000L && currentTime != 0L || currentTime >= duration + startUs) {
                                    mediaVideoExporter.pendingFrames--;
                                    continue;
                                }
                                try {
                                    Log.e("----------", "解码：请求锁");
                                    // The decode runs while holding a drawSemaphore permit, which
                                    // is released after the decode or before breaking out on an
                                    // error.
                                    mediaVideoExporter.drawSemaphore.acquire();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Log.e("----------", "解码：获得锁");
                                try {
                                    Log.e("MediaHasVideoExporter", "startExport: decoder.decodeNextPacket()");
                                    decoded = true;
                                    mediaVideoExporter.pendingFrames--;
                                    Log.e("===============", " 遍历解码器 " + decoderIndex);
                                    mediaDecoder.decodeNextFrame();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                    // The error flag ends the outer loop after this tick's release
                                    // wait, and finish then reports status 0 unless the export was
                                    // paused.
                                    mediaVideoExporter.decodeError = true;
                                    mediaVideoExporter.drawSemaphore.release();
                                    break;
                                }
                                Log.e("+++++++++", "解码ID：" + mediaVideoExporter.animationConfigs.get(decoderIndex).videoTextureId + "curTime:" + mediaVideoExporter.globalTime);
                                Log.e("----------", "解码：释放锁");
                                mediaVideoExporter.drawSemaphore.release();
                                // A new frameLatch is published on the exporter for each decoded
                                // frame, and this thread waits at most 100 ms for it before moving
                                // to the next decoder.
                                CountDownLatch frameLatch = mediaVideoExporter.frameLatch = new CountDownLatch(1);
                                try {
                                    frameLatch.await(100L, TimeUnit.MILLISECONDS);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                decoded = true;
                            }
                            // Logging only; it does not affect the loop.
                            if (mediaVideoExporter.globalTime > mediaVideoExporter.animationConfigs.get(0).start * 1000000.0f) {
                                Log.e("MediaHasVideoExporter", "onDraw: stop");
                            }
                            // When no decoder ran this tick, a new releaseLatch is set and a
                            // DrawLockRunnable is queued on the executor with the exporter.
                            if (!decoded) {
                                Log.e("===============", " 无解码器解码  ");
                                mediaVideoExporter.releaseLatch = new CountDownLatch(1);
                                mediaVideoExporter.executor.execute(new DrawLockRunnable(mediaVideoExporter));
                            } else {
                                Log.e("===============", " 有解码器解码  ");
                            }
                            // The wait has no timeout; when decoders ran, the previous latch, if
                            // any, is awaited again, and a latch already at zero returns at once.
                            CountDownLatch countDownLatch3 = mediaVideoExporter.releaseLatch;
                            if (countDownLatch3 != null) {
                                try {
                                    countDownLatch3.await();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (mediaVideoExporter.decodeError) {
                                break;
                            }
                            Log.e("===============", " next time  ");
                            // The timeline moves by frameInterval per tick; a decode error has
                            // already left the loop above before this step.
                            mediaVideoExporter.globalTime += mediaVideoExporter.frameInterval;
                            Log.e("MediaHasVideoExporter", "decoderVideo: curTime " + mediaVideoExporter.globalTime);
                        }
                        try {
                            // Waits 500 ms before finishing. The status is 2 when paused and 1
                            // when the loop ended on time, and both pass outputPath; a decode
                            // error gives 0 with no path.
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Pause is checked before the decode error, so a paused export that also
                        // failed reports status 2.
                        if (mediaVideoExporter.paused) {
                            mediaVideoExporter.finish(2, mediaVideoExporter.outputPath);
                        } else if (mediaVideoExporter.decodeError) {
                            mediaVideoExporter.finish(0, null);
                        } else {
                            mediaVideoExporter.finish(1, mediaVideoExporter.outputPath);
                        }
                    }
                } else {
                    // Without video clips the work is handed to a VideoExportSession, whose setup
                    // runs through a new looper thread.
                    VideoExportSession videoExportSession = new VideoExportSession(videoExportManager.template, videoExportManager);
                    videoExportManager.exporter = videoExportSession;
                    String path3 = file2.getPath();
                    int width3 = rect.width();
                    int height3 = rect.height();
                    int width4 = rect.width();
                    int height4 = rect.height();
                    videoExportSession.outputPath = path3;
                    // The session keeps the encoder size in bitRate/frameRate and the fallback size
                    // in retryCount/errorCode (DecoderInitTask reads them so).
                    videoExportSession.bitRate = width3;
                    videoExportSession.frameRate = height3;
                    videoExportSession.retryCount = width4;
                    videoExportSession.errorCode = height4;
                    // Cancel and finish flags are cleared before the session is started.
                    videoExportSession.canceled = false;
                    videoExportSession.finished = false;
                    // UiTask with id 24 is passed to DecoderInitTask together with the session.
                    UiTask uiTask2 = new UiTask(videoExportSession, 24);
                    // The looper thread is stored as the session's callbackQueue and started
                    // before the DecoderInitTask is posted.
                    LooperThread looperThread = new LooperThread("export encode");
                    videoExportSession.callbackQueue = looperThread;
                    looperThread.start();
                    videoExportSession.post(new DecoderInitTask(videoExportSession, uiTask2));
                }
                return;
            case 25:
                ((ServerManager.ProgressCallback) target).notifyCallback();
                return;
            case 26:
                ((ServerManager.StatusCallback) target).notifyResult();
                return;
            case 27:
                ((VideoServerManager.CommitCallback) target).onError();
                return;
            case 28:
                ImageProcessor imageProcessor = (ImageProcessor) target;
                // The denoised copy is computed once from the original and kept in temp, so later
                // runs reuse it; the listener, if set, is then told through onError.
                if (imageProcessor.temp == null) {
                    imageProcessor.temp = ImageFilters.denoise(imageProcessor.original, false);
                }
                ImageProcessor.ProcessListener processListener = imageProcessor.listener;
                if (processListener != null) {
                    processListener.onError();
                    return;
                }
                return;
            default:
                // Releases each GL object listed below that the renderer holds, nulling each field
                // after release so a second run skips what is already gone.
                BlurRenderer blurRenderer = (BlurRenderer) target;
                VideoTextureView videoTextureView = blurRenderer.textureView;
                if (videoTextureView != null) {
                    // The texture view's GL thread is quit first, before the renderer's own
                    // buffers, programs and filters are released.
                    videoTextureView.quitGlThread();
                }
                GLFrameBuffer gLFrameBuffer = blurRenderer.frameBuffer;
                if (gLFrameBuffer != null) {
                    gLFrameBuffer.destroyFrameBuffer();
                    blurRenderer.frameBuffer = null;
                }
                GLFrameBuffer gLFrameBuffer2 = blurRenderer.firstPassBuffer;
                if (gLFrameBuffer2 != null) {
                    gLFrameBuffer2.destroyFrameBuffer();
                    blurRenderer.firstPassBuffer = null;
                }
                GLFrameBuffer gLFrameBuffer3 = blurRenderer.secondPassBuffer;
                if (gLFrameBuffer3 != null) {
                    gLFrameBuffer3.destroyFrameBuffer();
                    blurRenderer.secondPassBuffer = null;
                }
                RadiusBlurFilter radiusBlurFilter = blurRenderer.radiusBlurFilter;
                if (radiusBlurFilter != null) {
                    // -1 marks a program already deleted; glDeleteProgram acts on the GL context
                    // current on the calling thread.
                    int blurProgram = radiusBlurFilter.program;
                    if (blurProgram != -1) {
                        GLES20.glDeleteProgram(blurProgram);
                        radiusBlurFilter.program = -1;
                    }
                    blurRenderer.radiusBlurFilter = null;
                }
                CustomProgramDrawer customProgramDrawer = blurRenderer.programDrawer;
                if (customProgramDrawer != null) {
                    int drawerProgram = customProgramDrawer.program;
                    if (drawerProgram != -1) {
                        GLES20.glDeleteProgram(drawerProgram);
                        customProgramDrawer.program = -1;
                    }
                    blurRenderer.programDrawer = null;
                }
                // The SurfaceTexture is released and dropped before the filters are destroyed.
                SurfaceTexture surfaceTexture = blurRenderer.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    blurRenderer.surfaceTexture = null;
                }
                GlFilter glFilter = blurRenderer.debugFilter;
                if (glFilter != null) {
                    glFilter.destroy();
                    blurRenderer.debugFilter = null;
                }
                GlFilter glFilter2 = blurRenderer.verticalFilter;
                if (glFilter2 != null) {
                    glFilter2.destroy();
                    blurRenderer.verticalFilter = null;
                }
                GlFilter glFilter3 = blurRenderer.preFilter;
                if (glFilter3 != null) {
                    glFilter3.destroy();
                    blurRenderer.preFilter = null;
                }
                GlFilter glFilter4 = blurRenderer.diagonalFilter;
                if (glFilter4 != null) {
                    glFilter4.destroy();
                    blurRenderer.diagonalFilter = null;
                }
                GlFilter glFilter5 = blurRenderer.bravoFilter;
                if (glFilter5 != null) {
                    glFilter5.destroy();
                    blurRenderer.bravoFilter = null;
                }
                // The three bokeh buffers are released last; the return inside the last check ends
                // the method just as falling through would.
                GLFrameBuffer gLFrameBuffer4 = blurRenderer.bokehFrameBuffer;
                if (gLFrameBuffer4 != null) {
                    gLFrameBuffer4.destroyFrameBuffer();
                    blurRenderer.bokehFrameBuffer = null;
                }
                GLFrameBuffer gLFrameBuffer5 = blurRenderer.bokehFirstPassBuffer;
                if (gLFrameBuffer5 != null) {
                    gLFrameBuffer5.destroyFrameBuffer();
                    blurRenderer.bokehFirstPassBuffer = null;
                }
                GLFrameBuffer gLFrameBuffer6 = blurRenderer.bokehSecondPassBuffer;
                if (gLFrameBuffer6 != null) {
                    gLFrameBuffer6.destroyFrameBuffer();
                    blurRenderer.bokehSecondPassBuffer = null;
                    return;
                }
                return;
        }
    }
}
