/*
 * Runs one retouch-screen step, chosen by the action code given at construction. Steps chain by
 * building new instances. Action 0 can queue action 4 through surfaceView.queueEvent. Action 3 can
 * post a RetouchTask5 with code 5. Action 5 posts a RetouchTask3 with code 6, and action 6 posts a
 * RetouchTask3 with code 4. Action 6 calls GLES20 directly, so it must run where the activity's GL
 * context is current.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.view.View;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.filter.GLFrameBuffer;

import app.core.EditHistory;
import app.core.EditorResources;
import app.core.HistoryItem;
import app.frame.FrameRecord;
import util.ThreadUtil;
import app.util3.BitmapUtil;
import app.util3.ToastUtil;
import app.dialog2.LoadingDialog4;
import texture.BitmapTextureLoader;

public final class RetouchTask implements Runnable {

    /**
     * Codes 0 to 6 have their own branches in run(). Any other value shows an error toast and
     * dismisses exitDialog.
     */
    public final int action;
    @NonNull
    public final RetouchActivity activity;

    public RetouchTask(@NonNull RetouchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // In edit mode 2 the result comes from the newest history item. With no item, it
                // is a copy of the cleanser result, but only when quickRepairIndex is 1. With type
                // 1, the file path in value is decoded. With type 2, the mesh view bitmap is
                // copied. Any other case leaves bitmap null and falls through to the save-and-exit
                // check below.
                if (this.activity.editMode == 2) {
                    Bitmap bitmap = null;
                    HistoryItem lastRetouchItem = EditorResources.instance.getTopItem();
                    if (lastRetouchItem == null) {
                        if (this.activity.quickRepairIndex == 1) {
                            Bitmap cleanserBitmap = this.activity.cleanserResultBitmap;
                            // copy(..., true) gives a separate mutable bitmap, so later edits to
                            // the working bitmap do not change what was saved and shown.
                            bitmap = cleanserBitmap.copy(cleanserBitmap.getConfig(), true);
                        }
                    } else if (lastRetouchItem.type == 1) {
                        bitmap = BitmapUtil.decodeFileUpright(lastRetouchItem.value);
                    } else if (lastRetouchItem.type == 2) {
                        Bitmap meshBitmap = this.activity.meshView.bitmap;
                        bitmap = meshBitmap.copy(meshBitmap.getConfig(), true);
                    }
                    if (bitmap != null) {
                        this.activity.saveResult(bitmap);
                        this.activity.showResult(bitmap);
                        this.activity.exitEditor();
                        return;
                    }
                } else if (this.activity.editMode == 1) {
                    Bitmap resultBitmap = this.activity.retouchView.resultBitmap;
                    // Bitmap.copy returns null when the copy cannot be made, and that case falls
                    // through to the save-and-exit check.
                    Bitmap resultCopy = resultBitmap.copy(resultBitmap.getConfig(), true);
                    if (resultCopy != null) {
                        this.activity.saveResult(resultCopy);
                        this.activity.showResult(resultCopy);
                        this.activity.exitEditor();
                        return;
                    }
                } else if (this.activity.isCropped && this.activity.cleanserResultBitmap != null) {
                    this.activity.saveResult(this.activity.cleanserResultBitmap);
                    this.activity.exitEditor();
                    return;
                }
                // This is reached only when nothing was saved above. With undo history or finished
                // loading, it marks saveAndExit and clears isRenderReady, then queues action 4 on
                // the surface. Otherwise it exits at once.
                if (!EditHistory.instance.undoStack.isEmpty() || this.activity.isLoadingDone) {
                    this.activity.saveAndExit = true;
                    this.activity.isRenderReady = false;
                    this.activity.surfaceView.queueEvent(new RetouchTask(this.activity, 4));
                } else {
                    this.activity.exitEditor();
                }
                break;
            case 1:
                RetouchActivity.loadSourceBitmap(this.activity);
                break;
            case 2:
                RetouchActivity retouchActivity = this.activity;
                // The loading dialog is dismissed only while the activity is still alive.
                if (!retouchActivity.isFinishing() && !retouchActivity.isDestroyed()) {
                    retouchActivity.getLoadingDialog().dismiss();
                }
                break;
            case 3:
                // pendingRenderAction is cleared before the null check, so both branches leave it
                // null.
                this.activity.pendingRenderAction = null;
                Bitmap currentBitmap = this.activity.cleanserResultBitmap;
                if (currentBitmap == null) {
                    ToastUtil.showToastResId(R.string.Something_went_wrong);
                    ThreadUtil.post(new RetouchTask5(this.activity, 5));
                    break;
                } else {
                    currentBitmap = currentBitmap.copy(currentBitmap.getConfig(), true);
                    final Bitmap copyBitmap = currentBitmap;
                    // The copy, not cleanserResultBitmap, is handed on with code 19, so the
                    // receiver owns pixels that later edits cannot touch.
                    ThreadUtil.post(new com.applovin.exoplayer2.b.c0_2(this.activity, copyBitmap, 19));
                    break;
                }
            case 4:
                // This restores isRenderReady, which action 0 cleared before queueing this step.
                this.activity.mainProgram.resetCurrPoint();
                this.activity.surfaceView.requestFrameUpdate(this.activity.selectMainTool);
                this.activity.isRenderReady = true;
                break;
            case 5:
                // Each view gets its own copy of cleanserResultBitmap, so the mesh view and the
                // touch view never share pixels. A null cleanserResultBitmap throws here.
                this.activity.meshView.setBitmap(this.activity.cleanserResultBitmap.copy(this.activity.cleanserResultBitmap.getConfig(), true));
                this.activity.initMeshView();
                this.activity.cleanserTouchView.setSourceBitmap(this.activity.cleanserResultBitmap.copy(this.activity.cleanserResultBitmap.getConfig(), true));
                this.activity.cleanserLayout.setVisibility(View.VISIBLE);
                this.activity.tabContent.setVisibility(View.INVISIBLE);
                this.activity.touchBanView.setVisibility(View.GONE);
                this.activity.topLoading.setVisibility(View.GONE);
                // The 100 ms delay lets the visibility changes take effect before action 6
                // rebuilds the GL textures.
                ThreadUtil.postDelayed(new RetouchTask3(this.activity, 6), 100);
                break;
            case 6:
                RetouchActivity retouchActivity2 = this.activity;
                EditHistory history = EditHistory.instance;
                // Both stacks are drained completely, so the history holds no steps after this
                // block.
                if (history.redoStack != null && history.undoStack != null) {
                    // Free the GL resources of the discarded steps, keeping the textures still in use
                    while (!history.redoStack.isEmpty()) {
                        FrameRecord step = history.redoStack.pop();
                        int textureId = step.layer;
                        // A layer of -1 means the step has no texture. The current and last
                        // textures are skipped because they are deleted and reloaded below. A
                        // step's framebuffer is destroyed only when its texture is deleted.
                        if (textureId != -1 && textureId != history.currentTexture && textureId != history.lastTexture) {
                            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                            GLFrameBuffer frameBuffer = step.outputBuffer;
                            if (frameBuffer != null) {
                                frameBuffer.destroyFrameBuffer();
                            }
                        }
                    }
                    while (!history.undoStack.isEmpty()) {
                        FrameRecord step = history.undoStack.pop();
                        int textureId = step.layer;
                        if (textureId != -1 && textureId != history.currentTexture && textureId != history.lastTexture) {
                            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                            GLFrameBuffer frameBuffer = step.outputBuffer;
                            if (frameBuffer != null) {
                                frameBuffer.destroyFrameBuffer();
                            }
                        }
                    }
                    RetouchUiHelper listener = history.listener;
                    if (listener != null) {
                        try {
                            // Both stacks are empty after draining, so empty() is true and both
                            // flags are set true. The size-1, type-7 test matters only for a
                            // non-empty stack. The catch also sets both flags true.
                            listener.setEditVisible(history.undoStack.empty() || history.undoStack.size() == 1 && EditHistory.instance.undoStack.peek().type == 7);
                            history.listener.setEditLoading(history.redoStack.empty() || history.redoStack.size() == 1 && EditHistory.instance.redoStack.peek().type == 7);
                        } catch (Exception e) {
                            history.listener.setEditVisible(true);
                            history.listener.setEditLoading(true);
                        }
                    }
                }
                // The three history textures are deleted together and then reloaded. The base
                // texture comes from applyScale, the last from cleanserResultBitmap and the
                // current from the history's canvasBitmap.
                GLES20.glDeleteTextures(3, new int[]{history.baseTexture, history.lastTexture, history.currentTexture}, 0);
                history.baseTexture = BitmapTextureLoader.loadTexture(retouchActivity2.applyScale, -1, false);
                history.lastTexture = BitmapTextureLoader.loadTexture(retouchActivity2.cleanserResultBitmap, -1, false);
                history.currentTexture = BitmapTextureLoader.loadTexture(EditHistory.instance.canvasBitmap, -1, false);
                retouchActivity2.initTextures(true);
                // The surface is resized to the image frame's width and height before a redraw is
                // requested, so the first frame uses the new textures at the right size.
                retouchActivity2.surfaceView.onSurfaceTextureSizeChanged(retouchActivity2.selectMainTool, retouchActivity2.imageFrame.wInt(), retouchActivity2.imageFrame.hInt());
                retouchActivity2.surfaceView.requestFrameUpdate(retouchActivity2.selectMainTool);
                // After one second, code 4 is posted through RetouchTask3.
                ThreadUtil.postDelayed(new RetouchTask3(retouchActivity2, 4), 1000L);
                break;
            default:
                RetouchActivity retouchActivity3 = this.activity;
                // The error toast and exitDialog dismissal happen only while the activity is
                // neither finishing nor destroyed.
                if (!retouchActivity3.isFinishing() && !retouchActivity3.isDestroyed()) {
                    ToastUtil.showToastResId(R.string.Something_went_wrong);
                    LoadingDialog4 loadingnotapply = retouchActivity3.exitDialog;
                    if (loadingnotapply != null) {
                       loadingnotapply.dismiss();
                    }
                    break;
                }
                break;
        }
    }
}
