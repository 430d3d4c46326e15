/*
 * Click handler whose mode 0 starts face detection inside the rectangle drawn on the detect view;
 * its other modes show the activity's custom tip.
 */
package app.beauty.selfie;

import android.view.View;

import com.prilaren.prettyo.activity.BeautyEditActivity;

public final class FaceDetectClickListener implements View.OnClickListener {
    public final int mode;
    public final BeautyEditActivity activity;

    public FaceDetectClickListener(BeautyEditActivity beautyEditActivity, int n) {
        this.mode = n;
        this.activity = beautyEditActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default:
                this.activity.showCustomTipIfNeeded();
                return;
            case 0:
                BeautyEditActivity beautyEditActivity = this.activity;
                // The detect prompt is removed while the loader shows.
                beautyEditActivity.rlDetect.setVisibility(View.GONE);
                beautyEditActivity.faceLoading.setVisibility(View.VISIBLE);
                // The rectangle is read from faceDetectView before the zoom controller drops its
                // reference to that view.
                beautyEditActivity.selfieDetectModule.detectAll(beautyEditActivity.faceDetectView.getDetectRect());
                beautyEditActivity.zoomController.faceDetectView = null;
        }
    }
}
