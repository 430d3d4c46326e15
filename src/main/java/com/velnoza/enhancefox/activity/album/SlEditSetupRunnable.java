/*
 * Runs one of three SL edit setup steps chosen by type. Type 0 asks the texture view to render.
 * Type 1 decodes the cropped image, feeds it to the image engine and the enhance controller,
 * starts the enhance task and posts a follow-up to the main thread. Any other value finishes
 * loading and starts face detection if the activity is still alive.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;
import android.view.View;

import app.face.task.AppConfig;
import util.BitmapUtil;
import app.util3.ThreadUtil;
import enhance.EnhanceController;
import engine.ImageEngine;

public final class SlEditSetupRunnable 
implements Runnable {
    
    public SlEditSetupRunnable(AlbumSLEditActivity activity, int i) {
        this.type = i;
        
        this.activity = activity;
    }

    public  final int type;

    public  final AlbumSLEditActivity activity;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.activity.textureView.requestRender();

                break;
            case 1:
                {
                    // If decoding fails nothing further happens: no enhance task starts and no
                    // follow-up is posted.
                    Bitmap origin =
                            BitmapUtil.decodeFileUpright(
                                    this.activity.croppedImagePath);
                    if (origin != null) {
                        
                        // The same bitmap goes to both the image engine and the enhance controller
                        // before the enhance task starts.
                        ImageEngine.getInstance().setBitmap(origin);
                        
                        EnhanceController.getInstance().setTempBitmap(origin);
                        this.activity.startEnhanceTask();
                        ThreadUtil.postToMain(new SLEditDelayRunnable(this.activity, 1));
                    }

                    break;
                }
            default:

                // The UI step is skipped once the activity is destroyed or finishing.
                if (activity.isDestroyed() || activity.isFinishing()){
                    return;
                }
                activity.updateViewVisibility();
                
                AppConfig.instance.touchEnabled = true;
                AppConfig.instance.detectEnabled = true;
                activity.touchView.invalidate();
                activity.dismissLoading();

                activity.mTvMultiFace.setVisibility(View.GONE);

                // ivMask2 is made visible but given a fully transparent background, with alpha 0.
                activity.ivMask2.setVisibility(View.VISIBLE);
                activity.ivMask2.setBackgroundColor(0x00000000);
                activity.rlDetect.setVisibility(View.VISIBLE);
                // The detect view is wired to the touch and texture views before startDetect, so
                // detection starts with both attached.
                activity.touchView.setFaceDetectView(activity.faceDetectView);
                
                activity.faceDetectView.setTextureView(activity.textureView);
                
                activity.faceDetectView.setTouchView(activity.touchView);
                activity.faceDetectView.startDetect();

                break;
        }
    }
}
