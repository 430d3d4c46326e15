/*
 * Runs one of several retouch-editor jobs chosen by the type code, each reading and changing
 * shared state on the RetouchActivity. Type 0 hands the magnifier surface to the surface view's
 * handler. Type 1 composites and saves the current edit. Type 2 loads the cleanser result into the
 * shared EditorResources bitmap and texture. Type 3 re-arms rendering, and type 4 writes the
 * current bitmap to a temporary PNG; any other value dismisses the exit dialog. When type 1 has
 * nothing to save, it queues type 3 on the surface view, which sets isRenderReady back to true
 * after requesting a frame.
 */
package app.listeners;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.view.Surface;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.RetouchActivity;

import app.core.EditorResources;
import app.core.HistoryItem;
import app.util3.BitmapUtil;
import app.util3.FileUtil;
import app.util3.MediaUtil;
import app.util3.ToastUtil;
import texture.BitmapTextureLoader;

import java.util.Objects;

public final class RetouchTask2 implements Runnable {
    public final int type;
    public final RetouchActivity activity;

    public RetouchTask2(RetouchActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Bitmap lastBitmap;
        switch (this.type) {
            case 0:
                RetouchActivity _this3 = this.activity;
                // The Surface travels as the message object under what code 5; when the surface
                // view has no handler, nothing is sent.
                Handler cropHandler = _this3.surfaceView.handler;
                Surface surface = _this3.magnifierView.getSurface();
                if (cropHandler != null) {
                    cropHandler.sendMessage(cropHandler.obtainMessage(5, surface));
                    return;
                }
                return;
            case 1:
                RetouchActivity _this4 = this.activity;
                lastBitmap = null;
                // In editMode 2, the top history item picks the source. With no item, the cleanser
                // result is used only when quickRepairIndex is 1. Type 1 holds an image file path
                // to layer over the current bitmap, and type 2 takes the mesh view's bitmap.
                if (_this4.editMode == 2) {
                    HistoryItem _lastItem = EditorResources.instance.getTopItem();
                    if (_lastItem == null) {
                        if (_this4.quickRepairIndex == 1) {
                            lastBitmap = _this4.cleanserResultBitmap.copy(_this4.cleanserResultBitmap.getConfig(), true);
                        }
                    } else if (_lastItem.type == 1) {
                        Bitmap newBm = BitmapUtil.decodeFileUpright(_lastItem.value);
                        if (newBm != null) {
                            // The copy is made mutable because a Canvas can only draw into a
                            // mutable bitmap; the result takes the decoded image's size and
                            // config.
                            lastBitmap = newBm.copy(newBm.getConfig(), true);
                            Canvas canvas = new Canvas(lastBitmap);
                            // This clears to transparent. The later drawBitmap call paints on
                            // top, so the decoded image covers the current bitmap.
                            canvas.drawColor(Color.TRANSPARENT);
                            canvas.drawBitmap(_this4.currentBitmap, 0.0f, 0.0f, null);
                            canvas.drawBitmap(newBm, 0.0f, 0.0f, null);
                            _this4.releaseBitmap(newBm);
                        }
                    } else if (_lastItem.type == 2) {
                        lastBitmap = _this4.meshView.bitmap.copy(_this4.meshView.bitmap.getConfig(), true);
                    }
                    // The order is save, then make it the current bitmap, then release the local
                    // result, and only then hand RetouchTask3 with code 4 to the UI thread.
                    if (lastBitmap != null) {
                        MediaUtil.savePhoto(_this4, lastBitmap, _this4.exportOptions.saveMimeType);
                        _this4.setCurrentBitmap(lastBitmap);
                        _this4.releaseBitmap(lastBitmap);
                        _this4.runOnUiThread(new RetouchTask3(_this4, 4));
                        return;
                    }
                } else if (_this4.editMode == 1) {
                    // editMode 1 layers the offset view's work bitmap over the current bitmap in
                    // the same way, then runs RetouchTask4 with code 3 on the UI thread.
                    Bitmap offsetBitmap = _this4.adjustOffsetViewPosition.getWorkBitmap();
                    if (offsetBitmap != null) {
                        lastBitmap = offsetBitmap.copy(offsetBitmap.getConfig(), true);
                        Canvas canvas2 = new Canvas(lastBitmap);
                        canvas2.drawColor(Color.TRANSPARENT);
                        canvas2.drawBitmap(_this4.currentBitmap, 0.0f, 0.0f, null);
                        canvas2.drawBitmap(offsetBitmap, 0.0f, 0.0f, null);
                        MediaUtil.savePhoto(_this4, lastBitmap, _this4.exportOptions.saveMimeType);
                        _this4.setCurrentBitmap(lastBitmap);
                        _this4.releaseBitmap(lastBitmap);
                        _this4.runOnUiThread(new RetouchTask4(_this4, 3));
                        return;
                    }
                }
                // Reached when no mode produced a bitmap: the export is marked pending and
                // rendering is marked not ready until the queued type 3 task runs.
                _this4.pendingExport = true;
                _this4.isRenderReady = false;
                _this4.surfaceView.queueEvent(new RetouchTask2(_this4, 3));
                return;
            case 2:
                RetouchActivity _this5 = this.activity;
                // The pending action is cleared first, so it is dropped even when the cleanser
                // result is missing and a toast is shown.
                _this5.pendingRenderAction = null;
                if (_this5.cleanserResultBitmap == null) {
                    ToastUtil.showToastResId(R.string.Something_went_wrong);
                    return;
                }
                // The shared instance gets its own mutable copy, and the old texture is deleted
                // before textureId is overwritten by the newly loaded one.
                EditorResources.instance.bitmap = _this5.cleanserResultBitmap.copy(_this5.cleanserResultBitmap.getConfig(), true);
                EditorResources.instance.deleteTexture();
                EditorResources.instance.textureId = BitmapTextureLoader.load(_this5.cleanserResultBitmap, -1, false);
                util.ThreadUtil.post(new RetouchTask3(_this5, 5));
                return;
            case 3:
                RetouchActivity _this6 = this.activity;
                _this6.mainProgram.resetCurrPoint();
                _this6.surfaceView.requestFrameUpdate(_this6.selectMainTool);
                _this6.isRenderReady = true;
                return;
            case 4:
                RetouchActivity _this7 = this.activity;
                Objects.requireNonNull(_this7);
                String tmpPath = FileUtil.newTempFilePath();
                // recycleBitmap holds a file path, not a bitmap: a fresh temp path with ".png"
                // appended, to which the current bitmap is then written.
                _this7.recycleBitmap = tmpPath + ".png";
                BitmapUtil.saveAsPng(_this7.currentBitmap, _this7.recycleBitmap);
                return;
            default:
                RetouchActivity _this8 = this.activity;
                // Nothing is done for a finishing or destroyed activity, and only an existing
                // dialog that is showing is dismissed.
                if (_this8.isFinishing() || _this8.isDestroyed()) {
                    return;
                }
                Dialog exitDialog = _this8.exitDialog;
                if (exitDialog == null || !exitDialog.isShowing()) {
                    return;
                }
                _this8.exitDialog.dismiss();
                return;
        }
    }
}
