/*
 * Runs one step of an object-removal pipeline on a RemovalPanelControl, or one of the small
 * follow-up actions that the pipeline posts to the main thread. Kind 1 builds a MaskStep from the
 * panel's paths and, when any cached result is missing, loads the two mask bitmaps. It then reuses
 * a cached result, reloads one from disk, or runs a native inpainting pass into a fresh bitmap. A
 * result that still belongs to the newest step replaces workBitmap, is cached, saved as PNG and
 * pushed on the undo history. Kinds 0, 2 and others close the progress dialog, with or without an
 * error toast.
 */
package app.click;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velnoza.enhancefox.view.dialog.LoadingDialog;
import app.util3.BitmapUtil;
import app.util3.FileUtil;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.prilaren.hotdl.gleffect.jni.RetouchJniUtil;
import app.util3.EditSession;
import editor.history.BitmapStep;
import editor.history.EditHistory;
import editor.history.MaskStep;

public final class RemovalRunnable implements Runnable {
    /**
     * Selects the action in run: 0 dismisses with a generic error toast, 1 runs the removal step,
     * 2 dismisses with an error toast, and anything else only dismisses.
     */
    public final int kind;
    /**
     * The panel whose bitmaps, paths, history and dialog every branch reads and updates; the tasks
     * this class posts receive the same panel.
     */
    public final RemovalPanelControl target;

    public RemovalRunnable(RemovalPanelControl panelControl, int kind) {
        this.kind = kind;
        this.target = panelControl;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The null check lets this branch run even when no progress dialog exists.
                LoadingDialog loadingDialog = this.target.progressDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showToastResId(R.string.Something_went_wrong);
                return;
            case 1:
                {
                    RemovalPanelControl removalPanelControl = this.target;
                    // The step captures the panel's current paths, the applyView selection and
                    // currentStep at the moment this run starts.
                    BitmapStep removalStep = new MaskStep(removalPanelControl.lassoPath, removalPanelControl.maskPath, removalPanelControl.jfaPath, removalPanelControl.unMaskPath, removalPanelControl.tempMaskPath, removalPanelControl.applyView.isSelected(), removalPanelControl.currentStep);
                    // Publishing the step as currentOp marks this run as the newest; a later run
                    // overwrites the field, and the identity check near the end uses it to drop
                    // stale results.
                    removalPanelControl.currentOp = removalStep;
                    // Incrementing layer advances this step's sequence number, which both the
                    // modulo-3 selection below and the saved currentStep use.
                    removalStep.layer++;
                    // The masks are needed only when at least one of the three cached results is
                    // missing, since only then can a fresh inpainting pass run.
                    if (removalPanelControl.eraseBitmap == null || removalPanelControl.maskBitmap == null || removalPanelControl.lassoBitmap == null) {
                        // tempMaskBitmap is reloaded from tempMaskPath when absent or recycled;
                        // without a path the run ends after posting RemovalDismissTask kind 1.
                        Bitmap firstBitmap = removalPanelControl.tempMaskBitmap;
                        if (firstBitmap == null || firstBitmap.isRecycled()) {
                            String firstPath = removalPanelControl.tempMaskPath;
                            if (firstPath == null) {
                                ThreadUtil.postToMain(new RemovalDismissTask(removalPanelControl, 1));
                                return;
                            }
                            removalPanelControl.tempMaskBitmap = BitmapFactory.decodeFile(firstPath);
                        }
                        // unMaskBitmap is handled the same way; a missing unMaskPath posts kind 2
                        // of this class, which dismisses the dialog and shows the error string.
                        Bitmap secondBitmap = removalPanelControl.unMaskBitmap;
                        if (secondBitmap == null || secondBitmap.isRecycled()) {
                            String secondPath = removalPanelControl.unMaskPath;
                            if (secondPath == null) {
                                ThreadUtil.postToMain(new RemovalRunnable(removalPanelControl, 2));
                                return;
                            }
                            removalPanelControl.unMaskBitmap = BitmapFactory.decodeFile(secondPath);
                        }
                    }
                    Bitmap bitmap = null;
                    // The step sequence modulo 3 picks the inpainting algorithm.
                    int mode = Math.abs(removalStep.layer % 3);
                    if (mode != 0) {
                        boolean success = false;
                        if (mode != 1) {
                            if (mode != 2) {
                                return;
                            }
                            // Mode 2 uses maskBitmap as its cache: null means compute with
                            // inpaintShiftmap, recycled means reload from maskPath, and otherwise
                            // the bitmap is reused as is.
                            Bitmap mode2Bitmap = removalPanelControl.maskBitmap;
                            if (mode2Bitmap == null) {
                                // The output bitmap matches workBitmap's size in ARGB_8888 and is
                                // passed as the last argument to the native call.
                                bitmap = Bitmap.createBitmap(removalPanelControl.workBitmap.getWidth(), removalPanelControl.workBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                if (bitmap == null) {
                                    ThreadUtil.postToMain(new ShowEditTask(removalPanelControl, 3));
                                    return;
                                }
                                // inpaintLock serialises native init, inpaint and dispose across
                                // runs, and inpaintIdle is set to false while the native state is
                                // in use.
                                synchronized (removalPanelControl.inpaintLock) {
                                    removalPanelControl.inpaintIdle = Boolean.FALSE;
                                    RetouchJniUtil.init(removalPanelControl.workBitmap.getWidth(), removalPanelControl.workBitmap.getHeight());
                                    Bitmap firstBitmap = removalPanelControl.tempMaskBitmap;
                                    Bitmap secondBitmap = removalPanelControl.unMaskBitmap;
                                    try {
                                        // An exception from the native call is caught and printed,
                                        // so success stays false and the check below handles it.
                                        RetouchJniUtil.inpaintShiftmap(removalPanelControl.workBitmap, firstBitmap, secondBitmap, bitmap);
                                        success = true;
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                    // On failure the error toast is shown, RemovalPanelTask kind 3
                                    // is posted to the main thread and the run ends without
                                    // recording a step.
                                    if (!success) {
                                        ToastUtil.showToastResId(R.string.Something_went_wrong);
                                        ThreadUtil.postToMain(new RemovalPanelTask(removalPanelControl, 3));
                                        return;
                                    }
                                    RetouchJniUtil.dispose();
                                    removalPanelControl.inpaintIdle = Boolean.TRUE;
                                }
                            } else if (mode2Bitmap.isRecycled()) {
                                String mode2Path = removalPanelControl.maskPath;
                                if (mode2Path != null) {
                                    bitmap = BitmapUtil.decodeFileUpright(mode2Path);
                                }
                                if (bitmap == null || bitmap.isRecycled()) {
                                    ThreadUtil.postToMain(new ShowEditTask(removalPanelControl, 1));
                                    return;
                                }
                            } else {
                                // Reusing the live maskBitmap means the identity check at save
                                // time finds it unchanged and skips recycling and re-saving it.
                                bitmap = removalPanelControl.maskBitmap;
                            }
                        } else {
                            // Mode 1 follows the same cache pattern with lassoBitmap, lassoPath
                            // and inpaintPixmix.
                            Bitmap mode1Bitmap = removalPanelControl.lassoBitmap;
                            if (mode1Bitmap == null) {
                                bitmap = Bitmap.createBitmap(removalPanelControl.workBitmap.getWidth(), removalPanelControl.workBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                if (bitmap == null) {
                                    ThreadUtil.postToMain(new MaskProcessTask(removalPanelControl, 2));
                                    return;
                                }
                                synchronized (removalPanelControl.inpaintLock) {
                                    removalPanelControl.inpaintIdle = Boolean.FALSE;
                                    RetouchJniUtil.init(removalPanelControl.workBitmap.getWidth(), removalPanelControl.workBitmap.getHeight());
                                    Bitmap firstBitmap = removalPanelControl.tempMaskBitmap;
                                    Bitmap secondBitmap = removalPanelControl.unMaskBitmap;
                                    try {
                                        RetouchJniUtil.inpaintPixmix(removalPanelControl.workBitmap, firstBitmap, secondBitmap, bitmap);
                                        success = true;
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                    if (!success) {
                                        ToastUtil.showToastResId(R.string.Something_went_wrong);
                                        ThreadUtil.postToMain(new RemovalRunnable(removalPanelControl, 3));
                                        return;
                                    }
                                    RetouchJniUtil.dispose();
                                    removalPanelControl.inpaintIdle = Boolean.TRUE;
                                }
                            } else if (mode1Bitmap.isRecycled()) {
                                String mode1Path = removalPanelControl.lassoPath;
                                if (mode1Path != null) {
                                    bitmap = BitmapUtil.decodeFileUpright(mode1Path);
                                }
                                if (bitmap == null || bitmap.isRecycled()) {
                                    ThreadUtil.postToMain(new RemovalDismissTask(removalPanelControl, 3));
                                    return;
                                }
                            } else {
                                bitmap = removalPanelControl.lassoBitmap;
                            }
                        }
                    } else {
                        // Mode 0 does the same with eraseBitmap and jfaPath, but hands the native
                        // work to runJfaInpaint, whose false return is treated as failure.
                        Bitmap mode0Bitmap = removalPanelControl.eraseBitmap;
                        if (mode0Bitmap == null) {
                            bitmap = Bitmap.createBitmap(removalPanelControl.workBitmap.getWidth(), removalPanelControl.workBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            if (bitmap == null) {
                                ThreadUtil.postToMain(new RemovalDismissTask(removalPanelControl, 2));
                                return;
                            }
                            synchronized (removalPanelControl.inpaintLock) {
                                removalPanelControl.inpaintIdle = Boolean.FALSE;
                                RetouchJniUtil.init(removalPanelControl.workBitmap.getWidth(), removalPanelControl.workBitmap.getHeight());
                                if (!removalPanelControl.runJfaInpaint(removalPanelControl.tempMaskBitmap, removalPanelControl.unMaskBitmap, bitmap)) {
                                    ToastUtil.showToastResId(R.string.Something_went_wrong);
                                    ThreadUtil.postToMain(new ShowEditTask(removalPanelControl, 2));
                                    return;
                                }
                                RetouchJniUtil.dispose();
                                removalPanelControl.inpaintIdle = Boolean.TRUE;
                            }
                        } else if (mode0Bitmap.isRecycled()) {
                            String mode0Path = removalPanelControl.jfaPath;
                            if (mode0Path != null) {
                                bitmap = BitmapUtil.decodeFileUpright(mode0Path);
                            }
                            if (bitmap == null || bitmap.isRecycled()) {
                                ThreadUtil.postToMain(new RemovalPanelTask(removalPanelControl, 2));
                                return;
                            }
                        } else {
                            bitmap = removalPanelControl.eraseBitmap;
                        }
                    }
                    // The path is built before the staleness check, but a file is written only
                    // when a new or reloaded result replaces a cache below.
                    String savePath = FileUtil.newTempFilePath() + "_alter.png";
                    // If a newer run replaced currentStep, this result is discarded and recycled,
                    // unless it is a cached result that the panel still holds.
                    if (removalStep == removalPanelControl.currentOp) {
                        // The panel's currentStep now equals this step's layer, and the next run
                        // passes it to its MaskStep.
                        removalPanelControl.currentStep = removalStep.layer;
                        EditSession editSession = EditSession.instance;
                        // The old workBitmap is recycled and replaced by a mutable copy, so later
                        // edits to workBitmap do not touch the result held in the cache field.
                        BitmapUtil.recycleBitmap(removalPanelControl.workBitmap);
                        removalPanelControl.workBitmap = bitmap.copy(bitmap.getConfig(), true);
                        // Recomputing the mode from the same layer picks the cache slot the result
                        // came from.
                        int savedMode = Math.abs(removalStep.layer % 3);
                        if (savedMode != 0) {
                            if (savedMode != 1) {
                                if (savedMode == 2) {
                                    Bitmap oldBitmap3 = removalPanelControl.maskBitmap;
                                    // When the result is the cached bitmap itself, nothing is
                                    // recycled, saved or repointed; only a new or reloaded bitmap
                                    // replaces the cache and is written to a fresh PNG.
                                    if (oldBitmap3 != bitmap) {
                                        BitmapUtil.recycleBitmap(oldBitmap3);
                                        removalPanelControl.maskBitmap = bitmap;
                                        BitmapUtil.saveBitmap(bitmap, savePath, "png");
                                        // In mode 2 the saved path goes to afterPath and maskPath;
                                        // mode 1 uses beforePath and lassoPath, and mode 0 uses
                                        // the step's maskPath and jfaPath.
                                        removalStep.afterPath = savePath;
                                        removalPanelControl.maskPath = savePath;
                                    }
                                }
                            } else {
                                Bitmap oldBitmap2 = removalPanelControl.lassoBitmap;
                                if (oldBitmap2 != bitmap) {
                                    BitmapUtil.recycleBitmap(oldBitmap2);
                                    removalPanelControl.lassoBitmap = bitmap;
                                    BitmapUtil.saveBitmap(bitmap, savePath, "png");
                                    removalStep.beforePath = savePath;
                                    removalPanelControl.lassoPath = savePath;
                                }
                            }
                        } else {
                            Bitmap oldBitmap = removalPanelControl.eraseBitmap;
                            if (oldBitmap != bitmap) {
                                BitmapUtil.recycleBitmap(oldBitmap);
                                removalPanelControl.eraseBitmap = bitmap;
                                BitmapUtil.saveBitmap(bitmap, savePath, "png");
                                removalStep.maskPath = savePath;
                                removalPanelControl.jfaPath = savePath;
                            }
                        }
                        // updateImage is reached through a cast to RetouchActivityCallback, so the
                        // callback must be of that type; it receives a RemovalPanelTask kind 1 and
                        // true.
                        RemovalPanelControl.Callback callback = removalPanelControl.callback;
                        if (callback != null) {
                            RemovalPanelTask refreshTask = new RemovalPanelTask(removalPanelControl, 1);
                            ((RetouchActivity.RetouchActivityCallback) callback).updateImage(refreshTask, true);
                        }
                        EditHistory history = removalPanelControl.history;
                        // Pushing the step and clearing redo means a new edit discards any redo
                        // entries, so the listener is always told that redo is empty.
                        history.undoStack.push(removalStep);
                        history.redoStack.clear();
                        EditHistory.StateListener stateListener = history.stateListener;
                        if (stateListener != null) {
                            stateListener.onStateChanged(!history.undoStack.empty(), !history.redoStack.empty());
                        }
                        // MaskProcessTask kind 1 is posted last, after the history is updated.
                        ThreadUtil.postToMain(new MaskProcessTask(removalPanelControl, 1));
                    } else if (bitmap != removalPanelControl.eraseBitmap && bitmap != removalPanelControl.lassoBitmap && bitmap != removalPanelControl.maskBitmap) {
                        BitmapUtil.recycleBitmap(bitmap);
                    }
                    return;
                }
            case 2:
                // Kind 2 is posted when unMaskPath is missing; it closes the dialog and shows the
                // error string.
                this.target.progressDialog.dismiss();
                ToastUtil.showToastResId(R.string.error);
                return;
            default:
                // Any other kind, such as the 3 posted after a failed pixmix pass, only closes the
                // dialog.
                this.target.progressDialog.dismiss();
                return;
        }
    }
}
