// Stand-in for com.duowan.vnnlib.VNN, the face-detection SDK (not served, and its detector is an
// Android-only native library): the image and result structures the app fills and reads, and the
// calls that make and run a face detector. With no detector here, every image holds no face
// (facesNum 0).
package com.duowan.vnnlib;

import java.util.concurrent.atomic.AtomicInteger;

public class VNN {
  private static final AtomicInteger ids = new AtomicInteger();

  /** Makes a face detector; its id for applyFaceCpu. */
  public static int createFace() {
    return ids.incrementAndGet();
  }

  /** Finds the faces of image with detector id into out; 0 when it ran. Here: no face. */
  public static int applyFaceCpu(int id, VNN_Image image, VNN_FaceFrameDataArr out) {
    out.facesNum = 0;
    out.facesArr = new VNN_FaceFrameData[0];
    return 0;
  }

  /** An image handed to the detector: pixels in data, their layout in pix_fmt, ori_fmt, mode_fmt. */
  public static class VNN_Image {
    public int width;
    public int height;
    public Object data;
    public long ori_fmt;
    public int pix_fmt;
    public int mode_fmt;
  }

  /** One face: its rect (left, top, right, bottom, 0..1) and landmarks (x, y pairs, 0..1). */
  public static class VNN_FaceFrameData {
    public float[] faceRect = new float[4];
    public int faceLandmarksNum;
    public float[] faceLandmarks = new float[0];
  }

  /** The faces found in one image: facesNum of facesArr. */
  public static class VNN_FaceFrameDataArr {
    public int facesNum;
    public VNN_FaceFrameData[] facesArr = new VNN_FaceFrameData[0];
  }
}
