/*
 * Runs one of several deferred callbacks, chosen by `kind`, against the object in `target`, with
 * `flag` carrying the single boolean that callback needs. Kinds 0, 4 and 5 finish loading an image
 * editor: on failure they show an error toast and close the activity, and on success they hand the
 * loaded bitmaps to the edit view and restore saved state. Kinds 1 to 3 update navigation or undo
 * and redo buttons. Kind 6 decodes a server result file into an `ImageEnhanceTask`. Kind 7 syncs
 * the stored installation entry under in-process and cross-process locks. Kind 8 wires up the
 * video editor once its drawer is ready, and any other kind sets `skipFilters` on a `GlRenderer`.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.album.ADEditLoadCallback;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumADLookupCallback;
import com.velnoza.enhancefox.bean.IntellFilter;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.detect.video.DetectCachePaths;
import com.prilaren.prettyo.detect.video.DetectorManager;
import com.prilaren.utils.EncryptShaderUtil;

import analytics.AnalyticsHelper;
import app.beauty.EventRelay;
import app.beauty3.BeautyEditFilter;
import app.beauty3.FilterPipeline;
import app.beauty3.ExportSession;
import app.cross.ProcessLock;
import format.DateFormatUtils;
import app.detect.video.VideoDetectDecoder;
import app.dialog2.DialogClickHandler;
import app.dialog2.DialogClickListener;
import app.editor.StatusBase;
import app.face.task.UiDispatchTask;
import app.firebase.AppInstance;
import app.install.InstallationException;
import app.install.InstallationIdFetcher;
import app.install.entry.InstallationEntry;
import app.install.entry.StoredEntry;
import app.install.listener.InstallationIdListener;
import app.render.GlRenderer;
import app.render.RenderStage;
import common.ScreenUtils;
import app.util2.UriUtils;
import app.util3.AssetCopier;
import app.util3.BitmapCache;
import app.util3.BitmapUtil;
import app.util3.ImageProcessor;
import app.util3.ThreadUtil;
import app.util3.ToastHelper;
import app.video.VideoDecoder2;
import enhance.EnhanceController;
import enhance.EnhanceListener;
import enhance.ImageEnhanceTask;
import video.edit.ActivityModule;
import video.edit.DetectModule;
import video.edit.EditModule;
import video.edit.PreviewLayoutRunnable;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 8 have their own case, and any other value falls to
     * the default, which casts `target` to `GlRenderer`.
     */
    public final int kind;
    /**
     * Its runtime type must match what the branch for `kind` casts it to, otherwise run() throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * Its meaning depends on `kind`: load success for 0, 4, 5 and 8, normal visibility for 1,
     * inverted button selection for 2 and 3, which server task to read for 6, forced refresh for
     * 7, and `skipFilters` for the default.
     */
    public final boolean flag;

    @Override
    public final void run() {
        switch (kind) {
    case 0: {
        DeScratchActivity input = (DeScratchActivity) this.target;
        boolean success = this.flag;
        // The runnable can arrive after the activity started tearing down; in that case nothing is
        // touched.
        if (!input.isFinishing() && !input.isDestroyed()) {
            if (!success) {
                final String errorMsg = input.getString(R.string.error);
                ToastHelper.instance.showText(errorMsg);
                input.finish();
            } else {
                // Both bitmaps come from the shared `BitmapCache` singleton, so the loader must
                // fill `primaryBitmap` and `secondaryBitmap` before it posts this with `flag`
                // true.
                input.sourceBitmap = BitmapCache.getInstance().primaryBitmap;
                input.resultBitmap = BitmapCache.getInstance().secondaryBitmap;
                input.binding.editView.setOriginBm(input.sourceBitmap);
                input.concatFilter.setBitmap(input.sourceBitmap, false);
                input.concatFilter.setSubLine(1.0F);
                input.binding.editView.setFilter(input.filterGroup);
                // The dimensions change only for a valid bitmap; otherwise `imageWidth` and
                // `imageHeight` keep their previous values.
                if (BitmapUtil.isBitmapValid(input.sourceBitmap)) {
                    input.imageWidth = input.sourceBitmap.getWidth();
                    input.imageHeight = input.sourceBitmap.getHeight();
                }

                if (input.fromHistory) {
                    input.processing = true;
                    // A stored result is shown directly. The structure filter's second texture is
                    // reset so the next GPU render picks up the new image, and the saved
                    // parameters are reapplied before switching to result mode.
                    if (BitmapUtil.isBitmapValid(input.resultBitmap)) {
                        input.binding.editView.setImageSimple(input.resultBitmap, true, true);
                        input.structureFilter.resetTextureId2();
                        input.binding.editView.requestGpuRender();
                        input.applyParam(input.enhanceHolder.param);
                        input.setResultMode(true);
                    } else {
                        // Without a stored result, the server task state is checked in the order
                        // non-compliance, paused, active, done, and the first match wins. A null
                        // task, or a state matching none of these, shows nothing.
                        Project project = input.project;
                        StatusBase serverTask = project.enhanceServerTask;
                        if (serverTask != null) {
                            if (project.isNonCompliance()) {
                                input.getDialog().show();
                            } else if (serverTask.isPaused()) {
                                // A paused task is resumed in the background only while the
                                // activity is not stopped.
                                if (!input.stopped) {
                                    ThreadUtil.runInBackground(new androidx.core.content.res.a_2(input, serverTask, 10));
                                }
                            } else if (serverTask.isActive()) {
                                input.getEnhanceProcessDialog().show();
                            } else if (serverTask.isDone()) {
                                input.handleServerDone(serverTask);
                            }
                        }
                    }
                }
            }
        }

        return;
    }

    case 1: {
        EnhanceEditActivity input = (EnhanceEditActivity) this.target;
        boolean normalVisible = this.flag;
        if (!input.isFinishing() && !input.isDestroyed()) {
            // Loading is hidden before the mode checks, so it clears even when no navigation
            // follows.
            input.topLoading.setVisibility(View.INVISIBLE);
            int mode = input.currentMode;
            // Navigation happens only for mode 0 with `normalVisible`, mode 1 with the project's
            // `isFaceVisible`, or mode 2 with a cancelled server task. For example, mode 2 with a
            // null server task returns here.
            if ((mode != 0 || !normalVisible) && (mode != 1 || !input.project.isFaceVisible)) {
                if (mode != 2) {
                    return;
                }

                StatusBase serverTask = input.project.enhanceServerTask;
                if (serverTask == null || !serverTask.isCancelled()) {
                    return;
                }
            }

            Intent intent = new Intent(input, GalleryActivity.class);
            intent.putExtra("isFromHistory", input.fromHistory);
            intent.putExtra("saveMimeType", input.project.saveMimeType);
            intent.putExtra("isNormalVisible", normalVisible);
            intent.putExtra("isFaceVisible", input.project.isFaceVisible);
            StatusBase serverTask = input.project.enhanceServerTask;
            // Mirrors `isCancelled()`, and defaults to false when the project has no server task.
            boolean serverVisible;
            if (serverTask == null) {
                serverVisible = false;
            } else {
                serverVisible = serverTask.isCancelled();
            }

            intent.putExtra("isServerVisible", serverVisible);
            intent.putExtra("userSelectMode", input.currentMode);
            intent.putExtra("useToon", input.project.isTooned);
            // Logged before the activity starts, so the event is recorded on every navigation.
            AnalyticsHelper.logEventWithValue("图片增强_进入After页", "1.1");
            input.startActivity(intent);
        }

        return;
    }

    case 2: {
        RetouchUiHelper input = (RetouchUiHelper) this.target;
        if (!input.activity.isFinishing() && !input.activity.isDestroyed()) {
            // Selection is the inverse of `flag`: true leaves `ivRedo` unselected.
            input.activity.ivRedo.setSelected(!this.flag);
        }

        return;
    }

    case 3: {
        RetouchUiHelper2 input = (RetouchUiHelper2) this.target;
        boolean canUndo = this.flag;
        if (!input.activity.isFinishing() && !input.activity.isDestroyed()) {
            Log.d("RetouchActivity", "onUndoChange: 设置撤回 " + canUndo);
            // Same inversion as the redo case: `canUndo` true leaves `ivUndo` unselected.
            input.activity.ivUndo.setSelected(!canUndo);
        }

        return;
    }

    case 4: {
        SelfieActivity.EnhanceCallback input = (SelfieActivity.EnhanceCallback) this.target;
        boolean success = this.flag;
        if (!input.activity.isDestroyed() && !input.activity.isFinishing()) {
            if (!success) {
                final String errorMsg = input.activity.getString(R.string.error);
                ToastHelper.instance.showText(errorMsg);
                input.activity.finish();
            } else {
                // The edit area's width and height go into static fields, which every
                // `SelfieActivity` instance shares.
                SelfieActivity.sessionIndex = input.activity.rlEdit.getWidth();
                SelfieActivity.pendingTaskCount = input.activity.rlEdit.getHeight();

                int editSize = SelfieActivity.sessionIndex;
                int editHeight = SelfieActivity.pendingTaskCount;
                ScreenUtils.dpToPx(60.0F);
                editSize = SelfieActivity.sessionIndex;
                editSize = SelfieActivity.sessionIndex;
                editSize = SelfieActivity.pendingTaskCount;
                // Touch is unblocked only now that the image is ready.
                input.activity.touchBlocked = false;
                input.activity.editView.setOriginBm(EnhanceController.getInstance().getOrBlankBitmap());
                // Set only while the value is not yet positive, so a width restored from the
                // project is kept.
                if (input.activity.project.projectSelfie.saveImageMinWidth <= 0
                    && EnhanceController.getInstance().getOrBlankBitmap() != null) {
                    input.activity.project.projectSelfie.saveImageMinWidth = EnhanceController.getInstance().getOrBlankBitmap().getWidth();
                }

                // Runs only on the first load, when `imageWidth` is still 0. `zoomScale` is the
                // bitmap width divided by `saveImageMinWidth`: 2000 over 1000 gives 2.0, and it
                // gives 1.0 when the line above just set the minimum from this same bitmap.
                if (input.activity.imageWidth == 0 && EnhanceController.getInstance().getOrBlankBitmap() != null) {
                    input.activity.imageWidth = EnhanceController.getInstance().getOrBlankBitmap().getWidth();
                    input.activity.imageHeight = EnhanceController.getInstance().getOrBlankBitmap().getHeight();
                    input.activity.zoomScale = (float) input.activity.imageWidth * 1.0F / (float) input.activity.project.projectSelfie.saveImageMinWidth;
                    ThreadUtil.runInBackground(new androidx.core.app.a_2(input, 28));
                }

                input.activity.refreshContrast(false);
                // The sub-line is reset to 1.0 only for a new project, not one reopened from
                // history.
                if (!input.activity.fromHistory) {
                    input.activity.textureView.setSubLine(1.0F);
                }

                // Contrast mode 1 needs its texture refreshed to show the new source image.
                if (input.activity.editView != null && input.activity.editView.getContrastMode() == 1) {
                    input.activity.editView.refreshTexture();
                }

                // Diagnostic lines for size, MIME type, imported size, face count and largest face
                // size are appended only when both debug flags are on.
                if (BaseApplication.debugMode && ScreenUtils.logEnabled) {
                    SelfieActivity logTarget = input.activity;
                    StringBuilder log = new StringBuilder("原图尺寸：");
                    log.append(input.activity.imageWidth);
                    log.append("X");
                    log.append(input.activity.imageHeight);
                    SelfieActivity.appendLog(logTarget, log.toString());
                    logTarget = input.activity;
                    log = new StringBuilder("\n原图类型：");
                    log.append(input.activity.project.saveMimeType);
                    SelfieActivity.appendLog(logTarget, log.toString());
                    logTarget = input.activity;
                    log = new StringBuilder("\n导入尺寸:");
                    log.append(EnhanceController.getInstance().getOrBlankBitmap().getWidth());
                    log.append("X");
                    log.append(EnhanceController.getInstance().getOrBlankBitmap().getHeight());
                    SelfieActivity.appendLog(logTarget, log.toString());
                    logTarget = input.activity;
                    log = new StringBuilder("\n人脸数：");
                    log.append(input.activity.project.faceCount);
                    SelfieActivity.appendLog(logTarget, log.toString());
                    logTarget = input.activity;
                    log = new StringBuilder("\n最大人脸边长:");
                    log.append(input.activity.faceMaxSize);
                    SelfieActivity.appendLog(logTarget, log.toString());
                }
            }
        }

        return;
    }

    case 5: {
        ADEditLoadCallback input = (ADEditLoadCallback) this.target;
        boolean success = this.flag;
        // Unlike kinds 0 and 4, this branch does not check whether the activity is finishing or
        // destroyed.
        if (!success) {
            final String errorMsg = input.activity.getString(R.string.error);
            ToastHelper.instance.showText(errorMsg);
            input.activity.finish();
        } else {
            AlbumADEditActivity.maxWidth = input.activity.rlEdit.getWidth();
            AlbumADEditActivity.maxHeight = input.activity.rlEdit.getHeight();
            // Height left after subtracting 50dp from the edit area.
            float availableHeight = (float) AlbumADEditActivity.maxHeight - ScreenUtils.dpToPx(50.0F);
            // Width is scaled by the same ratio as height, truncated to int, then divided by
            // width. With a 1000x2000 area and 150px subtracted, int(1000/2000*1850) = 925, so
            // `minScaleX` is 0.925 and `minScaleY` is 1850/2000 = 0.925. Truncation can make the
            // two differ slightly.
            AlbumADEditActivity.minScaleX = (float)((int)((float)AlbumADEditActivity.maxWidth * 1.0F / (float)AlbumADEditActivity.maxHeight * availableHeight)) / (float) AlbumADEditActivity.maxWidth;
            AlbumADEditActivity.minScaleY = (float) (int) availableHeight / (float)AlbumADEditActivity.maxHeight;

            // The dimensions come from the preview, and only when none were set yet.
            if (input.activity.imageWidth == 0 && ImageProcessor.getInstance().getPreview() != null) {
                input.activity.imageWidth = ImageProcessor.getInstance().getPreview().getWidth();
                input.activity.imageHeight = ImageProcessor.getInstance().getPreview().getHeight();
            }

            input.activity.editView.setOriginBm(ImageProcessor.getInstance().getOriginal());
            input.activity.concatFilter.setBitmap(ImageProcessor.getInstance().getOriginal(), false);
            input.activity.editView.setFilter(input.activity.filterGroup);
            input.activity.touchLocked = false;
            AlbumADEditActivity.refreshViewState(input.activity);

            AlbumADEditActivity activity = input.activity;
            // Reopened from history: the loading indicator stays visible while saved optimise and
            // filter parameters are restored.
            if (activity.fromHistory) {
                activity.topLoading.setVisibility(View.VISIBLE);
                activity.getIntellFilterPanel();
                activity.applyOptimiseParams(activity.projectAdjust.optimiseParam);
                IntellFilter intellFilter = activity.projectAdjust.intellFilterParam.intellFilter;
                Bitmap image;
                if (intellFilter != null) {
                    String lookupPath = intellFilter.getLookupPath();
                    // A missing lookup file is downloaded asynchronously through the callback, and
                    // `lookupBitmap` keeps whatever it held. An existing file is read from assets
                    // when the path is an asset, otherwise from the full path.
                    if (!intellFilter.isLookupFileExists()) {
                        intellFilter.downloadFile(new AlbumADLookupCallback(activity, intellFilter));
                    } else if (AssetCopier.assetExists(BaseApplication.appContext, lookupPath)) {
                        activity.lookupBitmap = EncryptShaderUtil.instance.getImageFromAsset(lookupPath);
                    } else {
                        activity.lookupBitmap = EncryptShaderUtil.instance.getImageFromFullPath(intellFilter.getLookupFilePath());
                    }

                    // Stored even while a download is pending, so it may hold an older bitmap or
                    // null at this point.
                    activity.projectAdjust.intellFilterParam.bitmap = activity.lookupBitmap;
                }

                // The custom filter is configured only when a lookup bitmap is available.
                image = activity.lookupBitmap;
                if (image != null) {
                    activity.customFilter.setBitmap(image);
                    activity.customFilter.setIntensity(activity.projectAdjust.intellFilterParam.intensityValue);
                }

                // Denoised projects show `ImageProcessor.temp` instead of the original.
                if (activity.projectAdjust.isDeNoise) {
                    image = ImageProcessor.getInstance().temp;
                } else {
                    image = ImageProcessor.getInstance().getOriginal();
                }

                activity.editView.updateImages(image, false, false);
                AlbumADEditActivity.refreshViewState(activity);
                // The rest of the restore is queued on a background thread.
                EventRelay relay = new EventRelay(activity, 11);
                ThreadUtil.runInBackground(new UiDispatchTask(activity, relay, 25));
            } else {
                activity.editView.updateImages(ImageProcessor.getInstance().getOriginal(), false, false);
            }

            // The white mask step runs 300 ms later in both the history and the new-project paths.
            input.activity.whiteMaskView.postDelayed(new TaskRunnable3(input, 3), 300L);
        }

        return;
    }

    case 6: {
        ImageEnhanceTask task = (ImageEnhanceTask) this.target;
        // True reads the de-scratch server task into `unusedResult` and then calls
        // `defaultOptimiseParam`. False reads the enhance server task into `basicSecondary` and
        // then calls `releaseTempAndDenoise`.
        if (this.flag) {
            // A decode happens only when the field is still null. A missing project, task or path
            // returns early, which also skips the listener call below.
            if (task.unusedResult == null) {
                Project project = task.project;
                if (project == null) {
                    return;
                }

                StatusBase serverTask = project.enhanceDeScratchServerTask;
                if (serverTask == null) {
                    return;
                }

                // The task's `remark` holds the result file path, and an empty path ends the
                // branch.
                String resultPath = serverTask.remark;
                if (TextUtils.isEmpty(resultPath)) {
                    return;
                }

                task.unusedResult = BitmapUtil.decodeFileUpright(resultPath);
                DataManager.getInstance().saveCartoonImages(task.project, task.original, task.basicResult, task.modelResult, task.portraitResult, task.basicModelResult, task.modelTemp, task.portraitModelResult);
            }

            // The callback is notified only if it implements `EnhanceListener`.
            if (task.callback instanceof EnhanceListener) {
                ((EnhanceListener) task.callback).defaultOptimiseParam();
            }
        } else {
            if (task.basicSecondary == null) {
                Project project = task.project;
                if (project == null) {
                    return;
                }

                StatusBase serverTask = project.enhanceServerTask;
                if (serverTask == null) {
                    return;
                }

                String resultPath = serverTask.remark;
                if (TextUtils.isEmpty(resultPath)) {
                    return;
                }

                task.basicSecondary = BitmapUtil.decodeFileUpright(resultPath);
                DataManager.getInstance().saveCartoonImages(task.project, task.original, task.basicResult, task.modelResult, task.portraitResult, task.basicModelResult, task.modelTemp, task.portraitModelResult);
            }

            // Reached after a decode, or straight away when `basicSecondary` was already set.
            if (task.callback instanceof EnhanceListener) {
                ((EnhanceListener) task.callback).releaseTempAndDenoise();
            }
        }

        return;
    }

    case 7: {
        InstallationIdFetcher fetcher = (InstallationIdFetcher) this.target;
        boolean forceRefresh = this.flag;

        // The static lock guards threads in this process, and `ProcessLock` guards other
        // processes. Both are held for the read and again for the write.
        final Object fidLock = InstallationIdFetcher.lock;
        StoredEntry snapshot;
        synchronized (fidLock) {
            AppInstance firebaseApp = fetcher.firebaseApp;
            // The app must still be active before its persisted storage is touched.
            firebaseApp.ensureActive();
            ProcessLock processLock = ProcessLock.acquire(firebaseApp.context);
            try {
                // Released in `finally`, so a failed read cannot leave the cross-process lock
                // held. A null lock means the read runs under the in-process lock only.
                snapshot = fetcher.persistence.read();
            } finally {
                if (processLock != null) {
                    processLock.release();
                }
            }
        }

        StoredEntry updated;
        // These calls run with neither lock held.
        try {
            // A non-error entry whose status is not 3 goes to `register`, unless the refresh is
            // not forced and the validator rejects the entry, in which case nothing changes. Error
            // entries and status 3 go to `refresh`.
            if (!snapshot.isError() && ((InstallationEntry) snapshot).registrationStatus != 3) {
                if (!forceRefresh && !fetcher.validator.isValid(snapshot)) {
                    return;
                }

                updated = fetcher.register(snapshot);
            } else {
                updated = fetcher.refresh(snapshot);
            }
        } catch (InstallationException e) {
            fetcher.notifyError(e);
            return;
        }

        // Written under the same two locks as the read, so other readers never see a partial
        // update.
        synchronized (fidLock) {
            AppInstance firebaseApp = fetcher.firebaseApp;
            firebaseApp.ensureActive();
            ProcessLock processLock = ProcessLock.acquire(firebaseApp.context);
            try {
                fetcher.persistence.write(updated);
            } finally {
                if (processLock != null) {
                    processLock.release();
                }
            }
        }

        // Listeners are called under the fetcher's monitor, and only when the installation ID
        // changed between the snapshot and the update.
        synchronized (fetcher) {
            if (fetcher.listeners.size() != 0 && !((InstallationEntry) snapshot).firebaseInstallationId.equals(((InstallationEntry) updated).firebaseInstallationId)) {
                for (InstallationIdListener listener : fetcher.listeners) {
                    listener.onInstallationIdChanged();
                }
            }
        }

        // The cached ID is updated only for a registered entry.
        if (updated.isRegistered()) {
            String installationId = ((InstallationEntry) updated).firebaseInstallationId;
            synchronized (fetcher) {
                fetcher.installationId = installationId;
            }
        }

        // Error is checked before unregistered, and any other state goes to `handleEntry`.
        if (updated.isError()) {
            fetcher.notifyError(new InstallationException(InstallationException.Status.BAD_CONFIG));
        } else if (updated.isUnregistered()) {
            fetcher.notifyError(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
        } else {
            fetcher.handleEntry(updated);
        }
        return;
    }

    case 8: {
        VideoEditActivity.VideoEditActivityCallback input = (VideoEditActivity.VideoEditActivityCallback) this.target;
        boolean success = this.flag;
        VideoEditActivity activity = input.activity;
        // Only destruction is checked here, and nothing runs without a video drawer.
        if (!activity.isDestroyed()) {
            ExportSession videoDrawer = activity.videoDrawer;
            if (videoDrawer != null) {
                if (!success) {
                    activity.saveAndExit();
                } else {
                    Size videoSize = videoDrawer.getVideoSize();
                    int width = videoSize.getWidth();
                    int height = videoSize.getHeight();
                    // A product of zero catches either dimension being zero.
                    if (width * height == 0) {
                        activity.saveAndExit();
                    } else {
                        activity.binding.thirdImage.setSelected(true);
                        // `lastSeekTime` starts at the current position, and an unset `endTime`
                        // takes that position. For any other range it becomes end minus start. For
                        // example, start 0 and end 0 at position 5000 gives 5000, and start 1000
                        // with end 4000 gives 3000.
                        long position = activity.videoDrawer.getCurrentPosition();
                        activity.lastSeekTime = position;
                        if (activity.endTime == 0L) {
                            activity.endTime = position;
                        }

                        long startTime = activity.startTime;
                        if (startTime != 0L || activity.endTime != position) {
                            activity.lastSeekTime = activity.endTime - startTime;
                        }

                        // The seek bar counts milliseconds, so an int holds any length of video.
                        activity.binding.seekBar.setMax((int) (activity.lastSeekTime / 1000L));
                        TextView timeText = activity.binding.fourthText;
                        StringBuilder text = new StringBuilder();
                        text.append("");
                        // Uses the same division as the seek bar maximum.
                        long displayTime = activity.lastSeekTime / 1000L;
                        text.append(DateFormatUtils.getDateFormat("mm:ss").format(new Date(displayTime)));
                        timeText.setText(text.toString());
                        ExportSession drawer = activity.videoDrawer;
                        long rangeStart = activity.startTime;
                        // Both range bounds are copied onto the player when it exists.
                        VideoDecoder2 player = drawer.player;
                        if (player != null) {
                            player.rangeStartUs = rangeStart;
                        }

                        long rangeEnd = activity.endTime;
                        if (player != null) {
                            player.rangeEndUs = rangeEnd;
                        }

                        // The preview is laid out 100 ms later using the video's width and height.
                        activity.binding.playerContainer
                            .postDelayed(new PreviewLayoutRunnable(activity, width, height), 100L);
                        // Every resumable and pausable module gets the same drawer as its engine
                        // before any seeking below.
                        Iterator resumableIterator = activity.resumables.iterator();

                        while (resumableIterator.hasNext()) {
                            ((EditModule) resumableIterator.next()).engine = activity.videoDrawer;
                        }

                        Iterator pausableIterator = activity.pausables.iterator();

                        while (pausableIterator.hasNext()) {
                            ((ActivityModule) pausableIterator.next()).engine = activity.videoDrawer;
                        }

                        DetectModule helper = activity.detectModule;
                        // Detection starts only once: when no first detector exists and the helper
                        // has not started. A `content:` source is first resolved to a file path
                        // for the cache root.
                        if (DetectorManager.firstDetector == null && !helper.started) {
                            String srcPath = helper.activity.srcPath;
                            String cachePath;
                            if (!TextUtils.isEmpty(srcPath) && srcPath.startsWith("content:")) {
                                cachePath = UriUtils.getFilePathFromUri(helper.activity, Uri.parse(srcPath));
                            } else {
                                cachePath = srcPath;
                            }

                            DetectCachePaths.cacheRoot = cachePath;
                            DetectCachePaths.cacheDir = false;
                            helper.startDetection(1, helper.activity.srcPath, helper.engine.getRotation(), helper.faceListener);
                            helper.startDetection(2, helper.activity.srcPath, helper.engine.getRotation(), helper.bodyListener);
                            // This relies on `startDetection` having set
                            // `DetectorManager.firstDetector`, which is dereferenced here.
                            VideoEditActivity detectActivity = (VideoEditActivity) (DetectorManager.firstDetector.activity = helper.activity);
                            VideoDetectDecoder secondDetector = DetectorManager.secondDetector;
                            secondDetector.activity = detectActivity;
                            secondDetector.detectMode = 0;
                            secondDetector.postFrameTask();
                            // An active manager starts pre-detection now; otherwise a finish
                            // listener is installed instead.
                            if (DetectorManager.active) {
                                helper.startPreDetect();
                            } else {
                                DetectorManager.finishListener = new com.applovin.exoplayer2.a.x_2(helper, 24);
                            }
                        }

                        // The body and face editors each enable touch zoom, set their multi-select
                        // click handler and post a detect task onto their render stage.
                        EditModule bodyEditor = activity.bodyModule;
                        VideoEditActivity bodyActivity = bodyEditor.activity;
                        bodyActivity.zoomController.touchEnabled = true;
                        bodyActivity.multiBodyIv.setOnClickListener(new DialogClickListener(bodyEditor, 15));
                        RenderStage secondaryFilter = bodyEditor.engine.getSecondaryFilter();
                        secondaryFilter.post(new BodyDetectTask(secondaryFilter, true, 4));
                        EditModule faceEditor = activity.faceModule;
                        VideoEditActivity faceActivity = faceEditor.activity;
                        faceActivity.zoomController.touchEnabled = true;
                        faceActivity.multiFaceIv.setOnClickListener(new DialogClickHandler(faceEditor, 23));
                        FilterPipeline engine = faceEditor.engine;
                        // The beauty filter is created lazily on first use.
                        if (engine.beautyFilter == null) {
                            engine.beautyFilter = new BeautyEditFilter(engine);
                        }

                        RenderStage beautyFilter = engine.beautyFilter;
                        beautyFilter.post(new FaceDetectTask(beautyFilter, true, 4));
                        // Saved face and body selections are restored only when faces or bodies
                        // are present.
                        if (activity.hasFace) {
                            activity.selectFace(activity.projectEnhance.selectFace);
                        }

                        if (activity.hasBody) {
                            activity.selectBody(activity.projectEnhance.selectBody);
                        }

                        // Detectors, the drawn frame and the preview are all moved to `startTime`,
                        // after the engines above have been assigned.
                        activity.detectModule.seekDetectors(activity.startTime);
                        activity.videoDrawer.postFrame(false);
                        activity.seekPreview(activity.startTime, false, true);
                    }
                }
            }
        }

        return;
    }

    default:
        ((GlRenderer) this.target).skipFilters = this.flag;
        return;
        }
    }

    /**
     * The parameter order (target, flag, kind) differs from the field order, so callers must pass
     * `kind` last.
     */
    public ActionRunnable(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }
}
