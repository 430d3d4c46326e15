/*
 * Runs one of many small deferred actions chosen by an integer kind, with an untyped target and
 * argument cast to the types that kind expects. Each case does a short job on its target: loading
 * a video into a view, placing a layout item, finishing a one-time provider, completing a task,
 * finalizing an export, arming a filter render, or releasing resources. The kind passed to the
 * constructor must agree with the runtime types of the two objects, otherwise the casts in run
 * throw ClassCastException.
 */
package app.dispatch4;

import android.widget.LinearLayout;

import com.velnoza.enhancefox.databinding.ScanTipsItemSingleBinding;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import java.util.concurrent.CountDownLatch;

import app.util3.FileUtil;
import app.util3.MediaUtil;
import components.DeferredProvider;
import components.EmptyProvider;
import app.dialog2.HintDialog;
import app.dialog2.ProgressDialogHolder;
import app.dialog2.PlayerInfoListener;
import app.dialog2.VideoPreparedListener;
import video.edit.EditModule;
import video.edit.ExportModule;
import app.beauty2.BitmapRenderFilter;
import app.beauty2.ImageDrawer;
import filter.FilterRunner;
import inject.LazyValue;
import inject.ValueProvider;
import app.media.MediaMetadata;
import app.render2.GlVideoPlayer;
import app.beauty3.ExportSession;
import app.video.export.TaskRunnable;

public final class PendingTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        // Any kind outside 0 to 10 falls through to the default case, which treats the target as a
        // GlVideoPlayer.
        switch (this.kind) {
            case 0:
                ((CustomVideoSurfaceView) this.target).onSourceReady((MediaMetadata) this.argument);
                break;
            case 1: {
                ProgressDialogHolder dialog = (ProgressDialogHolder) this.target;
                String path = (String) this.argument;
                // The prepared and info listeners are attached to the same video view right after
                // its path is set.
                dialog.binding.videoView.setVideoPath(path);
                dialog.binding.videoView.setOnPreparedListener(new VideoPreparedListener(dialog, 1));
                dialog.binding.videoView.setOnInfoListener(new PlayerInfoListener(dialog));
                break;
            }
            case 2: {
                HintDialog dialog = (HintDialog) this.target;
                ScanTipsItemSingleBinding binding = (ScanTipsItemSingleBinding) this.argument;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.rootView.getLayoutParams();
                // Moves the item down so its top lines up with the anchor view's current top
                // inside the dialog's layout.
                layoutParams.topMargin = dialog.binding.anchorView.getTop();
                binding.rootView.setLayoutParams(layoutParams);
                break;
            }
            case 3:
                ((MutableVideoView) this.target).setVideoAssetPath((String) this.argument);
                break;
            case 4:
                ((QueryModelVideoDialogView) this.target).videoView2.setVideoAssetPath((String) this.argument);
                break;
            case 5: {
                DeferredProvider provider = (DeferredProvider) this.target;
                ValueProvider value = (ValueProvider) this.argument;
                // A provider can be completed once; if a delegate other than
                // EmptyProvider.INSTANCE is already set, this throws.
                if (provider.delegate != EmptyProvider.INSTANCE) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                LazyValue.Callback callback;
                // The pending callback is taken and the delegate set under one lock, so a caller
                // registering a callback at the same time sees either the old state or the new
                // delegate.
                synchronized (provider) {
                    callback = provider.pendingCallback;
                    provider.pendingCallback = null;
                    provider.delegate = value;
                }
                // The callback runs outside the lock, so it may use the provider again without
                // holding its monitor.
                callback.onAvailable(value);
                break;
            }
            case 6: {
                FirebaseMessaging messaging = (FirebaseMessaging) this.target;
                TaskCompletionSource source = (TaskCompletionSource) this.argument;
                try {
                    // The result of messaging.a() completes the source, and any exception it
                    // throws fails the source instead of escaping run.
                    source.setResult(messaging.a());
                } catch (Exception e) {
                    source.setException(e);
                }
                break;
            }
            case 7: {
                ExportModule.ExportTaskImpl task = (ExportModule.ExportTaskImpl) this.target;
                String resultPath = (String) this.argument;
                // If the owner is already gone, the finished export is ignored and nothing is
                // saved.
                if (!task.owner.isGone()) {
                    ExportModule.prepareExport(task.owner);
                    task.owner.activity.videoDrawer.stopPlayback();
                    for (EditModule editModule : task.owner.activity.resumables) {
                        editModule.onExportFinished();
                    }
                    ExportModule.dismissProgress(task.owner);
                    task.clearExporter();
                    ExportModule exportModule = task.owner;
                    // Exporting is cleared and the result path stored in the project before the
                    // project state is saved, so the saved state holds the finished file.
                    exportModule.exporting = false;
                    VideoEditActivity activity = exportModule.activity;
                    activity.project.resultPath = resultPath;
                    activity.saveProjectState();
                    ExportModule owner = task.owner;
                    String directory = FileUtil.videoDir;
                    // The file name is the current epoch milliseconds followed by ".mp4".
                    String fileName = System.currentTimeMillis() + ".mp4";
                    owner.outputUri = MediaUtil.saveVideo(owner.activity, resultPath, directory, fileName);
                    // The remaining step is posted to the activity's UI thread after the video has
                    // been saved and outputUri set.
                    task.owner.activity.runOnUiThread(new TaskRunnable(task, 21));
                }
                break;
            }
            case 8: {
                BitmapRenderFilter filter = (BitmapRenderFilter) this.target;
                BitmapRenderFilter.ResultListener listener = (BitmapRenderFilter.ResultListener) this.argument;
                if (filter.renderer2 == null) {
                    // The FilterRunner is created only once per filter and then reused.
                    filter.renderer2 = new FilterRunner();
                }
                filter.resultListener = listener;
                filter.capturePending = false;
                // capturePending is cleared and renderPending set after the listener is stored, so
                // the next render pass has the listener ready for its result.
                filter.renderPending = true;
                break;
            }
            case 9: {
                ImageDrawer drawer = (ImageDrawer) this.target;
                Runnable runnable = (Runnable) this.argument;
                runnable.run();
                // The release callback gets null only after the given runnable has run.
                drawer.releaseCallback.onComplete(null);
                break;
            }
            case 10: {
                ExportSession session = (ExportSession) this.target;
                Runnable runnable = (Runnable) this.argument;
                runnable.run();
                // Audio is released only after the given runnable has run.
                session.releaseAudio();
                break;
            }
            default: {
                GlVideoPlayer player = (GlVideoPlayer) this.target;
                CountDownLatch latch = (CountDownLatch) this.argument;
                try {
                    player.surfaceTexture.release();
                    player.surfaceTexture = null;
                } finally {
                    // The latch is counted down in finally, so a thread waiting on it wakes even
                    // if releasing the surface texture throws.
                    latch.countDown();
                }
            }
        }
    }

    public PendingTaskRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

}
