/*
 * Runs one of many small jobs chosen by the integer type code, each casting the stored target to
 * one particular class and reading or updating its fields. The caller pairs the code with a
 * matching target, and a mismatched pair fails with a ClassCastException only when run() executes.
 * Some jobs do blocking work such as polling, sleeping, pixel scanning or codec calls, and hand
 * results back through ThreadUtil.postToMain, HandlerUtil.executor, a handler message or a lock
 * notify. Others resize or redraw views, which Android expects on the main thread. Jobs 13, 20 and
 * 21 count down a CountDownLatch owned by their target so that a thread blocked on it can
 * continue.
 */
package app.listeners;

import android.app.Activity;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.activity.SettingActivity;
import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.activity.SplashPurchaseActivity;
import com.velnoza.enhancefox.activity.album.AlbumPhotoShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateShareActivity;
import com.velnoza.enhancefox.activity.panel.RemovalStateRestorer;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;
import com.velnoza.enhancefox.server.VideoCancelCallback;
import com.velnoza.enhancefox.server.VideoServerManager;
import com.velnoza.enhancefox.view.ChangeFaceNoticeView;
import com.velnoza.enhancefox.view.GradientAnimView;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.VideoView.VPlayVideoView;
import com.velnoza.enhancefox.view.contrast.HomeContrastViewC;
import com.velnoza.enhancefox.view.contrast.SuperContrastView;
import com.velnoza.enhancefox.view.dialog.CopyEmailSpan;
import com.velnoza.enhancefox.view.dialogview.ShareTipsDialogView;

import analytics.AnalyticsHelper;
import app.ad.AppOpenAdManager;
import app.core.EditorResources;
import app.core.HistoryItem;
import app.dialog2.CountProgressDialog;
import app.dialog2.ScanDialog;
import app.dispatch3.ClipTimeline;
import app.dispatch3.ExportOptions;
import app.dispatch3.TaskDispatcher;
import app.gl2.VideoTextureView2;
import app.media2.TrackReader;
import app.video.player.VideoDecoder;
import app.video.player.VideoPlayer;
import display.ScreenUtils;
import enhance.BasicEnhanceTask;
import enhance.ViewHolder;
import history.HistoryManager;
import texture.BitmapTextureLoader;
import util.HandlerUtil;
import app.util3.BitmapUtil;
import app.util3.FileUtil;
import app.util3.LanguageUtil;
import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;
import app.util3.ToonBitmapCache;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/* Runs one of several small jobs on the target object, chosen by type. */
public final class TaskRunner2 implements Runnable {
    /**
     * Selects the job. Codes 0 through 28 each have their own branch, and any other value,
     * negative ones included, falls through to the ScanDialog branch.
     */
    public final int type;
    /**
     * The object the selected job works on. Its runtime class must be the one that job casts to.
     */
    public final Object target;

    /**
     * Stores both values without checking them, so a wrong pairing only shows up when run()
     * executes.
     */
    public TaskRunner2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // Declared outside the switch so that jobs 26 and 27 can share it. It stays null when the
        // view's context is not an Activity, and those jobs then do nothing.
        Activity activity = null;
        switch(this.type) {
            case 0:
                SettingActivity settingActivity = (SettingActivity) this.target;
                // The settings follow-up (DispatchRunnable code 3) is posted to the main thread
                // only when DataManager reports at least one task file path. An empty list ends
                // the job silently.
                List<?> tasks = DataManager.getInstance().collectTaskFilePaths();
                if (!tasks.isEmpty()) {
                    ThreadUtil.postToMain(new DispatchRunnable(settingActivity, 3));
                }
                return;
            case 1:
                SplashActivity splashActivity = (SplashActivity) this.target;
                // The ad deadline is measured from this moment, so time spent waiting for app
                // initialisation uses up the ad budget. For example, if init takes 1500 ms the ad
                // wait gets at most about 500 ms more, and if init takes 2500 ms the ad loop gives
                // up after a single 10 ms sleep.
                long startTime = System.currentTimeMillis();
                // Polls in 10 ms steps until MyApplication.initialized is set, then waits for the
                // app-open ad. Breaking to this label leaves both loops at once.
                label214:
                while(true) {
                    while(true) {
                        if (MyApplication.initialized) {
                            // Exits when an ad appears or the 2000 ms deadline passes. The splash
                            // continuation (DispatchRunnable code 4) is posted either way, so a
                            // missing ad delays the splash but never blocks it.
                            while(AppOpenAdManager.INSTANCE.appOpenAd == null) {
                                try {
                                    Thread.sleep(10L);
                                } catch (InterruptedException e) {
                                    // An interrupt is only printed, and the loop keeps polling, so
                                    // interrupting this thread does not end the wait.
                                    e.printStackTrace();
                                }

                                if (System.currentTimeMillis() - startTime > 2000L) {
                                    break;
                                }
                            }

                            Log.e("SplashActivity", "loadAd Wait: " + (System.currentTimeMillis() - startTime));
                            ThreadUtil.postToMain(new DispatchRunnable(splashActivity, 4));
                            break label214;
                        }

                        try {
                            Thread.sleep(10L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Checked only while initialisation is still pending. If shader setup has
                        // failed, the process ends itself instead of waiting forever for a flag
                        // that will not be set.
                        if (BaseApplication.shaderInitFailed) {
                            Log.e("TAG", "killProcess: 44444");
                            Process.killProcess(Process.myPid());
                            System.exit(0);
                            break label214;
                        }
                    }
                }
                return;
            case 2: {
                SplashPurchaseActivity splashPurchaseActivity = (SplashPurchaseActivity) this.target;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)splashPurchaseActivity.binding.btnContinue.getLayoutParams();
                // The Continue button is sized per language type: 0 gives 220 by 54 dp, 2 gives
                // 154 by 40 dp, and every other value gives 300 by 40 dp. Each value is converted
                // to pixels through dp2px.
                int languageType = LanguageUtil.languageType;
                if (languageType == 0) {
                    layoutParams.height = ScreenUtils.dp2px(54.0F);
                    layoutParams.width = ScreenUtils.dp2px(220.0F);
                } else if (languageType == 2) {
                    layoutParams.height = ScreenUtils.dp2px(40.0F);
                    layoutParams.width = ScreenUtils.dp2px(154.0F);
                } else {
                    layoutParams.height = ScreenUtils.dp2px(40.0F);
                    layoutParams.width = ScreenUtils.dp2px(300.0F);
                }

                // Setting the modified params back on the button is what makes it lay out again
                // with the new size.
                splashPurchaseActivity.binding.btnContinue.setLayoutParams(layoutParams);
                return;
            }
            case 3:
                ToonPhotoCallback holder = (ToonPhotoCallback) this.target;
                // The cached demo result is applied only if the activity is still alive and still
                // enhancing. A callback arriving after the user has left or finished is ignored.
                if (!holder.activity.isFinishing() && !holder.activity.isDestroyed() && holder.activity.enhancing) {
                    holder.activity.resultBitmap = ToonBitmapCache.getInstance().demoResult;
                    holder.activity.applyServerResult();
                }

                return;
            case 4:
                androidx.appcompat.graphics.drawable.GeneralHelpers.throwNoObject(this.target);
                throw null;
            case 5:
                AlbumPhotoShareActivity activity1 = (AlbumPhotoShareActivity) this.target;
                // Runs only when sharing has not finished and an album exists. The current project
                // is added to ShareCodeManager's shared list when its album has photos and the
                // list does not already contain it, so repeated runs do not add it twice.
                if (!activity1.shareFinished && activity1.projectAlbum != null) {
                    ArrayList<Project> projectList = ShareCodeManager.getInstance().items;
                    if (activity1.projectAlbum.albumPhotos.size() > 0 && !projectList.contains(activity1.project)) {
                        projectList.add(activity1.project);
                    }

                    ArrayList<String> paths = new ArrayList<>();
                    // totalNum counts every selected photo, while paths holds only those whose
                    // edited file still exists, written as project id, separator and file name.
                    // With 3 and 2 selected photos and one missing file, totalNum is 5 and paths
                    // has 4 entries.
                    int totalNum = 0;
                    for (Project project : projectList) {
                        ProjectAlbum projectAlbum = project.projectAlbum;
                        if (projectAlbum != null && projectAlbum.selectPhotos.size() > 0) {
                            totalNum += project.projectAlbum.selectPhotos.size();
                            for (AlbumPhoto photo : project.projectAlbum.selectPhotos) {
                                File file = new File(photo.editPath);
                                if (file.exists()) {
                                    paths.add(project.id + File.separator + file.getName());
                                }
                            }
                        }
                    }

                    // When no edited file exists, the copy and the wait are both skipped.
                    if (paths.size() != 0) {
                        // The same one-count latch is passed to the copy and to the wait, which
                        // ties waitForCopy to the copy it follows.
                        CountDownLatch latch = new CountDownLatch(1);
                        activity1.copyPhotos(paths, latch, new MultiCallbackAdapter(activity1, 12));
                        activity1.waitForCopy(latch, projectList, totalNum);
                    }
                }

                return;
            case 6:
                AlbumShareActivity activity2 = (AlbumShareActivity) this.target;
                ShareTipsDialogView view = activity2.binding.shareTipsView;
                float x = activity2.binding.btnShare.getX();
                float y = activity2.binding.btnShare.getY();
                // The tip anchor is the centre of the share button. Its y value is shifted by the
                // bottom bar's top, while x uses only the button's own x. For a 100 by 60 button
                // at x 40, y 10 in a bar at y 1800, translateX is 90 and translateY is 1840.
                float topLocation = y + activity2.binding.bottomBar.getY();
                float width = activity2.binding.btnShare.getWidth();
                float height = activity2.binding.btnShare.getHeight();
                // Fails with a NullPointerException if the binding has no tip view, even though
                // the offsets are written to static fields.
                Objects.requireNonNull(view);
                ShareTipsDialogView.translateY = height / 2.0F + topLocation;
                ShareTipsDialogView.translateX = width / 2.0F + x;
                // The preference is set before the tip is shown, so the tip appears only on the
                // first run where the flag was still false.
                if (!MmkvPrefs.getBoolean2("SHOW_SHARE_TIP", false)) {
                    MmkvPrefs.putBoolean2("SHOW_SHARE_TIP", true);
                    activity2.showShareTip();
                }

                return;
            case 7:
                AlbumShowActivity showActivity = (AlbumShowActivity) this.target;
                showActivity.getServerCardDialog().show();
                return;
            case 8:
                MultiSelectAlbumActivity mActivity = (MultiSelectAlbumActivity) this.target;
                // Progress is refreshed only while the activity is alive and the dialog exists and
                // is showing. The label then reads current over total, for example 3/10 when the
                // PhotoCutManager index is 3 of 10.
                if (!mActivity.isFinishing() && !mActivity.isDestroyed() && mActivity.progressDialog != null && mActivity.progressDialog.isShowing()) {
                    CountProgressDialog progressDialog = mActivity.progressDialog;
                    int count = progressDialog.current = PhotoCutManager.getInstance().index;
                    progressDialog.tvProgress.setText(count + "/" + progressDialog.total);
                    return;
                }

                return;
            case 9:
                CutActivity cutActivity = (CutActivity) this.target;
                // The stop flag is set before the follow-up job (TaskRunnable4 code 11) is handed
                // to the executor, so that job starts with isStopped already true.
                cutActivity.isStopped = true;
                HandlerUtil.executor.execute(new TaskRunnable4(cutActivity, 11));
                return;
            case 10:
                FrameRateActivity rateActivity = (FrameRateActivity)this.target;
                // A finishing or destroyed activity is left alone. Otherwise the job marks it for
                // refresh, shows the progress panel and restarts conversion of the current media
                // with the last used export options. The same options object is also passed to the
                // TaskDispatcher callback.
                if (!rateActivity.isFinishing() && !rateActivity.isDestroyed()) {
                    rateActivity.needsRefresh = true;
                    rateActivity.showProgressPanel(true);
                    ClipTimeline model = rateActivity.frameRateModel;
                    ExportOptions opts = model.last;
                    rateActivity.startConversion(model.currentMedia(), opts, false, new TaskDispatcher(rateActivity, opts, 0));
                    return;
                }

                return;
            case 11:
                FrameRateShareActivity shareActivity = (FrameRateShareActivity) this.target;
                // Auto-play starts only if the activity is alive, its binding exists and autoPlay
                // is set.
                if (!shareActivity.isFinishing() && !shareActivity.isDestroyed() && shareActivity.binding != null && shareActivity.autoPlay) {
                    shareActivity.binding.videoResult.startPlay();
                }

                return;
            case 12:
                RemovalStateRestorer restorer = (RemovalStateRestorer) this.target;
                // Uploads the panel's working bitmap as a texture and stores the returned id in
                // the panel's history, replacing the previous id.
                restorer.panel.history.textureId = BitmapTextureLoader.loadTexture(restorer.panel.workBitmap, -1, false);
                return;
            case 13:
                BasicEnhanceTask pendingMask = (BasicEnhanceTask) this.target;
                Objects.requireNonNull(pendingMask);

                try {
                    // Pauses 200 ms before loading. An interrupt is only printed and loading goes
                    // on.
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Starts as black-and-white. A single strongly coloured pixel found in the scan
                // clears it. Model projects skip the scan and keep true.
                pendingMask.blackWhite = true;
                Project project = pendingMask.project;
                // Becomes true once coloured pixels exceed 40% of all pixels. It stays false for
                // model and restored projects because neither is scanned.
                boolean result = false;
                // stays -1 unless the pixels were scanned
                int transCount = -1;
                if (project.isModel) {
                    // Model projects load their three demo images, skip every check below and go
                    // straight to the callbacks with result false.
                    pendingMask.original = BitmapUtil.decodeFileUpright(project.demoOrigin);
                    pendingMask.basicOriginal = BitmapUtil.decodeFileUpright(pendingMask.project.demoResult);
                    pendingMask.preview = BitmapUtil.decodeFileUpright(pendingMask.project.demoResult2);
                } else {
                    // A fresh project needs original to be set already. Without it, the
                    // callback is told loading failed, the task is marked cancelled, and the latch
                    // is released.
                    if (!pendingMask.restored) {
                        if (pendingMask.original == null) {
                            if (pendingMask.callback != null && !pendingMask.cancelled) {
                                pendingMask.callback.onLoaded(false, false);
                            }

                            pendingMask.cancelled = true;
                            pendingMask.latch.countDown();
                            return;
                        }

                        boolean isPng = "png".equalsIgnoreCase(pendingMask.project.saveMimeType);
                        System.currentTimeMillis();
                        int w = pendingMask.original.getWidth();
                        int h = pendingMask.original.getHeight();
                        // Holds one ARGB int per pixel. A 4000 by 3000 image needs 12 million
                        // ints, about 48 MB, while the scan runs.
                        int[] pixels = new int[w * h];
                        pendingMask.original.getPixels(pixels, 0, w, 0, 0, w, h);

                        transCount = 0;
                        int colorCount = 0;
                        for (int i = 0; i < pixels.length; ++i) {
                            int color = pixels[i];
                            int r = color >> 16 & 0xff;
                            int g = color >> 8 & 0xff;
                            int b = color & 0xff;
                            if (isPng) {
                                // The shift keeps the sign, so alpha values of 0x80 or more become
                                // negative and lower values stay positive. Only a fully
                                // transparent pixel gives exactly 0 and is counted.
                                int alpha = color >> 24;
                                if (alpha == 0) {
                                    ++transCount;
                                    // Scanning stops after more than 100 transparent pixels once a
                                    // coloured pixel has already been seen. The 40% test then
                                    // covers only the pixels scanned up to that point.
                                    if (transCount > 100 && !pendingMask.blackWhite) {
                                        break;
                                    }
                                }
                            }

                            // A pixel counts as coloured when any two channels differ by more than
                            // 50. (120,100,90) differs by at most 30 and stays grey, while
                            // (200,100,90) differs by 110 and counts as coloured.
                            int tolerance = 50;
                            if (Math.abs(r - b) > tolerance || Math.abs(r - g) > tolerance || Math.abs(g - b) > tolerance) {
                                pendingMask.blackWhite = false;
                                ++colorCount;
                                // The ratio is taken over the whole image, not just the pixels
                                // scanned so far. For a 1000 by 1000 image it passes 0.4 only at
                                // 400001 coloured pixels.
                                float ratio = 1.0F * (float) colorCount / (float) pixels.length;
                                if (ratio > 0.4F) {
                                    // A non-PNG stops at the first crossing. A PNG stops only if
                                    // more than 100 transparent pixels have also been seen, and
                                    // otherwise keeps scanning to finish the transparency count
                                    // with result already true.
                                    if (!isPng) {
                                        result = true;
                                        break;
                                    }

                                    if (transCount > 100) {
                                        result = true;
                                        break;
                                    }

                                    result = true;
                                }
                            }
                        }

                        // Fewer than 100 transparent pixels switches the save type to jpeg. At
                        // exactly 100 or more the mime type is kept and an analytics event is
                        // logged. Because of the early break, the count never goes above 101.
                        if (transCount < 100) {
                            pendingMask.project.saveMimeType = "jpeg";
                        } else {
                            AnalyticsHelper.logEventWithValue("透明色个数超过100的png图", "1.6");
                        }

                        System.currentTimeMillis();
                    } else {
                        // A restored project reloads its current original and takes the
                        // black-and-white flag from its saved colorization instead of scanning, so
                        // transCount stays -1.
                        pendingMask.original = BitmapUtil.decodeFileUpright(pendingMask.project.curOrigin);
                        pendingMask.blackWhite = pendingMask.project.projectColorization.isBlackWhite;
                    }

                    // Each saved intermediate image is decoded only if its path is non-empty and
                    // the file exists. Otherwise the corresponding field keeps whatever it already
                    // held.
                    if (!TextUtils.isEmpty(pendingMask.project.projectColorization.curColorize) && new File(pendingMask.project.projectColorization.curColorize).exists()) {
                        pendingMask.basicOriginal = BitmapUtil.decodeFileUpright(pendingMask.project.projectColorization.curColorize);
                    }

                    if (!TextUtils.isEmpty(pendingMask.project.projectColorization.baseDeNoise) && new File(pendingMask.project.projectColorization.baseDeNoise).exists()) {
                        pendingMask.preview = BitmapUtil.decodeFileUpright(pendingMask.project.projectColorization.baseDeNoise);
                    }

                    if (!TextUtils.isEmpty(pendingMask.project.projectColorization.serverResult) && new File(pendingMask.project.projectColorization.serverResult).exists()) {
                        pendingMask.bitmapB = BitmapUtil.decodeFileUpright(pendingMask.project.projectColorization.serverResult);
                    }

                    // Cancellation is checked only after the decodes finish. The loaded bitmaps
                    // are recycled and the latch is released without any callback.
                    if (pendingMask.cancelled) {
                        pendingMask.recycleBitmaps();
                        pendingMask.latch.countDown();
                        return;
                    }

                    // When no stored server result was found, the enhance server task's remark is
                    // treated as a file path. It is loaded only if the task reports cancelled and
                    // the file exists, and is then saved together with the original through
                    // DataManager.
                    if (pendingMask.bitmapB == null && pendingMask.project.enhanceServerTask != null) {
                        String result2 = pendingMask.project.enhanceServerTask.remark;
                        if (!TextUtils.isEmpty(result2) && pendingMask.project.enhanceServerTask.isCancelled() && android.support.v4.media.MiscHelpers.fileExists(result2)) {
                            pendingMask.loadServerResult(result2);
                            DataManager.getInstance().saveServerResultAndOrigin(pendingMask.project, pendingMask.bitmapB, pendingMask.original);
                        }
                    }

                    // A cancel that arrives during the fallback load releases the latch without a
                    // callback. Unlike the earlier check, no bitmaps are recycled here.
                    if (pendingMask.cancelled) {
                        pendingMask.latch.countDown();
                        return;
                    }
                }

                // Reports success together with whether the image counted as mostly coloured.
                if (pendingMask.callback != null && !pendingMask.cancelled) {
                    pendingMask.callback.onLoaded(true, result);
                }

                // Debug text is sent only when a pixel scan actually ran, which is when transCount
                // was set from -1 to 0 or more.
                if (pendingMask.callback != null && !pendingMask.cancelled && transCount >= 0) {
                    pendingMask.callback.onDebugInfo("\n透明数：" + transCount + "--黑白：" + pendingMask.blackWhite);
                }

                pendingMask.latch.countDown();
                return;
            case 14:
                ViewHolder.refresh((ViewHolder) this.target);
                return;
            case 15:
                EditorResources resources = (EditorResources) this.target;
                // The pending list is swapped for a fresh empty one before the folders are
                // deleted, so items added after the swap go into the new list and survive this
                // pass.
                ArrayList<HistoryItem> tmpList = resources.pending;
                resources.pending = new ArrayList<>();

                for (HistoryItem item : tmpList) {
                    // Each entry's name and value are passed to FileUtil.clearFolder as folder
                    // paths, and its circles, if any, are emptied.
                    FileUtil.clearFolder(item.name);
                    FileUtil.clearFolder(item.value);
                    if (item.circles != null) {
                        item.circles.clear();
                    }
                }

                tmpList.clear();
                return;
            case 16:
                HistoryManager cleaner = (HistoryManager) this.target;
                // Project info is saved only when a project is attached.
                if (cleaner.project != null) {
                    cleaner.project.saveProjectInfo();
                }

                return;
            case 17:
                long id = ((VideoCancelCallback) this.target).task.id;
                return;
            case 18:
                VideoServerManager.QueueCallback queueCallback = (VideoServerManager.QueueCallback) this.target;
                Objects.requireNonNull((EnhanceVideoCallback)queueCallback);
                return;
            case 19:
                VideoTextureView2 textureView2 = (VideoTextureView2) this.target;
                // The view's own handler receives the message, so the work runs on that handler's
                // thread, not the caller's.
                textureView2.handler.obtainMessage(3).sendToTarget();
                return;
            case 20:
                VideoDecoder videoDecoder = (VideoDecoder) this.target;
                TrackReader videoDecodeState = videoDecoder.codecState;
                if (videoDecodeState != null) {
                    Log.e("--------------", "decodeVideoNextBuffer: 1");
                    // Stays true when no decoder exists, so frameDecoded reads true even though
                    // nothing was decoded.
                    boolean decoded = true;
                    if (videoDecodeState.decoder != null) {
                        Log.e("--------------", "decodeVideoNextBuffer: 2");
                        boolean needsInput = true;
                        boolean triedAgain = false;
                        // At most 100 rounds that end in INFO_TRY_AGAIN_LATER. Each round waits up
                        // to 1000 µs for input and 1000 µs for output, so a stalled codec gives up
                        // after roughly 200 ms.
                        int tryAgainCount = 0;
                        decoded = false;

                        int decodeState;
                        decodeLoop:
                        while(needsInput && tryAgainCount < 100) {
                            try {
                                decodeState = videoDecodeState.decoder.dequeueInputBuffer(1000L);
                                Log.e("--------------", "decodeVideoNextBuffer: 11 + index: " + decodeState);
                                // A negative index means no input buffer is free. Feeding is
                                // skipped and the round goes straight to draining output.
                                if (decodeState >= 0) {
                                    ByteBuffer buffer = videoDecodeState.decoder.getInputBuffers()[decodeState];
                                    buffer.clear();
                                    int sampleSize = videoDecodeState.extractor.readSampleData(buffer, 0);
                                    Log.e("============", "decodeVideoNextBuffer: sampleSize: " + sampleSize);
                                    // A negative sample size means the extractor has run out of
                                    // samples, so an empty end-of-stream buffer is queued instead.
                                    if (sampleSize >= 0) {
                                        long presentTime = videoDecodeState.extractor.getSampleTime();
                                        Log.e("============", "decodeVideoNextBuffer: presentTime: " + presentTime + " curTime: " + videoDecodeState.currentTime);
                                        videoDecodeState.decoder.queueInputBuffer(decodeState, 0, sampleSize, presentTime, 0);
                                        videoDecodeState.extractor.advance();
                                    } else {
                                        videoDecodeState.decoder.queueInputBuffer(decodeState, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                    }
                                }

                                // Drains output until either a frame arrives or the codec asks to
                                // try again. Buffer-changed, format-changed and other negative
                                // codes repeat the dequeue without counting as a retry.
                                while(true) {
                                    decodeState = videoDecodeState.decoder.dequeueOutputBuffer(videoDecodeState.bufferInfo, 1000L);
                                    if (decodeState == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                        ++tryAgainCount;
                                        triedAgain = true;
                                        break;
                                    }

                                    if (decodeState == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                        Log.e("============", "decodeVideoNextBuffer: MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
                                        continue;
                                    }

                                    if (decodeState == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                        Log.e("============", "decodeVideoNextBuffer: MediaCodec.INFO_OUTPUT_FORMAT_CHANGED");
                                        continue;
                                    }

                                    if (decodeState < 0) {
                                        Log.e("============", "decodeVideoNextBuffer: decodeState < 0");
                                        continue;
                                    }

                                    boolean render = true;
                                    // An end-of-stream frame moves currentTime to the full
                                    // duration instead of to the frame's timestamp.
                                    if ((videoDecodeState.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                        videoDecodeState.currentTime = videoDecodeState.durationUs;
                                        Log.e("============", "decodeVideoNextBuffer: outputEOS");
                                    } else {
                                        videoDecodeState.currentTime = videoDecodeState.bufferInfo.presentationTimeUs;
                                    }

                                    videoDecodeState.updateRange();
                                    // The frame is rendered only if a frame callback exists.
                                    // Without one, the buffer is released unrendered but still
                                    // counts as decoded.
                                    if (videoDecodeState.frameCallback != null) {
                                        ByteBuffer buffer = videoDecodeState.decoder.getOutputBuffers()[decodeState];
                                        videoDecodeState.frameCallback.onFrame();
                                        Log.e("============", "decodeVideoNextBuffer: onFrameDecoded " + render);
                                    } else {
                                        render = false;
                                    }

                                    videoDecodeState.decoder.releaseOutputBuffer(decodeState, render);
                                    decoded = true;
                                    break decodeLoop;
                                }

                                Log.e("============", "decodeVideoNextBuffer: Try Again " + tryAgainCount);
                                needsInput = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("============", "decodeVideoNextBuffer: " + e);
                                // go on only if the output side had just asked to try again
                                needsInput = triedAgain;
                            }

                            // Cleared every round so that only an exception in a round right after
                            // a try-again lets the loop continue.
                            triedAgain = false;
                        }

                        if (!decoded) {
                            Log.e("--------------", "decodeVideoNextBuffer: 6");
                        }
                    }

                    // Both flags are written after every decode attempt, whatever the outcome.
                    videoDecoder.frameDecoded = decoded;
                    videoDecoder.endOfStream = true;
                }

                // Counted down even when codecState is null, so a thread waiting for this step is
                // released in every case that reaches this point.
                videoDecoder.latch.countDown();

                return;
            case 21:
                VideoPlayer player = (VideoPlayer) this.target;
                Objects.requireNonNull(player);
                // A fresh latch is made per playback run (VPlayVideoView.release waits on it before
                // freeing the decoders). It is counted down on the normal path
                // and in the catch, so waiters are released either way.
                player.releaseLatch = new CountDownLatch(1);
                try {
                    System.currentTimeMillis();
                    // Decodes audio frames until playing is cleared, which the seek path below
                    // does, or until the audio decoder goes away. A per-frame
                    // IllegalStateException is printed and the loop continues.
                    while (player.playing) {
                        app.media2.VideoDecoder audioDecoder = player.audioDecoder;
                        if (audioDecoder == null) {
                            break;
                        }

                        try {
                            audioDecoder.decodeNextFrame();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }

                        System.currentTimeMillis();
                    }

                    AudioTrack audioTrack = player.audioTrack;
                    // Stop is called only on an initialized track that is not already stopped.
                    if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED && player.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                        try {
                            player.audioTrack.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }

                    player.releaseLatch.countDown();
                    return;
                } catch (Exception e) {
                    player.releaseLatch.countDown();
                }
                return;
            case 22:
                ChangeFaceNoticeView noticeView = (ChangeFaceNoticeView) this.target;
                // Switches the notice to its dimmed look and asks for a redraw.
                noticeView.dimmed = true;
                noticeView.invalidate();
                return;
            case 23:
                ((GradientAnimView) this.target).updateRects();
                return;
            case 24:
                OneMorePanel panel = (OneMorePanel) this.target;
                int top = panel.rlAdjustModule.getTop();
                // Stores the module's vertical centre minus a reference line set 105 dp and the
                // More label's height above the screen bottom. With top 900, height 200, a 2000 px
                // screen, 315 px for 105 dp and a 60 px label, this gives 1000 − 1625 = −625. A
                // positive value means the centre lies below that line.
                panel.pendingCountD = top + panel.rlAdjustModule.getHeight() / 2 - (ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(105.0F) - panel.tvMore.getHeight());
                return;
            case 25:
                VPlayVideoView videoView = (VPlayVideoView) this.target;
                // A view that is paused when preparation completes is released instead of started.
                if (videoView.paused) {
                    videoView.release();
                } else {
                    videoView.prepared = true;
                    VideoPlayer videoPlayer = videoView.player;
                    if (videoPlayer != null) {
                        long seekTo = videoView.startTime;
                        // A seek is issued only if the start time is at least minSeekInterval away
                        // from the last seek target. Clearing playing first stops the audio loop.
                        if (Math.abs(seekTo - videoPlayer.seekTime) >= videoPlayer.minSeekInterval) {
                            videoPlayer.playing = false;
                            // Command 2, the seek target and the delta from the previous seek are
                            // written under the player's lock, and notifyAll wakes any thread
                            // waiting on that lock to act on them.
                            synchronized (videoPlayer.lock) {
                                videoPlayer.command = 2;
                                videoPlayer.seekTime = seekTo;
                                videoPlayer.seekDelta = seekTo - videoPlayer.lastSeekTime;
                                videoPlayer.lastSeekTime = seekTo;
                                videoPlayer.lock.notifyAll();
                            }
                        }
                    }

                    // Playback starts only if the play button exists.
                    if (videoView.btnPlay != null) {
                        videoView.play();
                    }
                }

                return;
            case 26:
                HomeContrastViewC viewC = (HomeContrastViewC) this.target;
                if (viewC.getContext() instanceof Activity) {
                    activity = (Activity) viewC.getContext();
                }

                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Both images are sized from half the screen width left after 70 dp. On a 1080
                    // px screen at density 3 this gives (1080 − 210) / 2 = 435 px for the right
                    // image, and (435 − 60) / 2 = 187 px for each side of the circle.
                    int circleSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(70.0F)) / 2;
                    View sizedView;
                    if (viewC.rlCircle != null) {
                        sizedView = viewC.rlCircle;
                        ViewGroup.LayoutParams params = sizedView.getLayoutParams();
                        params.width = (circleSize - ScreenUtils.dp2px(20.0F)) / 2;
                        params.height = (circleSize - ScreenUtils.dp2px(20.0F)) / 2;
                        viewC.rlCircle.setLayoutParams(params);
                        viewC.rlCircle.requestLayout();
                    }

                    if (viewC.ivRight != null) {
                        sizedView = viewC.ivRight;
                        ViewGroup.LayoutParams params = sizedView.getLayoutParams();
                        params.width = circleSize;
                        params.height = circleSize;
                        viewC.ivRight.setLayoutParams(params);
                        viewC.ivRight.requestLayout();
                        // A non-zero resource id is applied again after resizing so the image fits
                        // its new bounds.
                        if (viewC.rightResId != 0) {
                            viewC.setIvRight(viewC.rightResId);
                        }
                    }

                    viewC.invalidate();
                    return;
                }

                return;
            case 27:
                SuperContrastView v = (SuperContrastView) this.target;
                if (v.getContext() instanceof Activity) {
                    activity = (Activity) v.getContext();
                }

                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // The three labels grow to 90 by 50 dp only when the user's font scale is
                    // above 1 (scaledDensity larger than density) and the locale is Chinese.
                    // Otherwise they keep their size and the view is only redrawn.
                    if (v.getResources().getDisplayMetrics().scaledDensity > v.getResources().getDisplayMetrics().density && LanguageUtil.isChineseLocale()) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.tvBefore.getLayoutParams();
                        layoutParams.width = ScreenUtils.dp2px(90.0F);
                        layoutParams.height = ScreenUtils.dp2px(50.0F);
                        v.tvBefore.setLayoutParams(layoutParams);
                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) v.tvAnima.getLayoutParams();
                        layoutParams2.width = ScreenUtils.dp2px(90.0F);
                        layoutParams2.height = ScreenUtils.dp2px(50.0F);
                        v.tvAnima.setLayoutParams(layoutParams2);
                        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) v.tvAfter.getLayoutParams();
                        layoutParams3.width = ScreenUtils.dp2px(90.0F);
                        layoutParams3.height = ScreenUtils.dp2px(50.0F);
                        v.tvAfter.setLayoutParams(layoutParams3);
                    }

                    v.invalidate();
                    return;
                }

                return;
            case 28:
                ((CopyEmailSpan) this.target).enabled = true;
                return;
            default:
                ScanDialog dialog = (ScanDialog) this.target;
                // Reached by every type code without its own case.
                dialog.updateState(2);
        }
    }
}
