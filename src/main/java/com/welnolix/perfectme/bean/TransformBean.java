/*
 * Carries the inputs of a shape transform: a list of float triangle arrays, a shape mode, a
 * landmark array, an angle in the radian field, and a width and height. Each is set and read as
 * the same reference or value. The static getLandmark converts int face points to floats.
 */
package com.welnolix.perfectme.bean;

import java.util.List;

public class TransformBean {
    private List<float[]> triangleIndexList;

    private int shapeMode;
    private float[] landmarks;
    private float radian;
    private int width;
    private int height;

    /**
     * Widens each int to a float in order, so {12, -3} becomes {12.0, -3.0}, and ints whose
     * magnitude exceeds 2^24 may round. A null array throws, and an empty one gives an empty
     * array.
     */
    public static float[] getLandmark(int[] faceInfos) {
        float[] landmark = new float[faceInfos.length];
        for (int i = 0; i < faceInfos.length; i++) {
            landmark[i] = faceInfos[i];
        }
        return landmark;
    }

    public float[] getLandmarks() {
        return landmarks;
    }

    public void setLandmarks(float[] landmarks) {
        this.landmarks = landmarks;
    }


    public float getRadian() {
        return radian;
    }

    public void setRadian(float radian) {
        this.radian = radian;
    }


    public int getShapeMode() {
        return shapeMode;
    }

    public void setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
    }

    public List<float[]> getTriangleIndexList() {
        return triangleIndexList;
    }

    public void setTriangleIndexList(List<float[]> triangleIndexList) {
        this.triangleIndexList = triangleIndexList;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }


}
