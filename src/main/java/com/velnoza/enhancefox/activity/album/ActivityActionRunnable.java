/*
 * Runs one of many unrelated actions picked by a type code, casting the stored target and argument
 * to the classes that branch expects. The actions are: showing a project dialog, decoding a photo
 * and starting its cut, opening a trimmed clip, flagging a project, saving a thumbnail, reloading
 * session bitmaps, handing metadata to a video view, loading a tutorial, handling an intent,
 * setting vertex coordinates, resizing or tearing down a GL video player, sizing and starting the
 * export pipeline, recycling textures, and delivering sampled frames or metadata. Types 0 to 16
 * each have a branch, and any other value reaches the default branch. A target or argument of a
 * different class than its branch casts to throws ClassCastException when run.
 */
package com.velnoza.enhancefox.activity.album;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.contrast.TutorialContrastView;
import com.prilaren.vavcomposition.export.ExportParams;
import common.AppContext;
import app.core.EditHistory;
import app.dispatch4.CustomVideoSurfaceView;
import app.dispatch4.PendingTaskRunnable;
import download.DownloadListeners;
import app.export.VideoExporter;
import app.dispatch3.ExporterTask;
import app.video.export.SwitchTask;
import app.beauty2.BitmapRenderFilter;
import graphics.Size2;
import intents.IntentTask;
import jobs.ExportJob;
import app.media.MediaMetadata;
import app.media.MmdManager;
import gl.filter.FilterNode;
import gl.filter.FilterChain;
import app.render2.GlVideoPlayer;
import fbo.pool.TexFboPool;
import app.cache.FrameSampler;
import gl.GlTexture;
import app.util3.BitmapUtil;
import app.util3.EditSession;
import app.util3.ThreadUtil;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class ActivityActionRunnable implements Runnable {
    /**
     * Chooses the switch branch; the same code must be paired with a target and argument of the
     * classes that branch casts to.
     */
    public final int type;
    /**
     * The object acted on, cast to a different class in each branch.
     */
    public final Object target;
    /**
     * Per-branch argument; it may be null only in branches 0, 3 and 7, which check for it.
     */
    public final Object arg;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // The optional runnable goes first, and the dialog is shown only while the
                // activity is neither destroyed nor finishing.
                BaseProjectDialogActivity activity = (BaseProjectDialogActivity)  target;
                Runnable runnable = (Runnable) arg;
                if (runnable != null) {
                    runnable.run();
                }
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    activity.getProjectDialog().show();
                }
                break;
            case 1:
                ScanPhotoActivity scanPhotoActivity = (ScanPhotoActivity)  target;
                String url = (String) arg;
                String[] formats = {"png"};
                int[] size = new int[2];
                // Fills size[0] and size[1] with the image's dimensions so the larger side can
                // choose the decode size; for a 3000 x 4000 image, 4000 is passed to
                // getDecodeSize.
                BitmapUtil.readImageSize(url, size);
                Bitmap bitmap = BitmapUtil.decodeUriScaled(url,
                        AnalyticsHelper.getDecodeSize(Math.max(size[0], size[1])), formats);
                // A failed decode only clears busy; the cut starts only when a bitmap exists, and
                // the bitmap is the placeholder shown while its results are pending.
                if (bitmap == null) {
                    scanPhotoActivity.busy = false;
                } else {
                    scanPhotoActivity.placeholderBitmap = bitmap;
                    PhotoCutManager.getInstance().cutPhoto(bitmap, scanPhotoActivity.resultListener);
                }
                break;
            case 2:
                CutActivity cutActivity = (CutActivity)  target;
                CutActivity.SourceInfo sourceInfo = (CutActivity.SourceInfo) arg;
                // The transcoded clip is already trimmed, so its range starts at 0 and spans cropEnd
                // minus cropStart.
                cutActivity.goToFrameRate(sourceInfo.path, 0L, cutActivity.cropEnd - cutActivity.cropStart);
                break;
            case 3:
                // The flag is set before the callback runs, so the callback already sees imgCensor
                // equal to 1.
                Project project = (Project)  target;
                Runnable onFinished = (Runnable) arg;
                project.imgCensor = 1;
                if (onFinished != null) {
                    onFinished.run();
                }
                break;
            case 4:
                EditHistory editHistory = (EditHistory)  target;
                Bitmap originalBmp = (Bitmap) arg;
                // A fresh latch is made for each save. Threads waiting on loadLatch are released
                // only after saveBitmap returns, and only if the latch has not already reached
                // zero.
                editHistory.loadLatch = new CountDownLatch(1);
                BitmapUtil.saveBitmap(originalBmp, editHistory.thumbPath, "png");
                // The field is read again after the save, and only a latch that has not yet
                // reached zero is counted down.
                CountDownLatch saveLatch = editHistory.loadLatch;
                if (saveLatch != null && saveLatch.getCount() > 0L) {
                    editHistory.loadLatch.countDown();
                }
                break;
            case 5:
                EditSession editSession = (EditSession)  target;
                Project projectCopy = (Project) arg;
                // Each bitmap is decoded only if the session does not already hold one and its
                // path is non-empty; an existing bitmap is kept.
                if (editSession.previewBitmap == null && !TextUtils.isEmpty(projectCopy.curOrigin)) {
                    editSession.previewBitmap = BitmapUtil.decodeFile(projectCopy.curOrigin);
                }
                if (editSession.resultBitmap == null && !TextUtils.isEmpty(projectCopy.projectSelfie.curResult)) {
                    editSession.resultBitmap = BitmapUtil.decodeFile(projectCopy.projectSelfie.curResult);
                }
                break;
            case 6:
                CustomVideoSurfaceView videoSurfaceView = (CustomVideoSurfaceView)  target;
                MediaMetadata metadata = (MediaMetadata) arg;
                // An attached view applies the source on its own (main) thread; a detached one gets
                // it directly on the calling thread.
                if (videoSurfaceView.getHandler() != null) {
                    videoSurfaceView.post(new PendingTaskRunnable(videoSurfaceView, metadata, 0));
                } else {
                    videoSurfaceView.onSourceReady(metadata);
                }
                break;
            case 7:
                // A null tutorial does nothing. Both branches post the same view task to the main
                // thread; a missing file also starts its download after the post.
                TutorialContrastView tutorialContrastView = (TutorialContrastView)  target;
                TotalTutorial tutorial = (TotalTutorial) arg;
                if (tutorial != null) {
                    if (!tutorial.isFileExists()) {
                        ThreadUtil.postToMain(new app.dispatch4.TaskRunnable(tutorialContrastView, 4));
                        tutorial.downloadFile(DownloadListeners.DEFAULT);
                    } else {
                        ThreadUtil.postToMain(new app.dispatch4.TaskRunnable(tutorialContrastView, 4));
                    }
                }
                break;
            case 8:
                IntentTask intentTask = (IntentTask)  target;
                Intent intent = (Intent) arg;
                intentTask.handle(intent);
                break;
            case 9:
                BitmapRenderFilter bitmapRenderFilter = (BitmapRenderFilter)  target;
                float[] vertexCoord = (float[]) arg;
                bitmapRenderFilter.setVertexCoords(vertexCoord);
                break;
            case 10:
                GlVideoPlayer glVideoPlayer = (GlVideoPlayer)  target;
                Size2 videoSize = (Size2) arg;
                // The size is applied only when a media player is attached; the third argument
                // passed is config.rotDegree.
                com.google.android.play.core.assetpacks.VideoPlayerHolder renderTarget = glVideoPlayer.mediaPlayer;
                if (renderTarget != null) {
                    int width = videoSize.width;
                    int height = videoSize.height;
                    float scale = glVideoPlayer.config.rotDegree;
                    ((codec.VideoPlayer) renderTarget.player).setSize(width, height, scale);
                }
                break;
            case 11:
                GlVideoPlayer glVideoPlayer2 = (GlVideoPlayer)  target;
                CountDownLatch latch = (CountDownLatch) arg;
                // The teardown order is: decoder, detach the context from this thread, release its
                // surface, release the context. Only then is the latch counted down, so a waiting
                // thread resumes after all of these are released.
                glVideoPlayer2.releaseDecoder();
                glVideoPlayer2.glContext.makeNothingCurrent();
                glVideoPlayer2.glContext.releaseSurface(glVideoPlayer2.eglSurface);
                glVideoPlayer2.glContext.release();
                latch.countDown();
                break;
            case 12:
                VideoExporter videoExporter = (VideoExporter)  target;
                ExportParams exportParams = (ExportParams) arg;
                // The lock is held while the frame list and both indices are rebuilt.
                videoExporter.queueLock.lock();
                ActivityManager activityManager = (ActivityManager) AppContext.context.getSystemService("activity");
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                float totalMemGb;
                // Without an ActivityManager, memory is -1 GB, so the budget is negative and the
                // buffer count clamps to 3.
                if (activityManager == null) {
                    totalMemGb = -1.0F;
                } else {
                    activityManager.getMemoryInfo(memoryInfo);
                    totalMemGb = memoryInfo.totalMem / 1000.0F / 1000.0F / 1000.0F;
                }
                // buffer frames within a twentieth of the device memory, kept between 3 and 10
                long memoryBudget = (long) (totalMemGb / 20.0 * 1000.0 * 1000.0 * 1000.0);
                // Frames are RGBA, so each takes width*height*4 bytes. On an 8 GB device the
                // budget is 4e8 bytes; a 1920 x 1080 frame is 8,294,400 bytes, which gives 48,
                // clamped to 10. On a 1 GB device it gives 6.
                int bufferCount = (int) (memoryBudget * 1.0 / (long) (exportParams.width * exportParams.height * 4));
                if (bufferCount < 3) {
                    bufferCount = 3;
                } else if (bufferCount > 10) {
                    bufferCount = 10;
                }
                videoExporter.capacity = bufferCount;
                // The list is refilled with exactly capacity new frames, and none are reused from
                // a previous export.
                videoExporter.frames.clear();
                for (int i = 0; i < videoExporter.capacity; i++) {
                    videoExporter.frames.add(new VideoExporter.ExportFrame());
                }
                int count = videoExporter.capacity;
                try {
                    // The frame list and both indices are reset under queueLock, so no stage
                    // sees the new list with the old indices.
                    videoExporter.readIndex = -1;
                    videoExporter.writeIndex = count - 1;
                } finally {
                    videoExporter.queueLock.unlock();
                }
                // Every stage's done flag is cleared before any stage is submitted, so no stage
                // reads a flag left over from an earlier export.
                videoExporter.decodeDone = false;
                videoExporter.renderDone = false;
                videoExporter.encodeDone = false;
                videoExporter.audioDone = false;
                videoExporter.audioEncodeDone = false;
                videoExporter.muxDone = false;
                // Each stage runs on its own executor, and its Future is kept on the exporter.
                videoExporter.decodeFuture = videoExporter.decodeExecutor.submit(new ExportJob(videoExporter, 15));
                videoExporter.renderFuture = videoExporter.renderExecutor.submit(new ExporterTask(videoExporter, 1));
                videoExporter.audioFuture = videoExporter.audioExecutor.submit(new app.video.export.TaskRunnable(videoExporter, 27));
                videoExporter.muxFuture = videoExporter.muxExecutor.submit(new SwitchTask(videoExporter, 27));
                break;
            case 13:
                // Cases 13 and 14 both return the texture to the node's engine, used as a
                // TexFboPool; case 13 requires the target to be a FilterChain.
                FilterNode filterNode = (FilterChain)  target;
                GlTexture texture = (GlTexture) arg;
                ((TexFboPool) filterNode.engine).recycle(texture);
                break;
            case 14:
                FilterNode transformNode = (FilterNode)  target;
                GlTexture texture2 = (GlTexture) arg;
                ((TexFboPool) transformNode.engine).recycle(texture2);
                break;
            case 15:
                FrameSampler.ProgressTask progressTask = (FrameSampler.ProgressTask)  target;
                List outputList = (List) arg;
                // A null result callback throws NullPointerException before it is called.
                Objects.requireNonNull(progressTask.sampler.resultCallback);
                progressTask.sampler.resultCallback.onResultReady(outputList);
                break;
            case 16:
                FrameSampler frameSampler = (FrameSampler)  target;
                int[] latchs = (int[]) arg;
                // The reader is released before the counter drops.
                frameSampler.videoReader.release();

                // The array is both the counter and the monitor: the decrement and notifyAll
                // happen under its lock, so a thread waiting on it sees the new count.
                synchronized (latchs) {
                    latchs[0]--;
                    latchs.notifyAll();
                }
                break;
            default:
                MmdManager.Waiter waiter = (MmdManager.Waiter)  target;
                MediaMetadata metadata2 = (MediaMetadata) arg;
                MmdManager.MetadataCallback callback = waiter.callback;
                // The callback receives a new MediaMetadata built from the result, not the result
                // object itself.
                MediaMetadata metadataCopy = new MediaMetadata(metadata2);
                ((com.applovin.exoplayer2.a.v_2) callback).storeResult(metadataCopy);
                break;
        }
    }

    /**
     * Argument order is target, argument, then type code.
     */
    public ActivityActionRunnable(Object obj, Object obj2, int i) {
        this.type = i;
        this.target = obj;
        this.arg = obj2;
    }
}
