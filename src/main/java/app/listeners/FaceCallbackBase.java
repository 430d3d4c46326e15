package app.listeners;

import com.welnolix.perfectme.bean.FaceInfoBean;

/**
 * Face callback hooks with empty defaults; subclasses override only those they need.
 */
public abstract class FaceCallbackBase extends PendingDialogActivity {


    public void onPrepare() {
    }

    public void onRelease() {
    }

    public void onFaceDetected(FaceInfoBean faceInfoBean) {
    }

    public void onReset() {
    }
}
