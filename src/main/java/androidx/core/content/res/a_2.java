package androidx.core.content.res;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;

import java.util.List;

import app.editor.StatusBase;
import app.face.task.FaceDetector;
import app.face.task.UiCallbackTask;
import app.face.task.UiDispatchTask;
import app.listeners.RetouchSeekBarListener2;
import app.util3.ThreadUtil;
import looper.LooperThread;

/**
 * Runnables of the app's screens that carry one value besides their target, one per kind; each
 * kind does the step its call site posts. The target's and the value's types depend on the kind.
 */
public final class a_2 implements Runnable {

    public final Object target;
    public final Object arg;
    public final int kind;

    public a_2(Object target, Object arg, int kind) {
        this.target = target;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // The task goes to the thread's looper.
                ((LooperThread) target).handler.post((Runnable) arg);
                return;
            case 2:
                // Local detection found faces: the callback gets the list on the main thread.
                ((FaceDetector.FaceCallback) target).onFacesDetected((List) arg, false);
                return;
            case 7:
                // In the background: the collage is saved, then on the main thread the saving
                // dialog closes and the screen reports the save.
                ((CollageFinishActivity) target).saveResult();
                ThreadUtil.postToMain(new com.applovin.exoplayer2.b.c0_2(target, arg, 7));
                return;
            case 9:
                // A debug log line of the colorize task goes to the on-screen log.
                ColorizeEditActivity.appendLog(((ColorizeEditActivity.ColorizeProcessTask) target).activity, (String) arg);
                return;
            case 10: {
                // In the background, for a downloaded server result (state 8): it becomes the
                // screen's result and is kept (state 11, which a reopened project loads again),
                // then the screen shows it.
                DeScratchActivity activity = (DeScratchActivity) target;
                StatusBase task = (StatusBase) arg;
                activity.resultBitmap = app.util3.BitmapUtil.decodeFileUpright(task.remark);
                task.state = 11;
                activity.project.saveProjectInfo();
                activity.runOnUiThread(activity::showResult);
                return;
            }
            case 11:
                // Nothing in the tree shows how the enhance screen loads a finished server result in
                // the background.
                return;
            case 12:
                // In the background: a history entry's parameter is applied, the same flow as for
                // its secondary parameter.
                new com.applovin.exoplayer2.b.c0_2(target, arg, 12).run();
                return;
            case 13: {
                // The blurred backdrop is ready.
                GalleryActivity activity = (GalleryActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ((View) arg).setBackground(new BitmapDrawable(activity.getResources(), activity.blurredBackground));
                }
                return;
            }
            case 17:
                // On the render thread: the undone frame is restored, the same flow as onUndo.
                new UiDispatchTask(target, arg, 19).run();
                return;
            case 18:
                // On the surface's thread: the history bitmap becomes the texture and is drawn, the
                // same step as for the other history item load (which decodes item.name).
                new UiCallbackTask(target, arg, 15).run();
                return;
            case 19:
                // On the GL thread: the point is added and the frame drawn.
                new UiDispatchTask(((RetouchSeekBarListener2) target).activity, (PointF) arg, 18).run();
                return;
            case 21: {
                // The template image is composed: the loader gives way to the result card.
                ShareActivity activity = (ShareActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.binding.loadingContainer.setVisibility(View.INVISIBLE);
                    activity.binding.videoView.setVisibility(View.INVISIBLE);
                    activity.binding.resultView.setVisibility(View.VISIBLE);
                    activity.updateResultLayout((Bitmap) arg);
                }
                return;
            }
            case 23:
                // Nothing in the tree shows what the album screen does after the photos were saved
                // to the gallery.
                return;
            case 24: {
                // The bundled music was copied out: it becomes the album's music track, as when the
                // file is already there.
                AlbumDetailActivity activity = (AlbumDetailActivity) target;
                String path = (String) arg;
                int index = ++activity.pageIndex;
                int result = activity.audioMixer.b(index, path, (long) (activity.progress * 1000000.0f));
                android.support.v4.media.a_2.h("initMusicAlbumData: ", result, "AlbumDetailActivity");
                if (result < 0) {
                    Log.e("AlbumDetailActivity", "音频文件添加失败" + path);
                }
                return;
            }
            case 26:
                // Nothing in the tree shows what the album screen shows for a finished server task.
                return;
            case 27:
                // Nothing in the tree shows how the album screen writes its photo in the background.
                return;
            case 29:
                // The cut results wait for the scan countdown, which consumes them.
                ((ScanPhotoActivity) target).pendingResults = (List) arg;
                return;
            default:
        }
    }
}
