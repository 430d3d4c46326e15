/*
 * Runs one of fourteen unrelated jobs chosen by opcode, so a single Runnable type can carry any of
 * them to a thread or handler. The constructor stores target, payload and extra untouched, and
 * run() casts them to the types its case expects; an opcode that does not match its arguments
 * shows up only as a ClassCastException when run() executes. Opcodes 0 to 12 have their own cases,
 * and every other value falls to the default, which tears down a PreviewController's GL, render
 * and play-executor resources. Several cases do blocking work on the running thread and then post
 * a follow-up task to the main thread or a view.
 */
package com.applovin.exoplayer2.m;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;

import com.applovin.exoplayer2.Format;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.SwitchTaskRunnable;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PortraitSeparateManager;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;
import com.velnoza.enhancefox.server.ServerManager;
import com.velnoza.enhancefox.server.VideoServerManager;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;

import app.listeners.AlbumTask;
import app.listeners.AlbumLaunchTask;
import app.listeners.TaskRunner;

import app.util3.AssetCopier;
import app.util3.BitmapUtil;
import app.util3.ThreadUtil;

import app.dialog2.AlbumFaResult;
import app.frame.FrameRecord;
import app.core.EditorResources;
import preview.PreviewController;
import texture.BitmapTextureLoader;
import history.HistoryManager;
import history.HistoryEntry;
import app.enhance.dialog.TaskRunnable;
import app.dispatch3.TaskDispatcher;

public final class q_2 implements Runnable {

    /**
     * Selects the branch in run(); it is fixed at construction, so one instance always repeats the
     * same job.
     */
    public final int opcode;
    /**
     * In most cases target is the object acted on, and payload and extra are its arguments; their
     * types depend entirely on opcode.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * Argument order differs from field order: opcode comes last.
     */
    public q_2(Object target, Object payload, Object extra, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (opcode) {
            case 0: {
                VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) target;
                Format format = (Format) payload;
                com.applovin.exoplayer2.c.DecoderReuseEvaluation reuseEvaluation = (com.applovin.exoplayer2.c.DecoderReuseEvaluation) extra;
                VideoRendererEventListener.EventDispatcher.inputFormatChanged(dispatcher, format, reuseEvaluation);
                break;
            }
            case 1: {
                AlbumActivity activity = (AlbumActivity) target;
                Photo photo = (Photo) payload;
                Intent intent = (Intent) extra;
                Object MONITOR = AlbumActivity.decodeLock;

                // An undecodable path ends the job before any size probing; a failed load below
                // ends it the same way.
                if (!BitmapUtil.isImageDecodable(photo.getPath())) {
                    activity.onFileNotExist();
                    return;
                }
                String[] outSuffix = new String[1];
                String path = photo.getPath();
                // Default suffix; the one-element array lets loadAndAttachBitmap replace it.
                outSuffix[0] = "png";
                // Taken before decoding and handed to AlbumLaunchTask, so the time spent loading
                // is counted from here.
                long startTime = System.currentTimeMillis();

                int[] size = new int[2];
                // size is read afterwards as width then height, and both go into the intent before
                // any capping.
                BitmapUtil.needsDownscale(path, size);
                intent.putExtra("albumImageW", size[0]);
                intent.putExtra("albumImageH", size[1]);

                // Example with a memory limit of 4000: an 8000x3000 image is capped to 4000 and,
                // since 8000 > 6000, is too large; a 5000x3000 image is also capped to 4000, but
                // 5000 <= 6000, so it is not too large.
                int needMaxAxisSize = Math.min(Math.max(size[0], size[1]), activity.getMaxSizeByMemoryHigh());
                boolean imageTooLarge = Math.max(size[0], size[1]) > activity.getMaxSizeByMemoryHigh() * 1.5f;
                if (imageTooLarge) {
                    // The warning task reaches the main thread before the slow load starts, not
                    // after it.
                    ThreadUtil.postToMain(new AlbumTask(activity, 4));
                }

                boolean success = activity.loadAndAttachBitmap(intent, outSuffix, photo.getPath(), needMaxAxisSize);
                if (!success) {
                    activity.onFileNotExist();
                    return;
                }
                // Reached only after a successful load; imageTooLarge, startTime and the filled
                // intent travel together to the main thread.
                ThreadUtil.postToMain(new AlbumLaunchTask(activity, imageTooLarge, startTime, intent));
                break;
            }
            case 2: {
                CollageFinishActivity activity = (CollageFinishActivity) target;
                View view = (View) payload;
                Bitmap bitmap = (Bitmap) extra;
                int REQUEST_CODE_TO_FREE_CUT_ACTIVITY = CollageFinishActivity.REQUEST_CODE_TO_FREE_CUT_ACTIVITY;
                // If the activity is gone by now, the bitmap is dropped without touching the view.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), bitmap);
                view.setBackground(bitmapDrawable);
                break;
            }
            case 3: {
                RetouchActivity activity = (RetouchActivity) target;
                FrameRecord historyState = (FrameRecord) payload;
                Bitmap bitmap = (Bitmap) extra;

                // Uploads only while this record is still the activity's current history state;
                // for a stale record this case does nothing.
                if (activity.historyState == historyState) {
                    historyState.width = BitmapTextureLoader.loadTexture(bitmap, -1, true);
                    activity.recycleBitmap(bitmap);
                    // deleteTexture runs while textureId still holds the previous value; the new
                    // id, also kept in historyState.width, is assigned only afterwards.
                    EditorResources.instance.deleteTexture();
                    EditorResources.instance.textureId = historyState.width;
                }
                break;
            }
            case 4: {
                AlbumDetailActivity albumDetailActivity = (AlbumDetailActivity) target;
                String source = (String) payload;
                String destination = (String) extra;
                int requestCode = AlbumDetailActivity.REQUEST_CODE;
                // The copy runs synchronously on this thread, so the main-thread task posted next
                // is queued only after it finishes.
                AssetCopier.INSTANCE.copyAssets(source, destination);
                ThreadUtil.postToMain(new androidx.core.content.res.a_2(albumDetailActivity, destination, 24));
                break;
            }
            case 5: {
                AlbumFaFinishActivity activity = (AlbumFaFinishActivity) target;
                View v = (View) payload;
                AlbumFaResult res = (AlbumFaResult) extra;

                int requestCode = AlbumFaFinishActivity.REQUEST_CODE;
                // prepareResult runs on the current thread; the follow-up goes through v.post, so
                // it runs on the view's UI queue afterwards.
                activity.prepareResult();
                v.post(new TaskRunner(activity, v, res, 3));
                break;
            }
            case 6: {
                HistoryManager cleaner = (HistoryManager) target;
                Stack<HistoryEntry> undoStack = (Stack<HistoryEntry>) payload;
                Stack<HistoryEntry> redoStack = (Stack<HistoryEntry>) extra;
                HistoryManager listener = HistoryManager.instance;
                // Either stack may be null. onHistoryChanged fires once per deleted entry, not once per
                // stack.
                if (undoStack != null) {
                    for (HistoryEntry entry : undoStack) {
                        DataManager.getInstance().deleteProject(entry.project);
                        cleaner.onHistoryChanged();
                    }
                }
                if (redoStack != null) {
                    for (HistoryEntry entry : redoStack) {
                        DataManager.getInstance().deleteProject(entry.project);
                        cleaner.onHistoryChanged();
                    }
                }
                break;
            }
            case 7: {
                PortraitSeparateManager self = (PortraitSeparateManager) target;
                PortraitSeparateManager.PortraitCallback callback = (PortraitSeparateManager.PortraitCallback) payload;
                Bitmap inputBitmap = (Bitmap) extra;
                // Segmentation runs on whichever thread executes this task.
                self.segPortraitWithBitmap(inputBitmap, callback);
                break;
            }
            case 8: {
                ProCardPurchaseManager purchaseManager = (ProCardPurchaseManager) target;
                String param1 = (String) payload;
                ProCardPurchaseManager.PurchaseListener2 listener = (ProCardPurchaseManager.PurchaseListener2) extra;
                purchaseManager.restore(param1, listener);
                break;
            }
            case 9: {
                ProCardPurchaseManager.PurchaseCallback callback = (ProCardPurchaseManager.PurchaseCallback) target;
                String purchaseToken = (String) payload;
                ProCardPurchaseManager.PurchaseListener2 listener = (ProCardPurchaseManager.PurchaseListener2) extra;
                // A null callback fails here, on the calling thread, rather than inside the
                // main-thread task.
                Objects.requireNonNull(callback);
                ThreadUtil.postToMain(new TaskRunner(callback, purchaseToken, listener, 8));
                break;
            }
            case 10: {
                // Cases 10 to 12 only forward a query with its callback to a server manager, on
                // whichever thread runs this task.
                ServerManager server = (ServerManager) target;
                List tasks = (List) payload;
                ServerManager.MultiResultCallback resultCallback = (ServerManager.MultiResultCallback) extra;
                server.queryMultiResult(tasks, resultCallback);
                break;
            }
            case 11: {
                VideoServerManager serverManager = (VideoServerManager) target;
                List tasks = (List) payload;
                VideoServerManager.MultiResultCallback resultCallback = (VideoServerManager.MultiResultCallback) extra;
                serverManager.queryMultiResults(tasks, resultCallback);
                break;
            }
            case 12: {
                VideoServerManager server = (VideoServerManager) target;
                String token = (String) payload;
                VideoServerManager.StageCallback stageCallback = (VideoServerManager.StageCallback) extra;
                server.queryStage(token, stageCallback);
                break;
            }
            default: {
                PreviewController self = (PreviewController) target;
                Handler param1 = (Handler) payload;
                Runnable param2 = (Runnable) extra;
                HashSet<String> UNSUPPORTED_MODELS = PreviewController.UNSUPPORTED_MODELS;

                // A one-element array, so the GL-thread lambda can capture it; it stays null, and
                // nothing waits, unless both a handler and a runnable were supplied.
                final CountDownLatch[] countDownLatch = new CountDownLatch[]{null};
                if (param1 != null && param2 != null) {
                    // Two counts: one for the GL-thread release, one for the play-executor side.
                    countDownLatch[0] = new CountDownLatch(2);
                }
                self.glCore.prepareRelease();
                // If the GL thread does not take the task, its share is counted down here so the
                // await cannot hang.
                // On the GL thread the engine and the texture pool are released (SwitchTaskRunnable
                // kind 16 releases another screen's surface controller), the latch counted down
                // whatever happens.
                if (!self.glCore.runOnGlThread(() -> {
                    try {
                        self.renderEngine.release();
                        if (self.renderer != null) {
                            self.renderer.release();
                            self.renderer = null;
                        }
                    } finally {
                        if (countDownLatch[0] != null) {
                            countDownLatch[0].countDown();
                        }
                    }
                }) && countDownLatch[0] != null) {
                    countDownLatch[0].countDown();
                }
                self.glCore.released = true;
                Handler glCoreHandler = self.glCore.handler;
                if (glCoreHandler != null) {
                    // The GL thread's own context goes last (TaskRunnable kind 18 draws a render task).
                    glCoreHandler.post(self.glCore::releaseEgl);
                    self.glCore.handler = null;
                }
                HandlerThread glCoreHandlerThread = self.glCore.handlerThread;
                if (glCoreHandlerThread != null) {
                    // quitSafely still delivers messages that are already due, so the releaseEgl
                    // post above runs before the looper stops.
                    glCoreHandlerThread.quitSafely();
                    self.glCore.handlerThread = null;
                }
                // The references are cleared only after both GL steps have been queued.
                self.glCore = null;
                self.glRenderer = null;
                Log.e("PreviewController", "release: renderGLCore");
                if (self.playExecutor != null) {
                    // TaskDispatcher kind 14 receives the latch array; shutdown lets that
                    // already-queued task run while refusing new ones.
                    self.playExecutor.execute(new TaskDispatcher(self, countDownLatch, 14));
                    self.playExecutor.shutdown();
                    self.playExecutor = null;
                } else if (countDownLatch[0] != null) {
                    countDownLatch[0].countDown();
                }
                try {
                    if (countDownLatch[0] != null) {
                        // Blocks the thread running this task until both shares have been counted
                        // down.
                        countDownLatch[0].await();
                    }
                    if (param1 != null && param2 != null) {
                        // The caller's runnable is posted only when a latch was used, and so only
                        // after release has finished on both sides.
                        param1.post(param2);
                    }
                } catch (InterruptedException e) {
                    // On interruption, the runnable is never posted and the failure is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }
        }
    }

}
