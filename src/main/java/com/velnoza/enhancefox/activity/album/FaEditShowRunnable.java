/*
 * Runs one of two face animation editing steps chosen by type. Type 0 asks the texture view to
 * render. Any other value finishes face loading: it enables touch and detection in the shared
 * AppConfig, swaps the loading, multi-face and mask views for the detect layout, and starts face
 * detection.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import app.face.task.AppConfig;

public final class FaEditShowRunnable
implements Runnable {
    
    public FaEditShowRunnable(AlbumFaEditActivity activity, int i) {
        this.type = i;
        
        this.activity = activity;
    }

    public  final int type;

    public  final AlbumFaEditActivity activity;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                
                this.activity.binding.textureView.requestRender();
                return;
            default:
                
                // Skipped once the activity is finishing or destroyed.
                if (this.activity.isDestroyed() || this.activity.isFinishing()) return;
                
                AppConfig.instance.touchEnabled = true;
                AppConfig.instance.detectEnabled = true;
                this.activity.binding.touchView.invalidate();
                this.activity.hideFaceLoading();
                this.activity.binding.tvMultiFace.setVisibility(View.GONE);
                this.activity.binding.ivMask.setVisibility(View.GONE);
                this.activity.binding.faceDetect.rlDetect.setVisibility(View.VISIBLE);
                // The detect view is linked both ways with the touch view and to the texture view
                // before startDetect, so detection starts with both attached.
                this.activity.binding.touchView.setFaceDetectView(this.activity.binding.faceDetect.faceDetectView);
                this.activity.binding.faceDetect.faceDetectView.setTextureView(this.activity.binding.textureView);
                this.activity.binding.faceDetect.faceDetectView.setTouchView(this.activity.binding.touchView);
                this.activity.binding.faceDetect.faceDetectView.startDetect();
                return;
        }
    }
}
