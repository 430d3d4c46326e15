package app.click;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.dialog2.LoadingDialog4;
import app.util3.BitmapUtil;
import app.util3.FileUtil;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.RetouchActivity$RetouchActivityCallback;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.prilaren.hotdl.gleffect.jni.RetouchJniUtil;
import app.util3.EditSession;
import editor.history.BitmapStep;
import editor.history.EditHistory;
import editor.history.MaskStep;

/**
 * Work keyed by kind against one RemovalPanelControl. Kind 1 computes and commits an inpainting
 * result; the other kinds close the loading dialog. Outcomes are handed to the main thread through
 * ThreadUtil.postToMain.
 */
public final class RemovalRunnable implements Runnable {
    public final int kind;
    public final RemovalPanelControl target;

    public RemovalRunnable(RemovalPanelControl panelControl, int kind) {
        this.kind = kind;
        this.target = panelControl;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The dialog may be null here, so it is checked before dismissing.
                LoadingDialog4 loadingDialog = this.target.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showToastResId(R.string.Something_went_wrong);
                return;
            case 1:
                {
                    RemovalPanelControl removalPanelControl = this.target;
                    // The step snapshots the current result paths, the toggle state and
                    // lastSequence.
                    BitmapStep removalStep = new MaskStep(removalPanelControl.mode1Path, removalPanelControl.mode2Path, removalPanelControl.mode0Path, removalPanelControl.secondPath, removalPanelControl.firstPath, removalPanelControl.toggleView.isSelected(), removalPanelControl.lastSequence);
                    // The step becomes current before any work. The result is committed at the end
                    // only if it is still current, so a newer run supersedes this one.
                    removalPanelControl.currentStep = removalStep;
                    // Example: with lastSequence 4 the step gets 5, and 5 % 3 is 2, so mode 2 is
                    // used.
                    removalStep.sequence++;
                    // The source masks are needed only when some cached result is missing. Each is
                    // decoded from its path if it is null or recycled, and a null path aborts with
                    // a main-thread task.
                    if (removalPanelControl.mode0Bitmap == null || removalPanelControl.mode2Bitmap == null || removalPanelControl.mode1Bitmap == null) {
                        Bitmap firstBitmap = removalPanelControl.firstBitmap;
                        if (firstBitmap == null || firstBitmap.isRecycled()) {
                            String firstPath = removalPanelControl.firstPath;
                            if (firstPath == null) {
                                ThreadUtil.postToMain(new RemovalDismissTask(removalPanelControl, 1));
                                return;
                            }
                            removalPanelControl.firstBitmap = BitmapFactory.decodeFile(firstPath);
                        }
                        Bitmap secondBitmap = removalPanelControl.secondBitmap;
                        if (secondBitmap == null || secondBitmap.isRecycled()) {
                            String secondPath = removalPanelControl.secondPath;
                            if (secondPath == null) {
                                ThreadUtil.postToMain(new RemovalRunnable(removalPanelControl, 2));
                                return;
                            }
                            removalPanelControl.secondBitmap = BitmapFactory.decodeFile(secondPath);
                        }
                    }
                    Bitmap bitmap = null;
                    // The step sequence modulo 3 picks the inpainting algorithm.
                    int mode = Math.abs(removalStep.sequence % 3);
                    // Math.abs folds negative sequences: -4 % 3 is -1, which gives mode 1. Mode 0
                    // uses inpaintMask, mode 1 uses inpaintPixmix and mode 2 uses inpaintShiftmap.
                    if (mode != 0) {
                        boolean success = false;
                        if (mode != 1) {
                            if (mode != 2) {
                                return;
                            }
                            Bitmap mode2Bitmap = removalPanelControl.mode2Bitmap;
                            if (mode2Bitmap == null) {
                                // The output has the same size as sourceBitmap in ARGB_8888. A
                                // null allocation aborts through a main-thread task.
                                bitmap = Bitmap.createBitmap(removalPanelControl.sourceBitmap.getWidth(), removalPanelControl.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                if (bitmap == null) {
                                    ThreadUtil.postToMain(new ShowEditTask(removalPanelControl, 3));
                                    return;
                                }
                                // Native init, inpaint and dispose happen under lock, so runs
                                // sharing this lock never interleave native use. processing is
                                // FALSE during the call and TRUE only after success.
                                synchronized (removalPanelControl.lock) {
                                    removalPanelControl.processing = Boolean.FALSE;
                                    RetouchJniUtil.init(removalPanelControl.sourceBitmap.getWidth(), removalPanelControl.sourceBitmap.getHeight());
                                    Bitmap firstBitmap = removalPanelControl.firstBitmap;
                                    Bitmap secondBitmap = removalPanelControl.secondBitmap;
                                    try {
                                        // The native call writes into bitmap; any exception leaves
                                        // success false.
                                        RetouchJniUtil.inpaintShiftmap(removalPanelControl.sourceBitmap, firstBitmap, secondBitmap, bitmap);
                                        success = true;
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                    if (!success) {
                                        ToastUtil.showToastResId(R.string.Something_went_wrong);
                                        ThreadUtil.postToMain(new RemovalPanelTask(removalPanelControl, 3));
                                        return;
                                    }
                                    RetouchJniUtil.dispose();
                                    removalPanelControl.processing = Boolean.TRUE;
                                }
                            } else if (mode2Bitmap.isRecycled()) {
                                String mode2Path = removalPanelControl.mode2Path;
                                if (mode2Path != null) {
                                    bitmap = BitmapUtil.decodeFileUpright(mode2Path);
                                }
                                if (bitmap == null || bitmap.isRecycled()) {
                                    ThreadUtil.postToMain(new ShowEditTask(removalPanelControl, 1));
                                    return;
                                }
                            } else {
                                // A live cached result is reused without recomputing it.
                                bitmap = removalPanelControl.mode2Bitmap;
                            }
                        } else {
                            Bitmap mode1Bitmap = removalPanelControl.mode1Bitmap;
                            if (mode1Bitmap == null) {
                                // This is the same allocation as mode 2, with its failure reported
                                // through a different main-thread task.
                                bitmap = Bitmap.createBitmap(removalPanelControl.sourceBitmap.getWidth(), removalPanelControl.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                if (bitmap == null) {
                                    ThreadUtil.postToMain(new MaskProcessTask(removalPanelControl, 2));
                                    return;
                                }
                                synchronized (removalPanelControl.lock) {
                                    removalPanelControl.processing = Boolean.FALSE;
                                    RetouchJniUtil.init(removalPanelControl.sourceBitmap.getWidth(), removalPanelControl.sourceBitmap.getHeight());
                                    Bitmap firstBitmap = removalPanelControl.firstBitmap;
                                    Bitmap secondBitmap = removalPanelControl.secondBitmap;
                                    try {
                                        RetouchJniUtil.inpaintPixmix(removalPanelControl.sourceBitmap, firstBitmap, secondBitmap, bitmap);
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
                                    removalPanelControl.processing = Boolean.TRUE;
                                }
                            } else if (mode1Bitmap.isRecycled()) {
                                String mode1Path = removalPanelControl.mode1Path;
                                if (mode1Path != null) {
                                    bitmap = BitmapUtil.decodeFileUpright(mode1Path);
                                }
                                if (bitmap == null || bitmap.isRecycled()) {
                                    ThreadUtil.postToMain(new RemovalDismissTask(removalPanelControl, 3));
                                    return;
                                }
                            } else {
                                bitmap = removalPanelControl.mode1Bitmap;
                            }
                        }
                    } else {
                        // Mode 0 follows the same cache rules, but inpaintMask returns success
                        // instead of throwing.
                        Bitmap mode0Bitmap = removalPanelControl.mode0Bitmap;
                        if (mode0Bitmap == null) {
                            bitmap = Bitmap.createBitmap(removalPanelControl.sourceBitmap.getWidth(), removalPanelControl.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            if (bitmap == null) {
                                ThreadUtil.postToMain(new RemovalDismissTask(removalPanelControl, 2));
                                return;
                            }
                            synchronized (removalPanelControl.lock) {
                                removalPanelControl.processing = Boolean.FALSE;
                                RetouchJniUtil.init(removalPanelControl.sourceBitmap.getWidth(), removalPanelControl.sourceBitmap.getHeight());
                                if (!removalPanelControl.inpaintMask(removalPanelControl.firstBitmap, removalPanelControl.secondBitmap, bitmap)) {
                                    ToastUtil.showToastResId(R.string.Something_went_wrong);
                                    ThreadUtil.postToMain(new ShowEditTask(removalPanelControl, 2));
                                    return;
                                }
                                RetouchJniUtil.dispose();
                                removalPanelControl.processing = Boolean.TRUE;
                            }
                        } else if (mode0Bitmap.isRecycled()) {
                            String mode0Path = removalPanelControl.mode0Path;
                            if (mode0Path != null) {
                                bitmap = BitmapUtil.decodeFileUpright(mode0Path);
                            }
                            if (bitmap == null || bitmap.isRecycled()) {
                                ThreadUtil.postToMain(new RemovalPanelTask(removalPanelControl, 2));
                                return;
                            }
                        } else {
                            bitmap = removalPanelControl.mode0Bitmap;
                        }
                    }
                    // The name is built up front, but a file is written only if the cached bitmap
                    // is replaced.
                    String savePath = FileUtil.newTempFilePath() + "_alter.png";
                    // If a newer run replaced currentStep, this result is discarded and recycled.
                    if (removalStep == removalPanelControl.currentStep) {
                        removalPanelControl.lastSequence = removalStep.sequence;
                        EditSession editSession = EditSession.instance;
                        // The old source is recycled and replaced by a mutable copy, so the cache
                        // and the source never share one bitmap.
                        BitmapUtil.recycleBitmap(removalPanelControl.sourceBitmap);
                        removalPanelControl.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                        int savedMode = Math.abs(removalStep.sequence % 3);
                        if (savedMode != 0) {
                            if (savedMode != 1) {
                                if (savedMode == 2) {
                                    Bitmap oldBitmap3 = removalPanelControl.mode2Bitmap;
                                    // A reused cache bitmap is neither recycled nor saved again,
                                    // and the step keeps the path captured at construction.
                                    if (oldBitmap3 != bitmap) {
                                        BitmapUtil.recycleBitmap(oldBitmap3);
                                        removalPanelControl.mode2Bitmap = bitmap;
                                        BitmapUtil.saveBitmap(bitmap, savePath, "png");
                                        removalStep.mode2Path = savePath;
                                        removalPanelControl.mode2Path = savePath;
                                    }
                                }
                            } else {
                                Bitmap oldBitmap2 = removalPanelControl.mode1Bitmap;
                                if (oldBitmap2 != bitmap) {
                                    BitmapUtil.recycleBitmap(oldBitmap2);
                                    removalPanelControl.mode1Bitmap = bitmap;
                                    BitmapUtil.saveBitmap(bitmap, savePath, "png");
                                    removalStep.mode1Path = savePath;
                                    removalPanelControl.mode1Path = savePath;
                                }
                            }
                        } else {
                            Bitmap oldBitmap = removalPanelControl.mode0Bitmap;
                            if (oldBitmap != bitmap) {
                                BitmapUtil.recycleBitmap(oldBitmap);
                                removalPanelControl.mode0Bitmap = bitmap;
                                BitmapUtil.saveBitmap(bitmap, savePath, "png");
                                removalStep.mode0Path = savePath;
                                removalPanelControl.mode0Path = savePath;
                            }
                        }
                        RemovalPanelControl.Callback callback = removalPanelControl.callback;
                        if (callback != null) {
                            RemovalPanelTask refreshTask = new RemovalPanelTask(removalPanelControl, 1);
                            ((RetouchActivity$RetouchActivityCallback) callback).updateImage(refreshTask, true);
                        }
                        EditHistory history = removalPanelControl.history;
                        // A new step empties the redo stack. The listener is then told whether
                        // each stack is non-empty, here true and false.
                        history.undoStack.push(removalStep);
                        history.redoStack.clear();
                        com.applovin.exoplayer2.i.n_2 stateListener = history.stateListener;
                        if (stateListener != null) {
                            stateListener.w(!history.undoStack.empty(), !history.redoStack.empty());
                        }
                        // This main-thread task runs only after the step is committed.
                        ThreadUtil.postToMain(new MaskProcessTask(removalPanelControl, 1));
                    } else {
                        BitmapUtil.recycleBitmap(bitmap);
                    }
                    return;
                }
            // Kind 2 closes the dialog and shows an error; any other kind only closes it.
            case 2:
                this.target.loadingDialog.dismiss();
                ToastUtil.showToastResId(R.string.error);
                return;
            default:
                this.target.loadingDialog.dismiss();
                return;
        }
    }
}
