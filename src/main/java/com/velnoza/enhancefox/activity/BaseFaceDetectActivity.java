/*
 * An abstract layer that adds empty face-detection callbacks to BaseEditActivity. Subclasses
 * override only the callbacks they need.
 */
package com.velnoza.enhancefox.activity;

import com.welnolix.perfectme.bean.FaceInfoBean;

public abstract class BaseFaceDetectActivity extends BaseEditActivity {

    public void onFaceDetectStart() {

    }

    public void onFaceDetectEnd() {

    }

    public void onFaceDetected(FaceInfoBean faceInfoBean) {
    }

    public void onFaceDetectFailed() {

    }
}
