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

    /** A face was tapped while picking; its index is already in EditTextureView.selectedFaceIndex. */
    public void onFaceSelected(FaceInfoBean faceInfoBean) {
    }

    /** Picking a face has ended. */
    public void onSelectFinished() {
    }

    /** The tapped face changed; refresh what shows the selection. */
    public void updateFaceSelection() {
    }
}
