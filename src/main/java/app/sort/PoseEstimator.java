/*
 * Runs a pose model on an image buffer and packs up to partGroups poses into one flat float array.
 * estimatePose makes one inference call through the shared static detector, picks heatmap peaks as
 * root keypoints and grows each root into a full skeleton along the part edges. It then drops
 * implausible poses, suppresses overlapping ones by bounding box, and fixes left/right order
 * before flattening. initialize or loadModel must create the detector first; until then
 * estimatePose returns an all-zero result. release and loadModel only act for the thread stored in
 * ownerThreadId.
 */
package app.sort;

import android.content.Context;
import android.os.SystemClock;

import media.codec.EnumHelper;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import app.sort.PoseModel.KeyPoint;
import app.sort.PoseModel.Pose;
import app.util2.MemoryUtils;

public final class PoseEstimator {
    /**
     * Shared by all static methods; null means no model, which makes estimatePose return an empty
     * result instead of running inference.
     */
    public static PoseModel detector = null;
    /**
     * Asset path handed to PoseModel; loadModel changes it from sp0 to sp1 when the sp0 warm-up
     * run takes over 500 ms, and later loads keep the new value.
     */
    public static String modelPath = "object3d/sp0.obb";
    /**
     * Thread id that created the current detector; -1 after release, so release only closes the
     * model when called from that thread.
     */
    public static long ownerThreadId = -1;
    /**
     * Passed to PoseModel as its delegateMode, so the value 3 also selects the GPU path there; any
     * value but 1 is reset from total memory before each load.
     */
    public static int numThreads;
    /**
     * Maximum number of poses written to the output; the array is always sized partGroups * 34 + 1
     * floats.
     */
    public static int partGroups = 3;

    /**
     * Returns slot 0 as the pose count followed by x, y pairs for each keypoint of each chosen
     * pose, in pixel units; unused slots stay zero. Every keypoint list is indexed by position, so
     * the surrounding code expects each pose to hold one entry per part index.
     */
    public static float[] estimatePose(FloatBuffer imageBuffer) {
        PoseModel poseModel = detector;
        if (poseModel == null) {
            // No detector yet: the same-sized all-zero array means zero poses to the caller.
            return new float[partGroups * 34 + 1];
        }

        Object[] inputArray = {imageBuffer};

        org.tensorflow.lite.Interpreter tfliteInterpreter = poseModel.getInterpreter();

        // Each output index gets a float array built from the four entries of its shape, so the
        // interpreter can write its results into this map keyed by index.
        Map<Integer, Object> outputMap = new HashMap<>();
        //输出结果保存至outputMap
        for (int i = 0; i < tfliteInterpreter.d(); ++i) {
            int[] shape = tfliteInterpreter.c(i).c;
            outputMap.put(i, Array.newInstance(float.class, shape[0], shape[1], shape[2], shape[3]));
        }

        long startTime = SystemClock.elapsedRealtimeNanos();
        poseModel.getInterpreter().e(inputArray, outputMap);
        long endTime = SystemClock.elapsedRealtimeNanos();

        PartGraph partGrapg = new PartGraph();
        // 部位名称到序号的映射
        for (int i = 0; i < partGrapg.partNames.length; i++) {
            String partName = partGrapg.partNames[i];
            partGrapg.partIds.put(partName, i);
        }
        // 记录每条边两端的部位序号
        for (int j = 0; j < partGrapg.partChain.length; j++) {
            // Edge j joins partChain[j][0] (collected into childToParentEdges) and partChain[j][1]
            // (collected into parentToChildEdges); the two lists stay index-aligned, so one edge
            // index reads both ends.
            partGrapg.parentToChildEdges.add(partGrapg.partIds.get(partGrapg.partChain[j][1]));
            partGrapg.childToParentEdges.add(partGrapg.partIds.get(partGrapg.partChain[j][0]));
        }
        int[] outputCatSequence = {2, 3, 1, 0};    //输出数据顺序

        // 热图：每个位置上每个关键点的分数
        float[][][] heatmapsArray = ((float[][][][]) outputMap.get(outputCatSequence[0]))[0];
        // 偏移量以及前向、后向位移
        float[][][] offsetsArray = ((float[][][][]) outputMap.get(outputCatSequence[1]))[0];
        // Outputs are read in the order given by outputCatSequence, so output 2 holds heatmaps, 3
        // offsets, 1 forward and 0 backward displacements; only the first batch entry is used.
        float[][][] fwardDisp = ((float[][][][]) outputMap.get(outputCatSequence[2]))[0];
        float[][][] bwardDisp = ((float[][][][]) outputMap.get(outputCatSequence[3]))[0];

        //根据预测的关键点分数选择出候选的关键点
        PriorityQueue<Map<String, Object>> pq =
                new PriorityQueue<>(1,
                        new ScoreComparator());

        //遍历得到关键点对应heatmaps    outputCat[0]
        for (int y = 0; y < heatmapsArray.length; ++y) {
            for (int x = 0; x < heatmapsArray[0].length; ++x) {
                for (int k = 0; k < heatmapsArray[0][0].length; ++k) {
                    // Each channel k is one part; any cell whose score is below 0.5 is dropped
                    // before the neighbourhood check.
                    float score = partGrapg.sigmoid(heatmapsArray[y][x][k]);
                    // 得分小于0.5的不要
                    if (score < 0.5) {
                        continue;
                    }
                    // 局部最大过滤是非最大抑制（NMS）的一个简单版，它的作用是去掉那些不是任何“局部最大”的点
                    // 查看（y, x）周围3*3的块中有没有分数大于自己的点
                    boolean localMax = true;
                    int height = heatmapsArray.length;
                    int width = heatmapsArray[0].length;
                    // The window is clamped to the grid; at y = 0 the rows run from 0 up to but
                    // not including min(2, height), so edge cells compare against fewer
                    // neighbours.
                    for (int yCurrent = Math.max(y - 1, 0), yEnd = Math.min(y + 1 + 1,
                                                                            height); yCurrent < yEnd; ++yCurrent
                         ) {
                        for (int xCurrent = Math.max(x - 1, 0), xEnd = Math.min(x + 1 + 1, width);
                             xCurrent < xEnd; ++xCurrent) {
                            // The strict comparison means an equal-scoring neighbour does not
                            // suppress this cell, so two tied adjacent peaks are both queued.
                            if (partGrapg.sigmoid(heatmapsArray[yCurrent][xCurrent][k]) > score) {
                                localMax = false;
                                break;
                            }
                        }
                        if (!localMax) {
                            break;
                        }
                    }

                    if (!localMax) {
                        continue;
                    }

                    Map<String, Object> res = new HashMap<>();
                    res.put("score", score);
                    res.put("y", y);
                    res.put("x", x);
                    res.put("partId", k);
                    pq.add(res);
                }
            }
        }
        //找到分数前五的的不重访的点集
        int heightToIndex = heatmapsArray[0][0].length;
        // heightToIndex is the number of heatmap channels. It is used as the channel gap between y
        // and x offsets and as the divisor of the pose score.
        int edgeLen = partGrapg.parentToChildEdges.size();
        ArrayList<Map<String, Object>> poses = new ArrayList<>();

        // Roots leave the queue in ScoreComparator order; at most five poses are built, and the
        // loop also ends when candidates run out.
        while (poses.size() < 5 && pq.size() > 0) {
            Map<String, Object> root = pq.poll();
            int rootY = (int) root.get("y");
            int rootX = (int) root.get("x");
            int rootPart = (int) root.get("partId");
            // 得到对应关键点的真实浮点坐标
            float[] rootPoint = new float[]{rootY * 16 + offsetsArray[rootY][rootX][rootPart],
            rootX * 16 + offsetsArray[rootY][rootX][rootPart + heightToIndex]};

            // 确保该关键点与已有pose中同一部位的距离足够远，避免重复检测同一个pose
            float radiusSquared = 400;
            // The root position is cell index times 16 plus the offset. For example, rootY = 3
            // with an offset of 5.2 gives y = 53.2, and x reads its offset from channel rootPart +
            // heightToIndex.
            float ry = rootPoint[0];
            float rx = rootPoint[1];
            int rootPartId = (int) root.get("partId");
            boolean hasRing = false;
            for (Map<String, Object> pose : poses) {
                Map<String, Object> list = ((Map<Integer, Map<String, Object>>) pose.get("keypoints")).get(rootPartId);
                float posx = (float) (list.get("x"));
                float posy = (float) (list.get("y"));
                // Stored keypoints are divided by 337, so they are scaled back before comparing. A
                // squared distance of 400 or less (for example dx = 12, dy = 16) marks the root as
                // part of an existing pose, and it is skipped.
                float dx = posx * 337 - rx;
                float dy = posy * 337 - ry;
                float dist2 = dx * dx + dy * dy;
                // 是否在半径范围内
                if (dist2 <= radiusSquared) {
                    hasRing = true;
                    break;
                }
            }

            if (hasRing) {
                continue;
            }

            // Coordinates are kept divided by 337 here; the Pose conversion below multiplies them
            // back.
            Map<String, Object> root1 = new HashMap<>();
            root1.put("score", root.get("score"));
            root1.put("part", partGrapg.partNames[(int) root.get("partId")]);
            root1.put("y", rootPoint[0] / 337);
            root1.put("x", rootPoint[1] / 337);

            Map<Integer, Map<String, Object>> keypoints = new HashMap<>();
            keypoints.put((int) root.get("partId"), root1);

            // backward
            for (int edge = edgeLen - 1; edge >= 0; --edge) {
                // The backward pass walks edges from last to first, moving from the
                // parentToChildEdges end to the childToParentEdges end with bwardDisp. A part is
                // only added when its source is known and it is still missing, so each part is set
                // at most once.
                int pre_id = (int) partGrapg.parentToChildEdges.get(edge);
                int next_id = (int) partGrapg.childToParentEdges.get(edge);
                if (keypoints.containsKey(pre_id) &&
                        !keypoints.containsKey(next_id)) {
                    Map<String, Object> newKeypoint =
                            partGrapg.traverseToTarget(edge, keypoints.get(pre_id), next_id,
                                      heatmapsArray, offsetsArray, bwardDisp);
                    keypoints.put(next_id, newKeypoint);
                }
            }

            // forward
            for (int edge = 0; edge < edgeLen; ++edge) {
                // The forward pass walks edges in order the other way round with fwardDisp,
                // filling whatever parts the backward pass could not reach.
                int pre_id = (int) partGrapg.childToParentEdges.get(edge);
                int next_id = (int) partGrapg.parentToChildEdges.get(edge);
                if (keypoints.containsKey(pre_id) &&
                        !keypoints.containsKey(next_id)) {
                    Map<String, Object> newKeypoint =
                            partGrapg.traverseToTarget(edge, keypoints.get(pre_id), next_id,
                                      heatmapsArray, offsetsArray, fwardDisp);

                    keypoints.put(next_id, newKeypoint);
                }
            }

            // Calculate overall score
            Map<String, Object> newPose = new HashMap<>();
            newPose.put("keypoints", keypoints);
            float score = 0;
            for (Map.Entry<Integer, Map<String, Object>> entry : keypoints.entrySet()) {
                Map<String, Object> innerMap = entry.getValue();
                score += (float) innerMap.get("score"); // Accumulate scores
            }
            // Dividing by the channel count rather than by the keypoints found makes missing parts
            // count as zero. For example, three keypoints of 0.9 with 10 channels give 0.27.
            newPose.put("score", score / heightToIndex);

            poses.add(newPose);
        }
        // poses记录所有标注的骨架点
        ArrayList<PoseModel.Pose> filteredPoses = new ArrayList<>();
        for (Map<String, Object> pose : poses) {
            Map<Integer, Map<String, Object>> keypoints = (Map<Integer, Map<String, Object>>) pose.get("keypoints");
            //转换为pose对象
            PoseModel.Pose ptr2Struct = new PoseModel.Pose();
            ArrayList<PoseModel.KeyPoint> keyPoints = new ArrayList<>(keypoints.size());
            float score = (float) (pose.get("score"));
            int[] partIndices = PoseUtils.getPartIndices();
            for (int i = 0; i < partIndices.length; i++) {

                // Every index up to partIndices.length must be present in keypoints, otherwise
                // pointStruct is null and the reads below throw.
                Map<String, Object> pointStruct = keypoints.get(i);
                KeyPoint keyPoint = new KeyPoint();
                keyPoint.partId = partIndices[i];
                // Scaling back by 337 and casting to int truncates toward zero, so 0.5015 * 337 =
                // 169.0 becomes 169.
                keyPoint.position.x = (int) ((float) (pointStruct.get("x")) * 337.0F);
                keyPoint.position.y = (int) ((float) (pointStruct.get("y")) * 337.0F);
                keyPoint.confidence = (float) (pointStruct.get("score"));
                keyPoints.add(keyPoint);
            }
            ptr2Struct.keypoints = keyPoints;
            ptr2Struct.score = score;

            //如果超出范围了，则删除
            boolean b1 = true;//合格
            boolean b1_ted = false;
            boolean b2_ted = false;
            for (PoseModel.KeyPoint keypoint : keyPoints) {

                // The two flags persist across the loop, so a pose is dropped only when both part
                // 6 and part 7 lie outside 0..337, whatever their list order.
                if (keypoint.partId == 6) {
                    if (keypoint.position.x < 0 || keypoint.position.x > 337 || keypoint.position.y < 0 || keypoint.position.y > 337) {
                        b1_ted = true;
                    }
                }

                if (keypoint.partId == 7) {
                    if (keypoint.position.x < 0 || keypoint.position.x > 337 || keypoint.position.y < 0 || keypoint.position.y > 337) {
                        b2_ted = true;
                    }
                }

                if (b1_ted && b2_ted) {
                    b1 = false;
                    break;
                }
            }
            if (b1) {
                filteredPoses.add(ptr2Struct);
            }
        }
        // 移除明显不合理的姿态结果，并做nms
        float[] flatPoints;
        // Every candidate was rejected, so the all-zero array reports zero poses.
        if (filteredPoses.isEmpty()) {
            flatPoints = new float[partGroups * 34 + 1];
            return flatPoints;
        } else {
            List<PoseModel.Pose> poses2 = new ArrayList<PoseModel.Pose>();
            poses2.addAll(filteredPoses);

            // 人体过滤与nms
            Collections.sort(poses2, ConfidenceComparator.INSTANCE);
            // Snapshot taken before poses2 is consumed, so the fallback below can still look at
            // every candidate.
            List<PoseModel.Pose> allPoses = new ArrayList<>(poses2);
            List<PoseModel.Pose> validPoses = new ArrayList<>();
            // 过滤规则：
            //  1.关键点6和7的置信度均不小于0.6，或其平均值不小于0.45
            //  2.关键点1的置信度不小于0.2
            //  3.全局姿态分数不小于0.45
            // 按顺序得到最终的结果
            while (!poses2.isEmpty()) {
                // Taking the head each round visits poses in ConfidenceComparator order; a pose
                // kept here suppresses only the poses still waiting after it.
                PoseModel.Pose root = poses2.get(0);
                poses2.remove(0);

                List<PoseModel.KeyPoint> keypoints = root.keypoints;
                Map<Integer, Float> thresholds = new HashMap<>();
                thresholds.put(EnumHelper.toIndex(1), 0.2F);
                thresholds.put(EnumHelper.toIndex(6), 0.6F);
                thresholds.put(EnumHelper.toIndex(7), 0.6F);
                thresholds.put(EnumHelper.toIndex(12), 0.6F);
                thresholds.put(EnumHelper.toIndex(13), 0.6F);

                boolean isConsistent = true;

                // 检查关键点1的置信度是否大于阈值
                if (keypoints.get(EnumHelper.toIndex(1)).confidence <
                        thresholds.get(EnumHelper.toIndex(1))) {
                    isConsistent = false;
                }

                // 检查关键点6或7的平均置信度是否大于阈值
                float avg = (keypoints.get(EnumHelper.toIndex(6)).confidence +
                        keypoints.get(EnumHelper.toIndex(7)).confidence) / 2.0F;
                // Parts 6 and 7 fail only when at least one is below 0.6 and their average is
                // below 0.45. For example, 0.7 and 0.3 average 0.5 and pass, while 0.5 and 0.3
                // average 0.4 and fail.
                if ((keypoints.get(EnumHelper.toIndex(6)).confidence < thresholds.get(EnumHelper.toIndex(6)) ||
                        keypoints.get(EnumHelper.toIndex(7)).confidence < thresholds.get(EnumHelper.toIndex(7))) &&
                        (avg < 0.45F)) {
                    isConsistent = false;
                }

                // 计算全局姿态分数是否大于阈值
                if (root.score < 0.45F) {
                    isConsistent = false;
                }

                // 如果姿态分数不合格，则跳过该姿态
                if (!isConsistent) {
                    // A rejected pose is discarded without removing any of its overlapping poses
                    // from the queue.
                    continue;
                }

                // 将合格的姿态添加到结果列表中
                validPoses.add(root);

                // 计算姿态的边界框坐标
                // 边界框最小坐标
                float[] minRoot = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
                // 边界框最大坐标
                float[] maxRoot = new float[]{Float.MIN_VALUE, Float.MIN_VALUE};
                // The box spans the integer pixel positions of all keypoints of the kept pose.
                for (KeyPoint keypoint : root.keypoints) {
                    minRoot[0] = Math.min(minRoot[0], keypoint.position.x);
                    minRoot[1] = Math.min(minRoot[1], keypoint.position.y);
                    maxRoot[0] = Math.max(maxRoot[0], keypoint.position.x);
                    maxRoot[1] = Math.max(maxRoot[1], keypoint.position.y);
                }

                // 计算与其它姿态的重叠度，如果重叠度大于阈值，则从候选列表中移除该姿态
                List<PoseModel.Pose> overlappingPoses = new ArrayList<>();
                for (PoseModel.Pose pose : poses2) {
                    //[边界框的最小坐标和最大坐标]
                    float[] minPose = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
                    float[] maxPose = new float[]{Float.MIN_VALUE, Float.MIN_VALUE};

                    for (KeyPoint keypoint : pose.keypoints) {
                        minPose[0] = Math.min(minPose[0], keypoint.position.x);
                        minPose[1] = Math.min(minPose[1], keypoint.position.y);
                        maxPose[0] = Math.max(maxPose[0], keypoint.position.x);
                        maxPose[1] = Math.max(maxPose[1], keypoint.position.y);
                    }

                    float widthRoot = maxRoot[0] - minRoot[0];
                    float areaRoot = (maxRoot[1] - minRoot[1]) * widthRoot;
                    float widthPose = maxPose[0] - minPose[0];
                    float areaSum = androidx.appcompat.graphics.drawable.GeneralHelpers.interpolate(maxPose[1], minPose[1], widthPose, areaRoot);

                    //[相交区域的最小坐标和最大坐标]
                    float[] min = new float[]{Math.max(minRoot[0], minPose[0]), Math.max(minRoot[1], minPose[1])};
                    float[] max = new float[]{Math.min(maxRoot[0], maxPose[0]), Math.min(maxRoot[1], maxPose[1])};

                    // Intersection area is clamped to zero per axis, so boxes that do not overlap
                    // give 0 and are never removed.
                    float area_intersect = Math.max(0.0F, max[1] - min[1]) * Math.max(0.0F, max[0] - min[0]);
                    float area_union = areaSum - area_intersect;
                    // 碰撞判定
                    if (area_intersect / area_union > 0.4F) {
                        // Poses whose intersection-to-union ratio exceeds 0.4 are collected here
                        // and removed after the loop, so poses2 is not changed while it is being
                        // iterated.
                        overlappingPoses.add(pose);
                    }
                }
                poses2.removeAll(overlappingPoses);
            }

            // 最多选取partGroups个姿态
            Collections.sort(validPoses, FirstItemComparator.INSTANCE);

            List<Pose> selectedPoses;
            flatPoints = new float[partGroups * 34 + 1];

            //筛掉多余的垃圾
            if (validPoses.size() > partGroups) {
                // subList returns a view of the first partGroups sorted poses, not a copy.
                selectedPoses = validPoses.subList(0, partGroups);
            } else {
                selectedPoses = validPoses;
            }

            //没有满足的就选分数最高的一个
            if (selectedPoses.isEmpty() && !allPoses.isEmpty()) {
                // Runs only when no pose passed the rules; it picks the highest stored score among
                // all candidates and adds it only if that score exceeds 0.292.
                int maxIndex = 0;
                for (int i = 0; i < allPoses.size(); ++i) {
                    float score = allPoses.get(i).score;
                    if (score > allPoses.get(maxIndex).score) {
                        maxIndex = i;
                    }
                }

                //筛选分数高的
                if (allPoses.get(maxIndex).score > 0.292) {
                    selectedPoses.add(allPoses.get(maxIndex));
                }
            }

            // 身体左右对称处理
            Map<Integer, Integer> part2sub = new HashMap(5);
            part2sub.put(EnumHelper.toIndex(7), EnumHelper.toIndex(6));
            part2sub.put(EnumHelper.toIndex(13), EnumHelper.toIndex(12));
            part2sub.put(EnumHelper.toIndex(15), EnumHelper.toIndex(14));
            part2sub.put(EnumHelper.toIndex(17), EnumHelper.toIndex(16));

            //交换所有的关键点位置，保证左右没反
            for (Pose posesStruc : selectedPoses) {
                //遍历所有可能反的
                for (Map.Entry<Integer, Integer> entry1 : part2sub.entrySet()) {
                    int key = entry1.getKey();
                    int value = entry1.getValue();
                    //如果反了
                    if (posesStruc.keypoints.get(value).position.x < posesStruc.keypoints.get(key).position.x) {
                        KeyPoint temp = posesStruc.keypoints.get(value);
                        posesStruc.keypoints.set(value, posesStruc.keypoints.get(key));
                        posesStruc.keypoints.set(key, temp);

                    }
                }
            }

            // flatten
            int index2 = 1;
            // Writing starts at index 1, and each keypoint takes two consecutive slots, x then y,
            // pose after pose.
            for (Pose pose : selectedPoses) {
                List<Float> accruc = new ArrayList<Float>();
                for (PoseModel.KeyPoint point : pose.keypoints) {
                    accruc.add(point.confidence);

                    flatPoints[index2++] = ((point.position.x - 0.0F) * 337) / 337;
                    flatPoints[index2++] = ((point.position.y - 0.0F) * 337) / 337;
                }
            }

            // Slot 0 holds the number of poses written, so a reader knows how many pairs to read.
            flatPoints[0] = selectedPoses.size();

            return flatPoints;

        }

    }

    /**
     * Adds the confidences of parts 6, 7, 12 and 13 to the pose score and subtracts 10 when either
     * x ordering is reversed. For example, 0.5 + 4 × 0.8 = 3.7 becomes -6.3 if part 12's x is less
     * than part 13's.
     */
    public static float scorePose(PoseModel.Pose pose) {
        float poseScore = pose.score;

        // 将关键点6、7、12、13的分数相加
        poseScore += pose.keypoints.get(EnumHelper.toIndex(6)).confidence;
        poseScore += pose.keypoints.get(EnumHelper.toIndex(7)).confidence;
        poseScore += pose.keypoints.get(EnumHelper.toIndex(12)).confidence;
        poseScore += pose.keypoints.get(EnumHelper.toIndex(13)).confidence;

        // 计算关键点12与13的x坐标差值
        float rightLeftDiff = pose.keypoints.get(EnumHelper.toIndex(12)).position.x -
                pose.keypoints.get(EnumHelper.toIndex(13)).position.x;

        // 计算关键点6与7的x坐标差值
        float headLeftDiff = pose.keypoints.get(EnumHelper.toIndex(6)).position.x -
                pose.keypoints.get(EnumHelper.toIndex(7)).position.x;

        // 如果任一差值小于0，降低姿态分数
        if (rightLeftDiff < 0 || headLeftDiff < 0) {
            poseScore = poseScore - 10.0f;
        }

        // 返回姿态的综合分数
        return poseScore;
    }

    /**
     * Only creates a model when none exists; it runs no warm-up and does not check which thread
     * owns the existing model.
     */
    public static void initialize(Context context) {
        if (detector == null) {
            ownerThreadId = Thread.currentThread().getId();
            // A value of 1 is kept; otherwise 3 is chosen when MemoryUtils.getTotalMemoryMb()
            // returns more than 2, and 1 otherwise.
            if (numThreads != 1) {
                numThreads = MemoryUtils.getTotalMemoryMb() > 2 ? 3 :
                        1;
            }
            detector = new PoseModel(context, modelPath, numThreads);
        }
    }

    /**
     * Builds a model when none exists or when called from a thread other than the owner, so the
     * previous model is closed and replaced by this thread's own.
     */
    public static void loadModel(Context context) {
        if (detector == null || Thread.currentThread().getId() != ownerThreadId) {
            ownerThreadId = Thread.currentThread().getId();
            // ownerThreadId is set to this thread first so that release passes its thread check
            // and closes the old detector.
            release();
            ownerThreadId = Thread.currentThread().getId();
            if (numThreads != 1) {
                numThreads = MemoryUtils.getTotalMemoryMb() > 2 ? 3 :
                        1;
            }
            detector = new PoseModel(context, modelPath, numThreads);

            //warm up
            boolean gpuLockupFound = false;
            // A zero-filled direct buffer of 4 × 337 × 337 × 3 bytes is used as the warm-up image.
            FloatBuffer img = ByteBuffer.allocateDirect(4 * (337 * 337 * 3)).order(ByteOrder.nativeOrder()).asFloatBuffer();
            img.position(0);
            img.rewind();
            try {
                long start, finish;
                start = System.currentTimeMillis();
                // PoseModel builds its interpreter lazily, so this timed call also includes
                // loading the model.
                float[] keypoint = PoseEstimator.estimatePose(img);
                finish = System.currentTimeMillis();

                //500ms
                gpuLockupFound = (finish - start > 500);
            } catch (Exception ex) {
                ex.printStackTrace();
                gpuLockupFound = false;
            } finally {
                img.clear();
            }
            // The fallback happens once: after switching to sp1 the recursive load never matches
            // this path check again.
            if (gpuLockupFound && modelPath.equals("object3d/sp0.obb")) {
                release();
                modelPath = "object3d/sp1.obb";
                loadModel(context);
            }


        }
    }

    public static void release() {
        try {
            // Calls from any thread other than the owner return without touching the detector;
            // close failures are printed, not thrown.
            if (Thread.currentThread().getId() != ownerThreadId) {
                return;
            }
            ownerThreadId = -1;


            if (detector != null) {
                detector.close();
                detector = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True only when the exception message names "TfLiteGpuDelegate Invoke" and the current
     * detector was built with delegate mode 3.
     */
    public static boolean isGpuInvokeError(Exception ex) {
        boolean dead_lock = (ex.getMessage() != null
                && ex.getMessage().contains("TfLiteGpuDelegate Invoke")
                && detector != null
                && detector.delegateMode == 3);
        return dead_lock;
    }
}
