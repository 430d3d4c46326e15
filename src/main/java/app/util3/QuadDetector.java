/*
 * Finds quadrilateral outlines in a bitmap with OpenCV. The image is smoothed with a bilateral
 * filter, reduced to Canny edges, passed through erode and dilate steps and binarized, and its
 * contours are simplified to polygons. Only polygons with exactly four points, area above the
 * limit, convexity and near-right corners are returned. Mats that are not returned are released
 * along the way, and the caller owns the returned ones.
 */
package app.util3;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public final class QuadDetector {

    /**
     * Returns 4-point contours whose area is above venueState, that are convex and that pass the
     * corner angle test.
     */
    public static List<MatOfPoint2f> detectQuads(Bitmap bitmap, int adaptiveBlockSize, int Size2Width, int Size2Height, int venueState) {
        // Zero kernel sizes are raised to 1 so getStructuringElement gets a valid size.
        if (Size2Width == 0) {
            Size2Width = 1;
        }
        if (Size2Height == 0) {
            Size2Height = 1;
        }
        Mat bitMat = new Mat();
        Utils.bitmapToMat(bitmap, bitMat, false);

        Mat grayMat = new Mat();
        // Alpha is dropped because bilateralFilter takes one- or three-channel 8-bit input.
        Imgproc.cvtColor(bitMat, bitMat, Imgproc.COLOR_RGBA2RGB);
        Imgproc.bilateralFilter(bitMat, grayMat, 4, 120, 1);
        Imgproc.Canny(grayMat, bitMat, 250.0, 750.0);
        grayMat.release();

        Mat structuringElement = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(Size2Width, Size2Height));
        // A value of 0 adds a Size2Width×1 pass before the full kernel and erodes before it dilates.
        // Any other value dilates then erodes with the full kernel only.
        if (adaptiveBlockSize == 0) {
            Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(Size2Width, 1d));
            Imgproc.erode(bitMat, bitMat, kernel);
            Imgproc.dilate(bitMat, bitMat, kernel);

            Imgproc.erode(bitMat, bitMat, structuringElement);
            Imgproc.dilate(bitMat, bitMat, structuringElement);
            kernel.release();
        } else {
            Imgproc.dilate(bitMat, bitMat, structuringElement);
            Imgproc.erode(bitMat, bitMat, structuringElement);
        }
        structuringElement.release();

        Imgproc.threshold(bitMat, bitMat, 0, 255, Imgproc.THRESH_BINARY);

        List<MatOfPoint> contourList = new ArrayList<>();//轮廓
        Mat hierarchy = new Mat();
        // RETR_LIST returns every contour without nesting, and the hierarchy is not used.
        Imgproc.findContours(bitMat, contourList, hierarchy, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);//寻找轮廓

        //释放空间
        bitMat.release();
        hierarchy.release();

        // 循环获取符合要求轮廓
        List<MatOfPoint2f> patternList = new ArrayList<>();
        for (MatOfPoint contourItem : contourList) {
            MatOfPoint2f depth = new MatOfPoint2f();
            contourItem.convertTo(depth, CvType.CV_32F);
            double contourPerimeter = Imgproc.arcLength(depth, true);
            MatOfPoint2f approxCurve = new MatOfPoint2f();
            // Epsilon is 10% of the perimeter, coarse enough to snap a ragged rectangle to four
            // points: a 400 px perimeter allows 40 px of deviation.
            double approxDistance = contourPerimeter * 0.1;
            Imgproc.approxPolyDP(depth, approxCurve, approxDistance, true);
            depth.release();
            contourItem.release();
            int usICnt = approxCurve.toList().size();
            if (usICnt == 4 && Imgproc.contourArea(approxCurve) > venueState) {
                MatOfPoint b = new MatOfPoint();
                // isContourConvex needs integer points, so a CV_32S copy is checked and then
                // freed.
                approxCurve.convertTo(b, CvType.CV_32S);
                boolean convex = Imgproc.isContourConvex(b);
                b.release();
                if (convex) {
                    // 判断夹角
                    List<Point> p = approxCurve.toList();
                    // At each vertex o, the cosine between the edges to its neighbours is taken.
                    // maxDot below 0.5 keeps shapes whose every corner lies between 60 and 120
                    // degrees; a rectangle gives 0. A repeated point makes the cosine NaN, which
                    // never raises maxDot.
                    double maxDot = 0.0D;
                    for (int j = 0; j < p.size(); j++) {
                        Point a = p.get(j);
                        Point o = p.get((j + 1) % p.size());
                        Point b3 = p.get((j + 2) % p.size());
                        float A[] = {(float) (a.x - o.x), (float) (a.y - o.y)};
                        float B[] = {(float) (b3.x - o.x), (float) (b3.y - o.y)};
                        double dot = dotProduct(A, B) / Math.sqrt(dotProduct(A, A) * dotProduct(B, B));
                        if (Math.abs(dot) > maxDot) {
                            maxDot = Math.abs(dot);
                        }
                    }
                    if (maxDot < 0.5f) {
                        patternList.add(approxCurve);//-符合条件的轮廓结果
                    }
                }
            }
            // Releases approxCurve unless it was just appended; kept curves belong to the returned
            // list.
            if (patternList.isEmpty() || patternList.get(patternList.size() - 1) != approxCurve) {
                approxCurve.release();
            }
        }

        return patternList;
    }

    public static double dotProduct(float[] A, float[] B) {
        double product = 0.0;
        for (int i = 0; i < A.length; i++) {
            // Each float product is widened to double before summing; B must be at least as long
            // as A.
            product += A[i] * B[i];
        }
        return product;
    }

    public static float pointDistance(Point p1, Point p2) {
        return (float) Math.sqrt(Math.pow(p2.y - p1.y, 2) + Math.pow(p2.x - p1.x, 2));
    }
}
