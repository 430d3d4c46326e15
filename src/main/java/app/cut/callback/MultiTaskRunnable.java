/*
 * Lets one Runnable class serve seven callbacks. The kind decides how target is cast and what the
 * long argument means, usually a time position. Kinds 0 and 5 and the default pass a time to the
 * crop strip, a preview controller or a preview listener. Kind 1 turns a countdown into a
 * percentage, and kind 2 animates a finish layout. Kinds 3 and 4 report a detected frame, and kind
 * 4 may also start the next processing step once the mask cache holds at least the expected frame
 * count.
 */
package app.cut.callback;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.cut.CutActivity;

import java.util.HashSet;

import app.core.DelegatingRunnable;
import app.detect.video.VideoDetectDecoder;
import app.dialog.FinishAnimationTimer;
import app.dialog2.ProgressDialog.TickListener;
import app.portrait.PortraitCache;
import app.util2.ThreadUtils;
import app.video.export.TaskRunnable;
import edit.detect.EditDetectModule.FaceDetectListener;
import looper.LooperTask;
import preview.PreviewController;
import video.edit.DetectModule;
import video.edit.DetectModule.Listener;
import video.edit.ExportModule;

import com.prilaren.prettyo.detect.video.DetectCachePaths;
import com.prilaren.prettyo.detect.video.DetectorManager;

import format.DateFormatUtils;

// Runs one of several small callbacks, selected by kind, with a single long argument.
public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final long argument;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    CutActivity activity = (CutActivity) target;
                    long time = argument;
                    activity.binding.cropProgressView.setVideoProgress(time);
                    return;
                }
            case 1:
                {
                    TickListener listener = (TickListener) target;
                    // The argument counts down from 10000 and becomes a completed fraction capped
                    // at 0.99, the point where the tip view appears. For example, 2500 remaining
                    // gives 0.75, shown as 75 percent.
                    float progress = (((float) (10000L - argument)) * 1.0f) / 10000.0f;
                    if (progress > 0.99d) {
                        progress = 0.99f;
                    }
                    listener.outer.progressText.setText(DateFormatUtils.formatPercent((int) (progress * 100.0f)));
                    if (progress >= 0.99d) {
                        listener.outer.tipView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            case 2:
                {
                    FinishAnimationTimer listener = (FinishAnimationTimer) target;
                    long delay = argument;
                    EnhanceEditActivity editActivity;
                    // The tick only has an effect when the owner view's context is an
                    // EnhanceEditActivity that is neither finishing nor destroyed.
                    if (listener.owner.getContext() instanceof EnhanceEditActivity) {
                        editActivity = (EnhanceEditActivity) listener.owner.getContext();
                    } else {
                        editActivity = null;
                    }
                    if (editActivity == null || editActivity.isFinishing() || editActivity.isDestroyed()) {
                        return;
                    }
                    float v = (float) delay;
                    // From 1500 to 2000 the layout fades from opaque to clear while its scale
                    // shrinks from 1 to 0.5. For example, 1750 gives alpha 0.5 and scale 0.75.
                    listener.finishLayout.setAlpha(1.0f - (((v - 1500.0f) * 1.0f) / 500.0f));
                    float scale = 1.0f - (((v - 1500.0f) * 1.0f) / 1000.0f);
                    listener.finishLayout.setScaleX(scale);
                    listener.finishLayout.setScaleY(scale);
                    return;
                }
            case 3:
                {
                    FaceDetectListener listener = (FaceDetectListener) target;
                    long time = argument;
                    ((EnhanceVideoActivity) listener.owner.first).notifyFrameDetected(time, 1);
                    return;
                }
            case 4:
                {
                    Listener listener = (Listener) target;
                    long time = argument;
                    // Every frame is reported first. The rest runs only when detection is not
                    // paused, an engine exists and the mask cache holds at least getFrameCount
                    // entries.
                    listener.outer.activity.onFrameDetected(time, 2);
                    DetectModule control = listener.outer;
                    if (control.paused || control.engine == null || PortraitCache.maskCache.size() < control.getFrameCount()) {
                        return;
                    }
                    ExportModule handler = control.activity.exportModule;
                    // A retrying export module or a finishing activity also stops the step here.
                    if (handler != null && handler.retrying || control.activity.isFinishing()) {
                        return;
                    }
                    // Because paused is set before the step runs, later frames return at the check
                    // above until paused is cleared elsewhere.
                    control.paused = true;
                    int max = 0;
                    int count = 0;
                    // Scans at most getFrameCount + 1 cached masks and stops early once a first
                    // element above 1 appears. max ends as the largest first element seen; for
                    // example, 0, 1, 0 gives 1.
                    for (float[] v : PortraitCache.maskCache.values()) {
                        if (count > control.getFrameCount()) {
                            break;
                        }
                        if (v != null && v.length > 0) {
                            max = Math.max((int) v[0], max);
                            if (max > 1) {
                                break;
                            }
                        }
                        count++;
                    }
                    TaskRunnable runnable = new TaskRunnable(control, 19);
                    // When no mask has a positive first element, the step runs at once.
                    if (max == 0) {
                        runnable.run();
                        return;
                    }
                    // max above 1 with lastIndex 1, or max 1 with lastIndex 0, leaves the step
                    // unrun. Other pairs, such as max 2 with lastIndex 0, run it directly unless
                    // handled below.
                    if (max > 1 && control.lastIndex == 1 || max == 1 && control.lastIndex == 0) {
                        return;
                    }
                    // For max 1 with lastIndex 1, the second detector must exist and be in mode 1.
                    // Otherwise it is released, and a LooperTask carrying the step is run on a
                    // worker thread.
                    if (max == 1 && control.lastIndex == 1) {
                        VideoDetectDecoder secondDet = DetectorManager.secondDetector;
                        if (secondDet == null || secondDet.detectMode != 1) {
                            DetectorManager.releaseDetector(secondDet);
                            LooperTask task = new LooperTask(control, 1, runnable, 1);
                            String cachePath = DetectCachePaths.bodyCachePath;
                            ThreadUtils.execute(new DelegatingRunnable(task, 1));
                            return;
                        }
                        runnable.run();
                        return;
                    }
                    runnable.run();
                    return;
                }
            case 5:
                {
                    PreviewController manager = (PreviewController) target;
                    long time = argument;
                    // The position is stored before the render request, so the controller's state
                    // matches the frame being rendered.
                    manager.position = time;
                    manager.requestRender(time, false, true);
                    return;
                }
            default:
                {
                    PreviewController.PreviewListener listener = (PreviewController.PreviewListener) target;
                    long time = argument;
                    HashSet models = PreviewController.UNSUPPORTED_MODELS;
                    listener.onProgressChanged(time);
                    return;
                }
        }
    }

    public MultiTaskRunnable(Object target, long argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
