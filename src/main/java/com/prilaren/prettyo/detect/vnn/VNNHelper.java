package com.prilaren.prettyo.detect.vnn;

import android.content.Context;

import com.duowan.vnnlib.VNN;

/**
 * Runs the VNN face SDK. createModels makes the detector of an effect mode (0: faces); apply runs
 * it on an image and leaves the faces found in faceDetectionFrameData, which the next apply
 * overwrites.
 */
public class VNNHelper {
    public static final int EFFECT_MODE_FACE = 0;

    public final Context context;
    public final VNN.VNN_FaceFrameDataArr faceDetectionFrameData = new VNN.VNN_FaceFrameDataArr();
    private int faceId;

    public VNNHelper(Context context) {
        this.context = context;
    }

    public void createModels(int effectMode) {
        if (effectMode == EFFECT_MODE_FACE && faceId == 0) {
            faceId = VNN.createFace();
        }
    }

    /** Detects the faces of inputImage; outputImage is for modes that draw an image, not faces. */
    public void apply(int effectMode, VNN.VNN_Image inputImage, VNN.VNN_Image outputImage) {
        if (effectMode == EFFECT_MODE_FACE) {
            createModels(EFFECT_MODE_FACE);
            VNN.applyFaceCpu(faceId, inputImage, faceDetectionFrameData);
        }
    }
}
