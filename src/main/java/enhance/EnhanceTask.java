package enhance;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.velnoza.enhancefox.model.Project;

import java.io.File;

import app.util3.BitmapUtil;

/**
 * An enhance run on one project's photo, held by EnhanceController. cancelled is set by cancel
 * and stop and read by the worker between steps; timer reports estimated progress while it runs.
 */
public abstract class EnhanceTask {
    public final Project project;
    public final boolean isModel;
    public Bitmap original;
    public final EnhanceCallback callback;
    public volatile boolean cancelled;
    public volatile boolean finished;
    public CountDownTimer timer;

    public EnhanceTask(Project project, boolean isModel, Bitmap original, EnhanceCallback callback) {
        this.project = project;
        this.isModel = isModel;
        this.original = original;
        this.callback = callback;
    }

    public Bitmap getOriginal() {
        return original;
    }

    public Project getProject() {
        return project;
    }

    /** Asks the run to stop at its next check; the progress timer stops now. */
    public void cancel() {
        cancelled = true;
        if (timer != null) {
            timer.cancel();
        }
    }

    /** Ends the task for good, as when the controller replaces or releases it. */
    public void stop() {
        cancel();
    }

    /**
     * The load step of a task made without its photo (a history project): the project's current
     * original is read, upright, and the callback hears whether the task now has a photo. Runs off
     * the main thread.
     */
    public void loadOriginal() {
        if (original == null) {
            String path = project.curOrigin;
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                original = BitmapUtil.decodeFileUpright(path);
            }
        }
        if (callback != null && !cancelled) {
            callback.onLoaded(original != null, false);
        }
    }

    public abstract void recycleBitmaps();
}
