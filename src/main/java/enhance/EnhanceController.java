/*
 * Keeps one shared controller that owns the current enhance task and the bitmaps the screens pass
 * between them. A screen first calls start to install an ImageEnhanceTask and load its photo. It
 * then calls startBasic, startEnhance or startWaifu, each of which acts only when a project is set
 * and the current task has the matching type. Each resets the task's cancel and timing state and
 * sets a time estimate: a fixed one for waifu, otherwise built from per-pixel averages stored in
 * MmkvPrefs. It then starts the task's progress timer and hands the work to a background thread.
 * The getters return a task's bitmap slots, or null when the task is of another type.
 */
package enhance;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.velnoza.enhancefox.model.Project;

import java.io.File;

import app.editor.StatusBase;

import app.util3.BitmapUtil;
import app.util3.MmkvPrefs;
import app.listeners.UiTask;
import app.util3.ThreadUtil;

public final class EnhanceController {

    /**
     * Volatile so that a thread which sees it non-null in getInstance's unlocked check also sees
     * the fully constructed controller.
     */
    public static volatile EnhanceController instance;
    /** Set by cancel and cleared by each start; DataManager stops saving results while it is set. */
    public static boolean cancelled;
    /**
     * The one current task. setTask stops the previous one before replacing it, and every typed
     * getter and start method checks its subclass before using it.
     */
    public EnhanceTask task = null;
    /**
     * Set from the task in start; the start and pause methods return at once while it is null.
     */
    public Project project;
    /**
     * setResultBitmap recycles the previous bitmap whenever a different one replaces it.
     */
    public Bitmap resultBitmap;
    /** The enhance screen's default picture, which the share screen shows and frees. */
    public Bitmap cachedBitmap;
    /**
     * setTempBitmap frees the previous bitmap through BitmapUtil before storing the new one.
     */
    public Bitmap tempBitmap;
    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second, inside the lock, stops two threads that both saw null from building two controllers.
     */
    public static EnhanceController getInstance () {
        if (instance == null) {
            synchronized (EnhanceController.class) {
                if (instance == null) {
                    instance = new EnhanceController();
                }
            }
        }
        return instance;
    }

    public void startBasic(int mode) {
        if (project == null) {
            return;
        }
        BasicEnhanceTask task;
        if (this.task instanceof BasicEnhanceTask) {
            task = (BasicEnhanceTask) this.task;
        } else {
            return;
        }
        // cancel sets both flags and only a start clears them, so a restart must reset them before
        // the new run.
        task.mode = mode;
        task.cancelled = false;
        cancelled = false;
        // Timing restarts from zero so the estimate and progress cover this run alone.
        task.estimatedMillis = 0;
        task.stepCount = 0;
        task.startTime = System.currentTimeMillis();
        float estimated = task.estimatedMillis;
        // For a 4,000,000-pixel project with the default ratios this gives 0.0001504 × 4,000,000 =
        // 601.6 ms; mode 4 then adds 1000 ms and PNG saving 0.0006 × 4,000,000 × 2 = 4800 ms, for
        // 6401.6 ms in all.
        estimated += MmkvPrefs.getFloat2("colorization_use_time_ratio", 0.0001504f) * task.project.resolution;
        task.estimatedMillis = estimated;
        if (mode == 4) {
            task.estimatedMillis += 1000f;
        }
        if (task.project.isSavePng()) {
            task.estimatedMillis += MmkvPrefs.getFloat2("save_png_use_time", 0.0006f) * task.project.resolution * 2;
        } else {
            task.estimatedMillis += 1000f;
        }
        // Only a PNG run outside mode 4 can fall below 500 ms, since the other branches each add
        // 1000 ms; such an estimate becomes a flat 10,000 ms.
        if (task.estimatedMillis < 500) {
            task.estimatedMillis = 10000f;
        }
        // The timer is built once per task and restarted on later runs.
        if (task.timer == null) {
            task.timer = new BasicProgressTimer(task);
        }
        task.timer.start();
        ThreadUtil.runInBackground(new UiTask(task, 16));
    }

    public void pauseBasic() {
        if (project == null) {
            return;
        }
        BasicEnhanceTask task;
        if (this.task instanceof BasicEnhanceTask) {
            task = (BasicEnhanceTask) this.task;
        } else {
            return;
        }
        // The stop call runs on a background thread, so the caller does not wait for it.
        ThreadUtil.runInBackground(task::stopBasicMnn);
    }

    /**
     * Mode 1 runs only the basic stage; mode 2 runs the portrait stage, with the basic stage first
     * when its output is missing. isModel picks which of the task's two slot sets is used.
     */
    public void startEnhance(int mode, boolean isModel) {
        if (project == null) {
            return;
         }
        ImageEnhanceTask task;
        if (this.task instanceof ImageEnhanceTask) {
            task = (ImageEnhanceTask) this.task;
        } else {
            return;
        }
        task.mode = mode;
        task.cancelled = false;
        // finished is cleared too, so isFinished and isRunning reflect this run until
        // EnhanceFinishTask sets it again.
        task.finished = false;
        cancelled = false;
        task.estimatedMillis = 0;
        task.elapsedMillis = 0;
        task.startTime = System.currentTimeMillis();
        if (mode == 1) {
            // With strategy 6 a 1,000,000-pixel photo gets 0.01304 × 1,000,000 = 13,040 ms, and
            // strategy 3 gets 353.9 ms. Any other strategy adds nothing here.
            if (task.project.basicEnhanceStrategy == 6) {
                float estimated = task.estimatedMillis;
                estimated += MmkvPrefs.getFloat2("waifu_temp_use_time_by_waifu2x", 0.01304f) * task.resolution;
                task.estimatedMillis = estimated;
            } else if (task.project.basicEnhanceStrategy == 3) {
                float estimated = task.estimatedMillis;
                estimated += MmkvPrefs.getFloat2("waifu_temp_use_time_by_denoise", 0.0003539f) * task.resolution;
                task.estimatedMillis = estimated;
            }
        } else if (mode == 2) {
            float portraitTime = 0;
            // Portrait time is a per-pixel rate times the largest face's pixel count. For example,
            // strategy 3 with a 250,000-pixel face gives 0.030204 × 250,000 = 7551 ms per face, or
            // 15,102 ms for two faces.
            switch (task.project.portraitEnhanceStrategy) {
                case 3:
                case 4:
                    portraitTime += MmkvPrefs.getFloat2("portrait_a1_use_time", 0.030204f) * task.maxFaceResolution;
                    break;
                case 7:
                case 8:
                    portraitTime += MmkvPrefs.getFloat2("portrait_b1_use_time", 0.05095f) * task.maxFaceResolution;
                    break;
                default:
                    portraitTime += MmkvPrefs.getFloat2("portrait_other_use_time", 0.05095f) * task.maxFaceResolution;
                    break;
            }
            // The basic stage time is counted once, not per face
            if (task.getBasicOutput(isModel) == null) {
                if (task.project.basicEnhanceStrategy == 6) {
                    task.estimatedMillis += MmkvPrefs.getFloat2("waifu_temp_use_time_by_waifu2x", 0.01304f) * task.resolution;
                } else if (task.project.basicEnhanceStrategy == 3) {
                    task.estimatedMillis += MmkvPrefs.getFloat2("waifu_temp_use_time_by_denoise", 0.0003539f) * task.resolution;
                }
            }
            // A face count of zero or less counts as one face, so a portrait run always gets at
            // least one face's time.
            portraitTime *= task.project.faceCount > 0 ? task.project.faceCount : 1;
            task.estimatedMillis += portraitTime;
        }
        // Saving is estimated at 1.5 times the PNG rate per pixel, for example 0.0006 × 1,000,000
        // × 1.5 = 900 ms, or at a flat 1000 ms for other formats.
        if (task.project.isSavePng()) {
            task.estimatedMillis += MmkvPrefs.getFloat2("save_png_use_time", 0.0006f) * task.resolution * 1.5f;
        } else {
            task.estimatedMillis += 1000f;
        }
        // ProgressTimer divides elapsed time by estimatedMillis on every tick, so the estimate is
        // complete before the timer starts.
        if (task.timer == null) {
            task.timer = new ProgressTimer(task);
        }
        task.timer.start();
        // EnhanceFinishTask uses the mode and the filled slots to decide whether to run a stage or
        // report a stored result at once.
        ThreadUtil.runInBackground(new EnhanceFinishTask(task, isModel, mode));
    }

    public void pauseModel() {
        if (project == null) {
            return;
        }
        ImageEnhanceTask task;
        if (this.task instanceof ImageEnhanceTask) {
            task = (ImageEnhanceTask) this.task;
        } else {
            return;
        }
        // stopMnn(false) cancels the task and sends the native cancel, but keeps the loaded model.
        ThreadUtil.runInBackground(() -> task.stopMnn(false));
    }

    /**
     * Unlike the other starts, this uses a fixed 5000 ms estimate rather than a stored per-pixel
     * rate.
     */
    public void startWaifu() {
        if (project == null) {
            return;
        }
        ViewHolder viewHolder;
        if (task instanceof ViewHolder) {
            viewHolder = (ViewHolder) task;
        } else {
            return;
        }

        viewHolder.cancelled = false;
        viewHolder.elapsed = 0;
        viewHolder.estimatedMillis = 5000;
        if (viewHolder.timer == null) {
            viewHolder.timer = new WaifuProgressTimer(viewHolder);
        }
        viewHolder.timer.start();
        cancelled = false;
        ThreadUtil.runInBackground(() -> {
            viewHolder.runWaifu();
        });
    }

    public void cancel() {
        // The shared flag is set even when no task is current.
        cancelled = true;
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Stops and drops the task; resultBitmap, tempBitmap and cachedBitmap are left as they are.
     */
    public void release() {
        if (task != null) {
            task.stop();
            task = null;
        }
    }

    public boolean isFinished() {
        if (task != null) {
            return task.finished;
        }
        return false;
    }

    /**
     * With no task a new 1×1 ARGB_8888 bitmap is returned, so this branch never gives null.
     */
    public Bitmap getOrBlankBitmap () {
        if (task == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            return task.getOriginal();
        }
    }

    public Bitmap getModelFinalBitmap(boolean isModel) {
        ImageEnhanceTask task;
        if (this.task instanceof ImageEnhanceTask) {
            task = (ImageEnhanceTask) this.task;
        } else {
            return null;
        }
        return task.getPortraitResult(isModel);
    }

    /**
     * Returns whichever slot getBasicOutput picks from project.isModel and basicMode, so this may
     * be the stage 0 or the stage 1 output.
     */
    public Bitmap getModelBitmap(boolean isModel) {
        ImageEnhanceTask task;
        if (this.task instanceof ImageEnhanceTask) {
            task = (ImageEnhanceTask) this.task;
        } else {
            return null;
        }
        return task.getBasicOutput(isModel);
    }

    /**
     * Faces are numbered from 1. Any other index, 0 included, returns the task's original, because
     * a task is always set in that branch.
     */
    public Bitmap getFaceBitmap(int faceIndex) {
        FaceEnhanceTask task;
        if (this.task instanceof FaceEnhanceTask) {
            task = (FaceEnhanceTask) this.task;
        } else {
            return null;
        }
        switch (faceIndex) {
            case 1: return task.face1;
            case 2: return task.face2;
            case 3: return task.face3;
            case 4: return task.face4;
            default: return getOrBlankBitmap();
        }
    }

    public Bitmap getBasicOriginal() {
        BasicEnhanceTask task;
        if (this.task instanceof BasicEnhanceTask) {
            task = (BasicEnhanceTask) this.task;
        } else {
            return null;
        }
        return task.basicOriginal;
    }

    public Bitmap getBasicBitmapB() {
        BasicEnhanceTask task;
        if (this.task instanceof BasicEnhanceTask) {
            task = (BasicEnhanceTask) this.task;
        } else {
            return null;
        }
        return task.bitmapB;
    }

    /**
     * loadServerResult also stores server results in this slot.
     */
    public Bitmap getModelBitmapM() {
        ImageEnhanceTask task;
        if (this.task instanceof ImageEnhanceTask) {
            task = (ImageEnhanceTask) this.task;
        } else {
            return null;
        }
        return task.basicSecondary;
    }

    public Bitmap getModelBitmapN() {
        ImageEnhanceTask task;
        if (this.task instanceof ImageEnhanceTask) {
            task = (ImageEnhanceTask) this.task;
        } else {
            return null;
        }
        return task.portraitMask;
    }

    public Bitmap getModelBitmapK() {
        ImageEnhanceTask task;
        if (this.task instanceof ImageEnhanceTask) {
            task = (ImageEnhanceTask) this.task;
        } else {
            return null;
        }
        return task.basicMask;
    }

    public Bitmap getWaifuBitmap() {
        ViewHolder task;
        if (this.task instanceof ViewHolder) {
            task = (ViewHolder) this.task;
        } else {
            return null;
        }
        return task.waifuResult;
    }

    public Bitmap getBasicPreview() {
        BasicEnhanceTask task;
        if (this.task instanceof BasicEnhanceTask) {
            task = (BasicEnhanceTask) this.task;
        } else {
            return null;
        }
        return task.preview;
    }

    /** The project's server result (project.enhanceServerTask.remark), kept in the task's basicSecondary. */
    public Bitmap getServerBitmap() {
        return getModelBitmapM();
    }

    /** The current sub-project's server result (project.curServerResult). */
    public Bitmap getCurProjectServerBitmap() {
        if (this.task instanceof ImageEnhanceTask) {
            return ((ImageEnhanceTask) this.task).curServerBitmap;
        }
        return null;
    }

    /** A task is set and neither finished nor cancelled. */
    public boolean isRunning() {
        return task != null && !task.finished && !task.cancelled;
    }

    /**
     * The server's result is on disk at project.enhanceServerTask.remark: it is read off the UI
     * thread into the task's server slot (getModelBitmapM), then the task's callback hears success.
     * A result that cannot be read reports failure.
     */
    public void onServerSuccess() {
        if (this.task instanceof ImageEnhanceTask) {
            loadServerResult((ImageEnhanceTask) this.task, ((ImageEnhanceTask) this.task).project.enhanceServerTask, true);
        }
    }

    /**
     * The scratch-removal server result (project.enhanceDeScratchServerTask.remark) is read the
     * same way into the task's server slot; the callback hears it only when show is set.
     */
    public void decodeDeScratchResult(boolean show) {
        if (this.task instanceof ImageEnhanceTask) {
            loadServerResult((ImageEnhanceTask) this.task, ((ImageEnhanceTask) this.task).project.enhanceDeScratchServerTask, show);
        }
    }

    /**
     * Decodes serverTask.remark on a background thread. A null serverTask, an empty path or a
     * missing file gives a null result, which is reported as failure when notify is set.
     */
    private static void loadServerResult(final ImageEnhanceTask task, final StatusBase serverTask, final boolean notify) {
        ThreadUtil.runInBackground(() -> {
            String path = serverTask == null ? null : serverTask.remark;
            Bitmap result = !TextUtils.isEmpty(path) && new File(path).exists() ? BitmapUtil.decodeFileUpright(path) : null;
            // A cancel that arrives during decoding wins: the new bitmap is freed and the callback
            // is not called.
            if (task.cancelled) {
                BitmapUtil.recycleBitmap(result);
                return;
            }
            // The old slot bitmap is recycled only when a different bitmap replaces it, so a
            // failed read keeps the previous result and the same instance is never freed.
            if (result != null && result != task.basicSecondary) {
                BitmapUtil.recycleBitmap(task.basicSecondary);
                task.basicSecondary = result;
            }
            if (notify && task.callback != null) {
                task.callback.onFinish(result != null);
            }
        });
    }

    /**
     * Makes task the current one for its project and reads its photo in the background when it
     * has none: the project's current original when it has one on disk (a history project), else
     * photoPath. The task's listener then hears whether the photo could be read.
     */
    public void start(final ImageEnhanceTask task, final String photoPath) {
        // project is set before setTask so that the start methods find it, and setTask stops
        // whatever task ran before.
        project = task.getProject();
        setTask(task);
        ThreadUtil.runInBackground(() -> {
            // A task built with its photo skips the read. curOrigin is used instead of photoPath
            // only when that file exists.
            if (task.original == null) {
                String curOrigin = task.project.curOrigin;
                String path = !TextUtils.isEmpty(curOrigin) && new File(curOrigin).exists() ? curOrigin : photoPath;
                if (!TextUtils.isEmpty(path)) {
                    task.original = BitmapUtil.decodeFileUpright(path);
                }
            }
            // The cast relies on ImageEnhanceTask's constructor, which accepts only an
            // EnhanceListener. A cancel during the read suppresses the report.
            if (task.callback != null && !task.cancelled) {
                ((EnhanceListener) task.callback).onStateChange(task.original != null, false);
            }
        });
    }

    public void setTempBitmap(Bitmap tempBitmap) {
        BitmapUtil.recycleBitmapAndGc(this.tempBitmap);
        this.tempBitmap = tempBitmap;
    }

    public void setResultBitmap(Bitmap resultBitmap) {
        // Recycling is skipped when the same bitmap is passed again, since that would free the
        // value about to be stored.
        if (this.resultBitmap != null && !this.resultBitmap.isRecycled() && this.resultBitmap != resultBitmap) {
            this.resultBitmap.recycle();
            this.resultBitmap = null;
        }
        this.resultBitmap = resultBitmap;
    }

    /**
     * The old task is stopped before the new one takes its place. task must not be null, because
     * its project is read straight after.
     */
    public void setTask(EnhanceTask task) {
        if (this.task != null) {
            long id = this.task.getProject().id;
            this.task.stop();
        }
        this.task = task;
        long id = this.task.getProject().id;
    }
}
