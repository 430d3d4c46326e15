/*
 * Plain data holders with get/set pairs for the fields. Each ResultBean groups one face's
 * LocationBean box, roll angle and list of PointBean landmarks. Nothing here validates or links
 * the values; they are kept as set.
 */
package com.welnolix.perfectme.bean;

import java.util.List;

/**
 * The face-detect server's answer: how many faces it found and, for each, its box, its roll angle
 * in degrees and 72 landmark points in the sent picture's pixels.
 */
public class FaceDetectBean {
    /**
     * A separate count from the result list, and nothing here checks that the two agree.
     */
    private int result_num;
    /**
     * Null until setResult is called.
     */
    private List<ResultBean> result;

    public int getResult_num() {
        return result_num;
    }

    public void setResult_num(int result_num) {
        this.result_num = result_num;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private LocationBean location;
        /**
         * A double, so a fractional angle such as 12.5 is kept, while box and points hold whole
         * pixels only.
         */
        private double roll;
        /**
         * Points are kept in the order given; the list's length is not checked against 72.
         */
        private List<PointBean> landmark72;

        public LocationBean getLocation() {
            return location;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public double getRoll() {
            return roll;
        }

        public void setRoll(double roll) {
            this.roll = roll;
        }

        public List<PointBean> getLandmark72() {
            return landmark72;
        }

        public void setLandmark72(List<PointBean> landmark72) {
            this.landmark72 = landmark72;
        }
    }

    /**
     * The box is given as a top-left corner plus a size, so left 120 and width 80 put its right
     * edge at 200.
     */
    public static class LocationBean {
        private int left;
        private int top;
        private int width;
        private int height;

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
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

    /**
     * A single landmark in whole pixels; fractional coordinates cannot be held.
     */
    public static class PointBean {
        private int x;
        private int y;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }
    }
}
