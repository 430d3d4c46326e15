/*
 * Runs the selfie editor's loading steps and its save-failure report, chosen by the type code.
 * Type 0 decodes the cropped image upright, gives the bitmap to the ImageEngine and
 * EnhanceController singletons, sets up the engine, and posts type 1 to the main thread. Type 1
 * resets the touch view and views and starts face detection. Any other type shows a save-failed
 * toast and dismisses the loading dialog. Type 1 and the default both do nothing once the activity
 * is finishing or destroyed.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.SelfieActivity;

import app.util3.BitmapUtil;
import app.util3.ThreadUtil;
import app.util3.ToastHelper;
import enhance.EnhanceController;
import engine.ImageEngine;

public final class SelfieTask implements Runnable {
    public final int type;
    public final SelfieActivity activity;

    public SelfieTask(SelfieActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                SelfieActivity _this = this.activity;
                Bitmap _bitmap = BitmapUtil.decodeFileUpright(_this.cropImagePath);
                // If decoding fails, nothing is posted, so type 1 never runs for that load.
                if (_bitmap != null) {
                    ImageEngine.getInstance().setInputBitmap(_bitmap);
                    EnhanceController.getInstance().setTempBitmap(_bitmap);
                    _this.setupEngine();
                    ThreadUtil.postToMain(new SelfieTask(_this, 1));
                    return;
                }
                return;
            case 1:
                SelfieActivity _this2 = this.activity;
                int i = SelfieActivity.sessionIndex;
                if (_this2.isFinishing() || _this2.isDestroyed()) {
                    break;
                }
                _this2.touchView.reset();
                _this2.initViews();
                // Both flags are cleared before initFaces, so detection starts from a fresh state.
                _this2.initialized = false;
                _this2.faceDetected = false;
                _this2.initFaces();
                return;
            default:
                SelfieActivity _this3 = this.activity;
                int i2 = SelfieActivity.sessionIndex;
                if (!_this3.isDestroyed() && !_this3.isFinishing()) {
                    String failed = _this3.getString(R.string.save_failed);
                    ToastHelper.instance.showText(failed);
                    _this3.getLoadingDialog().dismiss();
                    return;
                }
                return;
        }
    }
}
