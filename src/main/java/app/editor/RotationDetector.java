/*
 * Estimates how far a bitmap is tilted, in degrees. detectAngle finds line segments with OpenCV,
 * maps each to a small deviation from horizontal or vertical, and weights it by how close it lies
 * to the image center. It then sums the weights per angle, keeps the heavier sign, groups nearby
 * angles and returns the weighted mean of the heaviest group. It returns 0 when there are too few
 * lines, when level lines dominate or when the two signs conflict. detectSlant runs detectAngle
 * twice with different segment settings and reconciles the two answers.
 */
package app.editor;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import org.opencv.core.Size;

/**
 * 倾斜角度检测器。
 * 检测图片中的直线段，按角度累计权重（离图片中心越近权重越大），
 * 选择主方向并求组内加权平均角度作为旋转角。
 */
public final class RotationDetector {

    /**
     * 检测图片倾斜角度（单次检测）。
     *
     * @param source             原始 Bitmap
     * @param lineAngleTolerance 较短边长除以该值作为直线检测参数
     * @param lineDistTolerance  直线检测参数
     * @return 估计的旋转角度（度），0 表示无需旋转
     */
    public static float detectAngle(Bitmap source, float lineAngleTolerance, float lineDistTolerance) {
        // For 1000x750, originAngle is atan(0.75), about 0.6435 rad, and maxLineLen is sqrt(140625
        // + 250000) = 625, half the diagonal.
        int bmpW = source.getWidth();
        int bmpH = source.getHeight();

        // 图片对角线与水平方向的夹角
        float originAngle = (float) Math.atan((1.0f * bmpH) / bmpW);

        // 半对角线长度
        float maxLineLen = (float) Math.sqrt((bmpH * bmpH) / 4.0f + (bmpW * bmpW) / 4.0f);

        Mat srcMat = new Mat();
        Utils.bitmapToMat(source, srcMat, false);
        // bitmapToMat yields a four-channel RGBA Mat; it is reduced to three channels because
        // bilateralFilter works on one- or three-channel images.
        Imgproc.cvtColor(srcMat, srcMat, Imgproc.COLOR_RGBA2RGB);

        Mat edgesMat = new Mat();
        // Diameter 8, sigmaColor 64 and sigmaSpace 3 smooth texture while keeping edges; the
        // output goes to a new Mat, so srcMat can be released right away.
        Imgproc.bilateralFilter(srcMat, edgesMat, 8, 64.0, 3.0);
        srcMat.release();

        Mat grayMat = new Mat();
        Imgproc.cvtColor(edgesMat, grayMat, Imgproc.COLOR_RGB2GRAY);

        // Canny writes its edge map back into grayMat, and the dilation below uses a 2x2 cross to
        // thicken those edges, joining small gaps so Hough finds longer segments.
        Imgproc.Canny(grayMat, grayMat, 100.0, 300.0);

        Mat kernelMat = Imgproc.getStructuringElement(Imgproc.MORPH_CROSS, new Size(2.0, 2.0));
        Imgproc.dilate(grayMat, grayMat, kernelMat);
        kernelMat.release();

        // 检测直线段，每条线段为 (x1, y1, x2, y2)
        Mat linesMat = new Mat();
        // Hough steps of 1 px and 1 degree. The vote threshold uses integer division, so 1000x750
        // passes 750/8 = 93. The minimum line length is a float: 93.75 in the first pass of
        // detectSlant and 62.5 in the second.
        Imgproc.HoughLinesP(
                grayMat,
                linesMat,
                1.0,
                Math.PI / 180.0,
                Math.min(bmpW, bmpH) / 8,
                Math.min(bmpW, bmpH) / lineAngleTolerance,
                lineDistTolerance
        );
        // Mats hold native buffers that are not freed promptly by garbage collection, so each one
        // is released as soon as it is no longer read.
        grayMat.release();
        edgesMat.release();

        // ===== 遍历直线，按角度累计权重 =====
        float lineCount = 0;
        Size lineSize = linesMat.size();
        HashMap<Double, Double> angleWeightMap = new HashMap<>();

        // The Hough result is an N x 1 Mat, so lineSize.width is 1 and lineSize.height is N; the
        // outer loop runs once, and get(col, row) reads row col, column 0, which visits each
        // segment in turn.
        for (int row = 0; row < lineSize.width; row++) {
            for (int col = 0; col < lineSize.height; col++) {
                double[] line = linesMat.get(col, row);

                // 计算线段角度
                double x1 = line[0];
                double y1 = line[1];
                double x2 = line[2];
                double y2 = line[3];
                double angle;

                if (Math.abs(x2 - x1) == 0) {
                    // A vertical segment would divide by zero in atan, so it gets pi/2, which the
                    // near-vertical branch below turns into 0.
                    angle = Math.PI / 2;
                } else {
                    angle = Math.atan((y2 - y1) / (x2 - x1));
                }

                // 跳过 30° 到 60° 之间的斜线
                if (Math.abs(angle) <= Math.PI / 3 && Math.abs(angle) >= Math.PI / 6) {
                    // Segments between 30° and 60° fit neither axis and are dropped; they do not
                    // count toward lineCount.
                    continue;
                }

                // 接近竖直的线换算为相对竖直方向的偏角
                if (Math.abs(angle) > Math.PI / 3) {
                    // Near-vertical angles become deviations from vertical, so 88° becomes -2° and
                    // -88° becomes +2°; every kept angle ends up strictly within ±30°.
                    if (angle > 0) {
                        angle -= Math.PI / 2;
                    } else {
                        angle += Math.PI / 2;
                    }
                }

                lineCount++;

                // 该角度方向上的长度比例系数
                float actualLineLen = (float) (Math.cos(originAngle - Math.abs(angle)) / Math.cos(originAngle));

                // 线段中点到图片中心的距离
                double distToCenter = Math.sqrt(
                        Math.pow((x1 + x2) / 2 - bmpW / 2.0f, 2) + Math.pow((y1 + y2) / 2 - bmpH / 2.0f, 2)
                );
                // The factor is 1 at angle 0; for 1000x750 and angle 0.1 rad it is
                // cos(0.5435)/cos(0.6435), about 1.07. A horizontal segment centered on the image
                // weighs 1, one 312.5 px away weighs 0.5, and one 625 px away or more weighs 0.
                double lineWeight = Math.max(
                        1 - (distToCenter * actualLineLen / maxLineLen),
                        0
                );

                // Keys are exact double angles, so only segments with identical slopes add into
                // the same entry.
                if (angleWeightMap.get(angle) == null) {
                    angleWeightMap.put(angle, lineWeight);
                } else {
                    angleWeightMap.put(angle, angleWeightMap.get(angle) + lineWeight);
                }
            }
        }

        linesMat.release();

        Log.e("RotateDetector", "detect: 直线数量：" + lineCount);

        // Fewer than four kept segments give no reliable direction, so the method returns 0.
        if (lineCount < 4) {
            Log.e("RotateDetector", "detect: 检测到的直线太少，无选择角度");
            return 0;
        }

        // ===== 根据方向分类：正方向、负方向、零角度 =====
        double positiveAngleWeight = 0;
        double negativeAngleWeight = 0;
        double zeroAngleWeight = 0;

        Set<Map.Entry<Double, Double>> allEntries = angleWeightMap.entrySet();
        for (Map.Entry<Double, Double> entry : allEntries) {
            // Only an exact 0 lands in the zero bucket, which covers exactly horizontal and
            // exactly vertical segments.
            if (entry.getKey() > 0) {
                positiveAngleWeight += entry.getValue();
            } else if (entry.getKey() < 0) {
                negativeAngleWeight += entry.getValue();
            } else {
                zeroAngleWeight += entry.getValue();
            }
        }

        double[] angleWeights = {positiveAngleWeight, negativeAngleWeight, zeroAngleWeight};

        // 零角度权重最大时，图片已经摆正
        if (angleWeights[2] == Math.max(angleWeights[0], Math.max(angleWeights[1], angleWeights[2]))) {
            // Equality counts as a win for the zero bucket, so when all three sums are 0, as when
            // every segment lies far from the center, the result is 0.
            Log.e("RotateDetector", "detect: 无选择角度");
            return 0;
        }

        // ===== 只取权重更大的方向，按相近角度分组求和 =====
        HashMap<Double, HashMap<Double, Double>> groupedAngles = new HashMap<>();

        for (Map.Entry<Double, Double> outerEntry : allEntries) {
            HashMap<Double, Double> group = new HashMap<>();

            // 与正方向/负方向权重比较，选择权重更大的方向
            if (!(outerEntry.getKey() < 0 && angleWeights[0] > angleWeights[1])
                    && !(outerEntry.getKey() > 0 && angleWeights[0] < angleWeights[1])) {

                // Entries of the lighter sign are skipped; on a tie between positive and negative
                // weight, both signs stay, and zero-angle entries always stay.
                double groupWeight = outerEntry.getValue();
                double key = outerEntry.getKey();
                group.put(key, groupWeight);

                // 查找相近角度，合并到同一组
                for (Map.Entry<Double, Double> innerEntry : allEntries) {
                    double otherKey = innerEntry.getKey();
                    double otherWeight = innerEntry.getValue();

                    // The same sign filter applies to the neighbours, so a group never mixes in
                    // angles of the rejected sign.
                    if (otherKey < 0 && angleWeights[0] > angleWeights[1]) {
                        continue;
                    } else if (otherKey > 0 && angleWeights[0] < angleWeights[1]) {
                        continue;
                    }

                    // Angles within 0.0785 rad (about 4.5°) of key join its group; every entry
                    // builds its own group, so groups overlap and one angle can count in several.
                    if (Math.abs(key - otherKey) < 0.07853981633974483 && key != otherKey) {
                        group.put(otherKey, otherWeight);
                        groupWeight += otherWeight;
                    }
                }

                // The group's total weight is the map key, so a later group with exactly the same
                // total replaces an earlier one.
                groupedAngles.put(groupWeight, group);
            }
        }

        // ===== 选择权重最大的角度组 =====
        double bestAngle = -1;
        // bestAngle holds the heaviest group weight, not an angle; starting at -1 lets any group
        // win, since weights are never negative.
        HashMap<Double, Double> bestGroup = new HashMap<>();

        for (Map.Entry<Double, HashMap<Double, Double>> entry : groupedAngles.entrySet()) {
            if (entry.getKey() > bestAngle) {
                bestAngle = entry.getKey();
                bestGroup = entry.getValue();
            }
        }

        // ===== 计算组内加权平均角度 =====
        double weightedSum = 0;
        double totalWeight = 0;

        for (Map.Entry<Double, Double> entry : bestGroup.entrySet()) {
            totalWeight += entry.getValue();
            double key = entry.getKey();
            weightedSum += entry.getValue() * key;
            Log.e("RotateDetector", "detect: maxWeight And Angle in Group = " + entry.getValue() + " | " + weightedSum);
        }

        // totalWeight is positive here, because reaching this point needs a sign bucket heavier
        // than the zero bucket, which leaves a group with weight above 0.
        double averageAngle = weightedSum / totalWeight;

        // ===== 另一方向与零角度权重合计较大且角度偏大时，不旋转 =====
        Log.e("RotateDetector", "detect: ZERO = 0.0");
        Log.e("RotateDetector", "detect: Direction[0] = "
                + angleWeights[0] + " | Direction[1] = " + angleWeights[1] + " | Direction[2] = " + angleWeights[2]);

        // If negative angles win but twice the positive plus zero weight still beats them, a mean
        // beyond 0.0524 rad (3°) is rejected; for example negative 3, positive 1 and zero 0.6 give
        // 3.2 > 3.
        if (
                angleWeights[1] > angleWeights[0]
                && (angleWeights[2] + angleWeights[0]) * 2 > angleWeights[1]
                && Math.abs(averageAngle) > 0.05235987755982988
        ) {
            return 0;
        }

        // Mirror of the check above for the case where positive angles win.
        if (
                angleWeights[0] > angleWeights[1]
                && (angleWeights[2] + angleWeights[1]) * 2 > angleWeights[0]
                && Math.abs(averageAngle) > 0.05235987755982988
        ) {
            return 0;
        }

        Log.e("RotateDetector", "detect: RESULT = " + averageAngle);
        // Converts radians to degrees and flips the sign, so a mean of -0.05 rad returns about
        // 2.86.
        return (float) (-averageAngle / Math.PI * 180);
    }

    /**
     * 用两组参数各检测一次，按两次结果的一致程度决定最终角度。
     *
     * @param source 原始 Bitmap
     * @return 最终旋转角度（度），0 表示无需旋转
     */
    public static float detectSlant(Bitmap source) {
        // The second pass accepts shorter segments (shorter side / 12 instead of / 8) and allows
        // no gap inside a segment.
        float angle1 = detectAngle(source, 8, 1);
        float angle2 = detectAngle(source, 12, 0);

        Log.e("RotateDetector", "detectSlant: " + angle1 + " " + angle2);

        // 角度差 < 6 度，取平均
        if (Math.abs(angle1 - angle2) < 6) {
            // Close results are averaged: 2 and 5 give 3.5, and a pass that returned 0 next to 4
            // gives 2.
            return (angle1 + angle2) / 2;
        }
        // 第一个角度较小
        if (Math.abs(angle1) < 3) {
            // When the results differ by 6° or more, a small one is trusted over a large one: 2
            // and 10 give 2, and 10 and -8 fall through to 0.
            return angle1;
        }
        // 第二个角度较小
        if (Math.abs(angle2) < 3) {
            return angle2;
        }
        // 两次都无有效结果，不旋转
        return 0;
    }
}
