/*
 * Runnable that decodes a Project's image files into one of the two shared bitmap caches and then
 * notifies the owning screen on the main thread. Mode 0 fills a DehazeBitmapCache; any other mode
 * fills a ToonBitmapCache, so target and callback must be of the matching types or the casts throw
 * ClassCastException. It sleeps 200 ms before decoding, blocking whichever thread runs it.
 */
package app.util3;

import android.text.TextUtils;

import app.beauty.EventRelay;
import app.editor.StatusBase;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.model.Project;

public final class ImageProcessTask implements Runnable {
    /**
     * mode selects the branch, and with it the types that target and callback are cast to.
     */
    public final int mode;
    public final Object callback;
    public final Object target;
    public final boolean flag;
    public final Project project;

    public ImageProcessTask(Object _target, boolean _flag, Project _project, Object _callback, int _mode) {
        mode = _mode;
        target = _target;
        flag = _flag;
        project = _project;
        callback = _callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
            DehazeBitmapCache cache = (DehazeBitmapCache) target;
            boolean flag = this.flag;
            Project project = this.project;
            DehazeBitmapCache.DehazeCallback callback = (DehazeBitmapCache.DehazeCallback) this.callback;
            {
                try {
                    // Blocks the running thread for 200 ms before decoding. On interrupt the trace
                    // is printed, the interrupt status is restored and the task ends.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return;
                }
                // With flag false, only the demo pair is loaded, and only for a model project.
                // With flag true, the project's current files are loaded, skipping any empty path.
                if (!flag) {
                    if (project.isModel) {
                        // Fields are written directly rather than through the cache's setters, so
                        // a bitmap already held there is not recycled by this task.
                        cache.originBitmap = BitmapUtil.decodeFileUpright(project.demoOrigin);
                        cache.demoResult = BitmapUtil.decodeFileUpright(project.demoResult);
                    }
                } else {
                    if (!TextUtils.isEmpty(project.curOrigin)) {
                        cache.originBitmap = BitmapUtil.decodeFileUpright(project.curOrigin);
                    }
                    if (!TextUtils.isEmpty(project.projectDeHaze.name)) {
                        cache.dehazeOrigin = BitmapUtil.decodeFileUpright(project.projectDeHaze.name);
                    }
                    if (!TextUtils.isEmpty(project.projectDeHaze.description)) {
                        cache.dehazeResult = BitmapUtil.decodeFileUpright(project.projectDeHaze.description);
                    }
                }
                // With no callback the cache is filled silently; otherwise the callback's target
                // is cast to DeHazeActivity and a notification with code 2 is posted to the main
                // thread.
                if (null != callback) {
                    ThreadUtil.postToMain(new com.applovin.exoplayer2.b.d0_2((DeHazeActivity) ((com.applovin.exoplayer2.i.n_2) callback).target,  true,  2));
                }
            }
            break;
        }

            default: {
                ToonBitmapCache cache = (ToonBitmapCache) target;
                boolean flag = this.flag;
                Project project = this.project;
                ToonBitmapCache.ToonCallback callback = (ToonBitmapCache.ToonCallback) this.callback;
                {
                    try {
                        // Same 200 ms pause and interrupt handling as mode 0.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        return;
                    }
                    if (!flag) {
                        if (project.isModel) {
                            cache.originBitmap = BitmapUtil.decodeFileUpright(project.demoOrigin);
                            cache.demoResult = BitmapUtil.decodeFileUpright(project.demoResult);
                        }
                    } else {
                        if (!TextUtils.isEmpty(project.curOrigin)) {
                            cache.originBitmap = BitmapUtil.decodeFileUpright(project.curOrigin);
                        }
                        // The toon result is decoded only when the task has a non-empty remark
                        // path, the task reports isCancelled, and that file exists.
                        String s = null == project.projectToon.task ? null : project.projectToon.task.remark;
                        if (!TextUtils.isEmpty(s)) {
                            StatusBase statusBase = project.projectToon.task;
                            if (statusBase.isCancelled() && android.support.v4.media.MiscHelpers.fileExists(s)) {
                                cache.toonResult = BitmapUtil.decodeFileUpright(s);
                            }
                        }
                    }
                    if (null != callback) {
                        // Same notification as mode 0, with a ToonPhotoActivity target and code 4.
                        ThreadUtil.postToMain(new com.applovin.exoplayer2.b.d0_2((ToonPhotoActivity) ((EventRelay) callback).target,  true,  4));
                    }
                    }
                break;
                }
        }
    }
}
