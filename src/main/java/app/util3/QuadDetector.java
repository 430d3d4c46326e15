package app.util3;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public final class QuadDetector {

    /**
     * Returns 4-point contours that pass Imgproc.h(...) > venueState, Imgproc.q and the corner
     * angle test.
     */
    public static List<geometry.Contour> detectQuads(Bitmap bitmap, int adaptiveBlockSize, int Size2Width, int Size2Height, int venueState) {
        // Zero sizes are raised to 1 so that structuringElement never gets a zero dimension.
        if (Size2Width == 0) {
            Size2Width = 1;
        }
        if (Size2Height == 0) {
            Size2Height = 1;
        }
        Mat bitMat = new Mat();
        Utils.a(bitmap, bitMat, false);

        Mat grayMat = new Mat();
        Imgproc.i(bitMat, bitMat);
        Imgproc.g(bitMat, grayMat, 4, 120, 1);
        Imgproc.r(grayMat, bitMat, 250);

        Mat structuringElement = Imgproc.p(0, new geometry.Size2(Size2Width, Size2Height));
        // A value of 0 adds a Size2Width×1 pass before the full kernel and applies l before j. Any
        // other value applies j then l with the full kernel only.
        if (adaptiveBlockSize == 0) {
            Mat kernel = Imgproc.p(0, new geometry.Size2(Size2Width, 1d));
            Imgproc.l(bitMat, bitMat, kernel);
            Imgproc.j(bitMat, bitMat, kernel);

            Imgproc.l(bitMat, bitMat, structuringElement);
            Imgproc.j(bitMat, bitMat, structuringElement);
            kernel.j();
        } else {
            Imgproc.j(bitMat, bitMat, structuringElement);
            Imgproc.l(bitMat, bitMat, structuringElement);
        }
        structuringElement.j();

        Imgproc.a(bitMat, bitMat);

        List<geometry.Polygon> contourList = new ArrayList<>();//轮廓
        Mat hierarchy = new Mat();
        Imgproc.n(bitMat, contourList, hierarchy);//寻找轮廓

        //释放空间
        bitMat.j();
        hierarchy.j();

        // 循环获取符合要求轮廓
        List<geometry.Contour> patternList = new ArrayList<>();
        for (geometry.Polygon contourItem : contourList) {
            geometry.Contour depth = new geometry.Contour();
            contourItem.c(depth, 5);
            double contourPerimeter = Imgproc.f(depth);
            geometry.Contour approxCurve = new geometry.Contour();
            // The tolerance is 10% of the perimeter; for example, 400 gives 40.
            double approxDistance = contourPerimeter * 0.1;
            Imgproc.e(depth, approxCurve, approxDistance);
            int usICnt = approxCurve.toList().size();
            if (usICnt == 4 && Imgproc.h(approxCurve) > venueState) {
                geometry.Polygon b = new geometry.Polygon();
                approxCurve.c(b, 4);
                if (Imgproc.q(b)) {
                    // 判断夹角
                    List<geometry.Point2> p = approxCurve.toList();
                    // For each corner o, dot is the cosine between the edges to its neighbours.
                    // maxDot below 0.5 means every corner lies between 60 and 120 degrees; a
                    // square gives 0.
                    double maxDot = 0.0D;
                    for (int j = 0; j < p.size(); j++) {
                        geometry.Point2 a = p.get(j);
                        geometry.Point2 o = p.get((j + 1) % p.size());
                        geometry.Point2 b3 = p.get((j + 2) % p.size());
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
        }

        return patternList;
    }

    /**
     * B must be at least as long as A.
     */
    public static double dotProduct(float[] A, float[] B) {
        double product = 0.0;
        for (int i = 0; i < A.length; i++) {
            product += A[i] * B[i];
        }
        return product;
    }

    /**
     * Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    public static float pointDistance(geometry.Point2 p1, geometry.Point2 p2) {
        return (float) Math.sqrt(Math.pow(p2.y - p1.y, 2) + Math.pow(p2.x - p1.x, 2));
    }
}
