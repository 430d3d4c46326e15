/*
 * Public-field holder for image size, face landmark floats, face angle and a face flag.
 */
package com.welnolix.perfectme.bean;

public class FaceData {
    public int imageWidth;
    public int imageHeight;
    public float[] landMarks;         //keyPoint的数据
    public float faceRadian;       //人脸的角度
    public boolean hasFace;        //标识是否用人脸关键点
}
