package app.enhance.dialog;

import app.media.MmdManager;

import android.os.Process;
import android.view.View;

import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import java.util.concurrent.CountDownLatch;

import app.cache.Thumb;
import app.detect.video.FaceTrackVideoDecoder;
import app.dialog.AlbumRetouchTipsDialogView;
import app.util3.ToastUtil;
import edit.detect.EditDetectModule;
import face.FaceLandmarkView;
import tasks.ViewPostRunnable;
import video.edit.FaceEditModule;

/**
 * Delayed or posted step shared by dialogs, views and workers. kind picks the step, and target
 * must be of the class that step casts to.
 */
public final class InitTask implements Runnable {
    public final Object target;
    public final int kind;

    public InitTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                // The card dialogs tick once a second while attached.
                ((CardProcessDialog) target).advanceStep();
                return;
            case 3:
                ((EnhanceProcessDialog) target).advanceCards();
                return;
            case 4:
                // The hide animation has ended.
                ((AlbumRetouchTipsDialogView) target).setVisibility(View.GONE);
                return;
            case 5: {
                // The layout is attached: the samples take half the width each.
                AlbumTipsDialogView view = (AlbumTipsDialogView) target;
                ViewPostRunnable.layoutSamples(view.albumTipsLayout, view.rightSample1, view.rightSample2,
                        view.mistakeSample1, view.mistakeSample2);
                return;
            }
            case 6: {
                // The hide animation has ended.
                QueryModelDialogView view = (QueryModelDialogView) target;
                view.setVisibility(View.GONE);
                if (view.callback != null) {
                    view.callback.onDismiss();
                }
                return;
            }
            case 9: {
                // Body detection is over; the face detector goes on while no face is known.
                EditDetectModule module = ((EditDetectModule.BodyDetectListener) target).owner;
                module.updateDetectState(!module.faceDetected, false);
                return;
            }
            case 10: {
                // The zoom onto the face has ended: the face marks are drawn anew.
                FaceEditModule module = (FaceEditModule) target;
                module.applyFaceDetection(module.engine.getDuration());
                return;
            }
            case 11: {
                // A new range was detected: the face marks of the current frame are drawn anew.
                VideoEditActivity activity = (VideoEditActivity) target;
                FaceEditModule module = activity.faceModule;
                if (module != null && module.engine != null) {
                    module.applyFaceDetection(module.engine.getDuration());
                }
                return;
            }
            case 12: {
                // The last range has been decoded: full progress, then done.
                FaceTrackVideoDecoder decoder = (FaceTrackVideoDecoder) target;
                decoder.firstFrame = true;
                if (decoder.listener != null) {
                    decoder.listener.onProgress(100);
                    decoder.listener.onComplete();
                }
                return;
            }
            case 14: {
                FaceLandmarkView view = (FaceLandmarkView) target;
                ToastUtil.showToastWithDuration(view.getContext().getString(R.string.Successful_face_recognition), 0);
                return;
            }
            case 17:
                // Lets the thread that waits for the render thread go on.
                ((CountDownLatch) target).countDown();
                return;
            case 19: {
                Thumb thumb = (Thumb) target;
                if (thumb.entry != null) {
                    thumb.entry.release();
                    thumb.entry = null;
                }
                return;
            }
            default:
                // The metadata worker runs below the UI threads and serves MmdManager's waiters.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                ((MmdManager) target).processRequests();
                return;
        }
    }
}
