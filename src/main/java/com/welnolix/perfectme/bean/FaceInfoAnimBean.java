/*
 * Extends FaceInfoBean with one more float array, faceAnimInfos, which is stored and returned as
 * the same reference with no copying.
 */
package com.welnolix.perfectme.bean;

public class FaceInfoAnimBean extends FaceInfoBean {


    public FaceInfoAnimBean() {
        super();
    }

    public FaceInfoAnimBean(FaceInfoBean bean) {
        super(bean);
    }

    private float[] faceAnimInfos;

    public float[] getFaceAnimInfos() {
        return faceAnimInfos;
    }

    public void setFaceAnimInfos(float[] faceAnimInfos) {
        this.faceAnimInfos = faceAnimInfos;
    }
}
