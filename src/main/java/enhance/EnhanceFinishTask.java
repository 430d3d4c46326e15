/*
 * Runs one enhance request on a background thread while holding the task's lock, so requests for
 * the same task run one after another. It either reports a result already in the slots or runs the
 * basic or portrait stage. It then reports a cancel, marks the task finished and frees the native
 * model. A mixed portrait project that ran a non-portrait mode then gets a portrait-only run,
 * started on the main thread.
 */
package enhance;

import com.prilaren.utils.ReminiJniUtil;

import app.util3.ThreadUtil;

public final class EnhanceFinishTask implements Runnable {

    public final ImageEnhanceTask task;
    public final boolean isModel;
    public final int mode;

    public EnhanceFinishTask(ImageEnhanceTask task, boolean isModel, int mode) {
        this.task = task;
        this.isModel = isModel;
        this.mode = mode;
    }

    @Override
    public void run() {
        synchronized (task.lock) {
            // A model project runs no stage: modelResult is copied into the portrait slot and
            // success is reported.
            if (task.project.isModel) {
                if (isModel) {
                    task.portraitModelResult = task.modelResult;
                } else {
                    task.portraitResult = task.modelResult;
                }
                if (task.callback != null && !task.cancelled) {
                    task.callback.onFinish(true);
                }
            } else if (mode == 1) {
                if (task.getBasicOutput(isModel) != null) {
                    if (task.callback != null && !task.cancelled) {
                        task.callback.onFinish(true);
                    }
                } else {
                    // basicMode 2 runs stage 0 into the slots getBasicOutput reads for that mode;
                    // other modes run stage 1.
                    if (task.project.basicMode == 2) {
                        task.runBasicEnhance(0, isModel);
                    } else {
                        task.runBasicEnhance(1, isModel);
                    }
                }
            } else if (mode == 2) {
                if (task.getPortraitResult(isModel) != null) {
                    if (task.callback != null && !task.cancelled) {
                        task.callback.onFinish(true);
                    }
                } else {
                    task.runPortraitEnhance(isModel);
                }
            }
            if (task.callback != null && task.cancelled) {
                task.callback.onCancelled();
            }
            task.finished = true;
            ReminiJniUtil.destroyMNN();
            ThreadUtil.postToMain(() -> {
                if (task.project.isAndEnhancePortraitMix() && mode != 2 && !task.cancelled) {
                    // The follow-up reuses the project and photo with no callback, and setTask
                    // stops this task first.
                    ImageEnhanceTask task1 = new ImageEnhanceTask(task.project, true, task.original, null);
                    EnhanceController.getInstance().setTask(task1);
                    EnhanceController.getInstance().startEnhance(2, task.isModel);
                }
            });
        }
    }
}
