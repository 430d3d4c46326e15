/*
 * Applies per-person body reshaping to each video frame through a chain of GPU passes. For the
 * current frame it reads face landmarks from PortraitCache and body key points from getFrame, then
 * asks SegmentPool for the edit settings at lastFrameTime. Those settings drive five stages in a
 * fixed order: a 33-point mesh warp for head size and head offset, a hip pass, a neck and shoulder
 * pass, a slim pass, and a taller pass. Each stage draws the previous output into a texture
 * obtained from texturePool and recycles the previous one. The AnalyticsHelper statics are shared
 * scratch state between the margin fitting and the two adjustPoints calls.
 */
package app.beauty3;

import android.graphics.PointF;

import com.prilaren.prettyo.model.BeautyBodyIntensityInfo;
import com.prilaren.prettyo.model.video.BeautyBodyEditInfo;
import com.prilaren.prettyo.model.video.SegmentPool;

import java.util.ArrayList;

import analytics.AnalyticsHelper;
import app.beautify.BodyShaper;
import app.beautify.BodyShapeRenderer;
import app.beautify.ClipShader;
import app.face.task.FaceDetector;
import app.filter3.FaceMaskFilter;
import app.portrait.PortraitCache;
import app.render.GlRenderer;
import app.render.RenderTarget;
import gl.texture.GlTexture;
import gl.texture.TextureRenderer;
import util.DateFormatUtils;

/**
 * Render stage that turns one input texture into a reshaped texture. The program fields are set
 * from outside the class and are released in release() only when the renderer reports this object
 * as their stage.
 */
public final class BodyShapeFilter extends VideoGLView {
    /**
     * When false, process hands the input texture back after one retain and runs no stage.
     */
    public boolean enabled;
    /**
     * Used by both the hip pass and the neck/shoulder pass. resetParams is called before each
     * person so that scale values from an earlier person do not carry over.
     */
    public BodyShaper warpProgram; // 形体扭曲
    /**
     * Shared by the slim pass and applyTaller. Each pass calls reset() before setting its own
     * fields.
     */
    public BodyShapeRenderer slimProgram; // 瘦身
    public ClipShader tallerProgram; // 增高裁剪
    /**
     * Mesh drawer for the head pass. It takes clip-space vertices, 0..1 texture coordinates and
     * AnalyticsHelper.faceIndexTable as indices.
     */
    public FaceMaskFilter shrinkMesh;
    /**
     * Supplies and reclaims w×h render targets. Every pass follows the same steps: obtain, attach,
     * draw from the previous texture, detach, recycle the previous texture.
     */
    public TextureRenderer texturePool;

    /**
     * Index of the person the taller pass may change. It is written only through setActiveIndex.
     */
    public int activeIndex = 0;
    /**
     * Passed to SegmentPool on each frame to receive the body edit settings for lastFrameTime.
     * Every loop in process and applyTaller walks this list.
     */
    public ArrayList<BeautyBodyEditInfo> editInfos = new ArrayList<>(5);

    public BodyShapeFilter(RenderTarget renderer) {
        super(renderer);
    }

    /**
     * Looks up landmarks for the current time and bails out early with the input texture when
     * there is no face. Otherwise it runs the stages in order, each consuming the previous stage's
     * texture. A person's settings are skipped whenever targetIndex is not below the face count.
     * Every intensity test treats an absolute value of 1e-5 or less as off.
     */
    @Override
    public final GlTexture process(GlTexture texture, int w, int h) {
        if (!enabled) {
            texture.retain();
            return texture;
        }

        // The lookup order is: the exact time in maskCache, then the nearest entry in maskTimeline
        // when a frame index exists, then the entry cached at lastFrameIndex.
        long timeUs = lastFrameTime;
        // read memory cache
        float[] data = PortraitCache.maskCache.get(timeUs);
        // or find nearest frame
        if (data == null && hasFrameIndex) {
            data = findNearestFrame(PortraitCache.maskTimeline, timeUs);
        }
        // Reuses the previous hit only when lastRequestTime equals the current time and lies less
        // than 100000 after lastFrameIndex. This keeps a nearby older mask alive briefly instead
        // of dropping the effect.
        if (data == null && lastRequestTime == timeUs && lastRequestTime - lastFrameIndex < 100000L) {
            data = PortraitCache.maskCache.get(lastFrameIndex);
        }
        // Any successful lookup records this time, so the next frame can fall back to it.
        if (data != null) {
            lastFrameIndex = timeUs;
        }
        float[] landmarks = null;
        int faceCount = 0;
        // Cached data stores the face count in slot 0, followed by the landmark floats. The copy
        // strips the count so that landmarks starts at the first coordinate.
        if (data != null && data[0] > 0) {
            faceCount = (int) data[0];
            landmarks = new float[data.length - 1];
            System.arraycopy(data, 1, landmarks, 0, landmarks.length);
        }
        if (faceCount <= 0) {
            texture.retain();
            return texture;
        }

        // 查询身体信息
        SegmentPool pool = SegmentPool.getInstance();
        // The edit list must be filled before any stage reads editInfos below.
        pool.getBeautyBodyEditInfo(editInfos, lastFrameTime);

        GlTexture output = texture;

        texture.retain();
        // The head pass runs only when slot 0 of the body data shows at least one body. Otherwise
        // output stays the input texture.
        float[] bodyData = getFrame(lastFrameTime);
        if (bodyData == null || bodyData[0] < 1) {
            texture.retain();
        } else {
            texture.retain();

            // readFrameSlice fills 212 floats, which is 106 x/y key points, plus 4 scores for one
            // body. A false return skips that person.
            float[] out = new float[212];
            float[] scores = new float[4];
            int humanIndex = -1;
            // 找到有人时进行形体调整
            if (landmarks != null && faceCount > 0) {
                for (BeautyBodyEditInfo info : editInfos) {
                    if (info.targetIndex >= faceCount) {
                        continue;
                    }

                    // Matches the face at targetIndex to a body in bodyData using the landmarks
                    // and the frame size. A negative result means no match was found, and the
                    // person gets no head pass.
                    humanIndex = DateFormatUtils.findHumanIndex(bodyData, landmarks, info.targetIndex, w, h);
                    if (humanIndex < 0) {
                        continue;
                    }
                    if (!readFrameSlice(bodyData, humanIndex, out, scores)) {
                        continue;
                    }

                    // 拿到身体数据 进行变形拉伸
                    float headSizeIntensity = info.getIntensityInfo().headSizeIntensity;
                    // Per-person strengths for this pass. headSizeIntensity scales the inner ring,
                    // and headSizeOffsetIntensity shifts it vertically.
                    float headSizeOffsetIntensity = info.getIntensityInfo().headSizeOffsetIntensity;

                    int[] id = FaceDetector.LANDMARKS_72;
                    // This holds 72 points. LANDMARKS_72 needs at least 72 entries, each
                    // below 106 to stay inside the 212-float slice.
                    float[] points = new float[36 * 2 * 2];
                    for (int i = 0; i < points.length; i += 2) {
                        points[i] = out[id[i / 2] * 2];
                        points[i + 1] = out[id[i / 2] * 2 + 1];
                    }
                    // Points 48 and 55 are replaced by the midpoints of their neighbours 47/49 and
                    // 54/56.
                    points[48 * 2] = (points[47 * 2] + points[49 * 2]) / 2f;
                    points[48 * 2 + 1] = (points[47 * 2 + 1] + points[49 * 2 + 1]) / 2f;
                    points[55 * 2] = (points[54 * 2] + points[56 * 2]) / 2f;
                    points[55 * 2 + 1] = (points[54 * 2 + 1] + points[56 * 2 + 1]) / 2f;

                    // 转换为像素坐标
                    float[] outPoints = new float[36 * 2 * 2];
                    // Maps the normalized coordinates to pixels. x becomes w·(1+px)/2 and y
                    // becomes h·(1−py)/2, which flips y. For example, px=0 gives w/2, and py=1
                    // gives row 0.
                    for (int i = 0; i < points.length / 2; i++) {
                        // x
                        outPoints[i * 2] = w - w * .5f * (1 - points[i * 2]);
                        // y
                        outPoints[i * 2 + 1] = h * .5f * (1 - points[i * 2 + 1]);
                    }

                    // 判断身体变形后上边界和下边界
                    AnalyticsHelper.maxWidth = w;
                    AnalyticsHelper.maxHeight = h;
                    AnalyticsHelper.minHeight = 0;
                    AnalyticsHelper.sampleScale = 0;
                    AnalyticsHelper.adjustFlags = 0;
                    AnalyticsHelper.minWidth = 1f;
                    // Bounding box of the 72 pixel points, kept in the AnalyticsHelper statics.
                    // maxWidth ends as the smallest x, minHeight as the largest x, maxHeight as
                    // the smallest y, and sampleScale as the largest y. Before the loop they are
                    // reset to w, 0, h and 0 so that any point replaces them.
                    for (int i = 0; i < outPoints.length; i += 2) {
                        if (outPoints[i] < AnalyticsHelper.maxWidth) {
                            AnalyticsHelper.maxWidth = outPoints[i];
                        }
                        if (outPoints[i] > AnalyticsHelper.minHeight) {
                            AnalyticsHelper.minHeight = outPoints[i];
                        }
                        if (outPoints[i + 1] < AnalyticsHelper.maxHeight) {
                            AnalyticsHelper.maxHeight = outPoints[i + 1];
                        }
                        if (outPoints[i + 1] > AnalyticsHelper.sampleScale) {
                            AnalyticsHelper.sampleScale = outPoints[i + 1];
                        }
                    }

                    // Reads the box back into locals. Later fallbacks may move these locals and
                    // write them back into the same statics.
                    float minY = AnalyticsHelper.maxHeight;
                    float maxY = AnalyticsHelper.sampleScale;
                    float minX = AnalyticsHelper.maxWidth;
                    float maxX = AnalyticsHelper.minHeight;
                    // 上下边距不足时调整
                    AnalyticsHelper.minWidth = 1f;
                    // The vertical unit is a tenth of the box height, capped at h/15 and
                    // truncated. For example, with h=1920, minY=400 and maxY=900, the height is
                    // 500 and the unit is min(50, 128)=50.
                    float heightY = maxY - minY;
                    int defaultUnitY = (int) Math.min((int) (Math.abs(heightY) / 10f), h / 15f);
                    float baseUnitY = defaultUnitY;
                    // The room test asks for 7 units above the box and 4 below. In the example,
                    // 400−350=50 and 900+200=1100≤1920, so no adjustment is made.
                    boolean adjustHeightMin = minY - 4 * defaultUnitY - 3 * defaultUnitY < 0;
                    boolean adjustHeightMax = maxY + defaultUnitY + 3 * defaultUnitY > h;
                    // If the box is too close to an edge, the room that is actually available is
                    // divided by the units that edge needs (7 above, 4 below). For example, with
                    // minY=300 the top gets 42 and the bottom keeps 50.
                    if (adjustHeightMax || adjustHeightMin) {
                        int distHeightMin = defaultUnitY;
                        if (adjustHeightMin) {
                            distHeightMin = (int) (minY / 7.0);
                        }
                        int distHeightMax = defaultUnitY;
                        if (adjustHeightMax) {
                            distHeightMax = (int) ((h - maxY) / 4.0);
                        }
                        // 最小边距大于20像素，可以找到合适的边距
                        if (distHeightMin >= 20 && distHeightMax >= 20) {
                            // With at least 20 px on both sides, the smaller room becomes the
                            // unit. minWidth records the ratio to the old unit times 0.3. In the
                            // example, 42·0.3/50 = 0.252, and this value later scales the head
                            // offset.
                            int minDist = Math.min(distHeightMin, distHeightMax);
                            AnalyticsHelper.minWidth = (float) (minDist * 0.3 / defaultUnitY);
                            defaultUnitY = minDist;
                        } else {
                            // When there is too little room, the unit is halved and the box is
                            // slid away from the tight edge while keeping its height, clamped to
                            // the frame. Flag bit 4 marks the bottom, bit 1 the top, and 5 marks
                            // both, where the unit is cut to a third without moving the box.
                            if (adjustHeightMax && !adjustHeightMin) {
                                defaultUnitY = (int) (defaultUnitY / 2.0);
                                maxY = h - (defaultUnitY * 3) - defaultUnitY * .5f;
                                minY = Math.max(maxY - heightY, 0);
                                AnalyticsHelper.adjustFlags |= 4;
                            } else if (!adjustHeightMax && adjustHeightMin) {
                                defaultUnitY = (int) (defaultUnitY / 2.0);
                                minY = defaultUnitY * (3 + 4);
                                maxY = Math.min(minY + heightY, h);
                                AnalyticsHelper.adjustFlags |= 1;
                            } else {
                                defaultUnitY = (int) (baseUnitY / 3f);
                                AnalyticsHelper.adjustFlags |= 5;
                            }
                            // Writes the possibly shifted vertical bounds back, so that
                            // adjustPoints sees the same box used here.
                            AnalyticsHelper.minWidth = defaultUnitY * 0.3f / baseUnitY;
                            AnalyticsHelper.sampleScale = maxY;
                            AnalyticsHelper.maxHeight = minY;
                        }
                    }

                    float widthX = maxX - minX;
                    // The horizontal unit follows the same rule as the vertical one: a tenth of
                    // the box width, capped at w/15.
                    int defaultUnitX = (int) Math.min((int) (Math.abs(widthX) / 10f), w / 15f);

                    // 左右边距不足时调整
                    boolean adjustWidthMin = minX - 2 * defaultUnitX - 2 * defaultUnitX < 0;
                    boolean adjustWidthMax = maxX + defaultUnitX + 2 * defaultUnitX > w;
                    if (adjustWidthMax || adjustWidthMin) {
                        int distWidthMin = defaultUnitX;
                        if (adjustWidthMin) {
                            distWidthMin = (int) (minX / 4.0);
                        }
                        int distWidthMax = defaultUnitX;
                        if (adjustWidthMax) {
                            distWidthMax = (int) ((w - maxX) / 3.0);
                        }
                        // 最小边距大于10像素，可以找到合适的边距
                        if (distWidthMin >= 10 && distWidthMax >= 10) {
                            // Both sides have enough room, so the smaller share becomes the unit.
                            // Unlike the vertical case, minWidth is not touched here.
                            defaultUnitX = Math.min(distWidthMin, distWidthMax);
                        } else {
                            // The fallback mirrors the vertical one: halve the unit and slide the
                            // box off the tight edge. Flag 8 marks the right, 2 the left, and 10
                            // marks both, where the unit is cut to a third in place.
                            if (adjustWidthMax && !adjustWidthMin) {
                                defaultUnitX = (int) (defaultUnitX / 2.0);
                                maxX = w - defaultUnitX * 2 - defaultUnitX * .1f;
                                minX = Math.max(maxX - widthX, 0);
                                AnalyticsHelper.adjustFlags |= 8;
                            } else if (!adjustWidthMax && adjustWidthMin) {
                                defaultUnitX = (int) (defaultUnitX / 2.0);
                                minX = defaultUnitX * (1 + 2);
                                maxX = Math.min(minX + widthX, w);
                                AnalyticsHelper.adjustFlags |= 2;
                            } else {
                                defaultUnitX = (int) (defaultUnitX / 3f);
                                AnalyticsHelper.adjustFlags |= 10;
                            }
                            // Stores the adjusted horizontal bounds in the same statics the
                            // bounding-box loop used.
                            AnalyticsHelper.minHeight = maxX;
                            AnalyticsHelper.maxWidth = minX;
                        }
                    }

                    ArrayList<PointF> pointFS = new ArrayList<>();
                    float unitY = defaultUnitY;
                    float unitX = defaultUnitX;
                    // The layout uses unitY for horizontal offsets and unitX for vertical ones.
                    // The inner ring sits one unitY left and right of the box, 4·unitX above it
                    // and unitX below it.
                    float marginX = unitY * 2f;
                    float marginY = 3f * unitX;

                    float innerLeft = minX - unitY;
                    float outerLeft = innerLeft - marginX;
                    // The canvas corners extend past the middle ring by 1 px, or stay at the frame
                    // edge when the middle ring fits inside.
                    float canvasLeft = Math.min(0, outerLeft - 1f);
                    float innerTop = minY - 4f * unitX;
                    float outerTop = innerTop - marginY;
                    float canvasTop = Math.min(0, outerTop - 1f);
                    float innerRight = maxX + unitY;
                    float outerRight = marginX + innerRight;
                    float canvasRight = Math.max(w, outerRight + 1f);
                    float innerBottom = maxY + unitX;
                    float outerBottom = marginY + innerBottom;
                    float canvasBottom = Math.max(h, outerBottom + 1f);

                    // 外矩形
                    pointFS.add(new PointF(canvasLeft, canvasTop));
                    // Indices 0–7 form the fixed outer ring: corners and edge midpoints of the
                    // canvas. They are never moved, which pins the warp at the frame border.
                    pointFS.add(new PointF(canvasRight / 2f, 0));
                    pointFS.add(new PointF(canvasRight, 0));
                    pointFS.add(new PointF(0, canvasBottom / 2f));
                    pointFS.add(new PointF(canvasRight, canvasBottom / 2f));
                    pointFS.add(new PointF(0, canvasBottom));
                    pointFS.add(new PointF(canvasRight / 2f, canvasBottom));
                    pointFS.add(new PointF(canvasRight, canvasBottom));

                    // 内矩形
                    float innerCenterX = (innerLeft + innerRight) / 2f;
                    float innerCenterY = (innerTop + innerBottom) / 2f;
                    PointF p1 = new PointF(innerLeft, innerTop);
                    PointF p2 = new PointF(innerCenterX, innerTop);
                    PointF p3 = new PointF(innerRight, innerTop);
                    PointF p4 = new PointF(innerLeft, innerCenterY);
                    PointF p5 = new PointF(p2.x, p4.y);
                    PointF p6 = new PointF(innerRight, innerCenterY);
                    PointF p7 = new PointF(innerLeft, innerBottom);
                    PointF p8 = new PointF(innerCenterX, innerBottom);
                    PointF p9 = new PointF(innerRight, innerBottom);
                    // Indices 8–19 form the inner ring, clockwise from the top edge. Each edge has
                    // a quarter point, a midpoint and a three-quarter point. Index 20 is the
                    // centre, added right after.
                    pointFS.add(new PointF(p2.x - (p2.x - p1.x) / 2f, p2.y));
                    pointFS.add(p2);
                    pointFS.add(new PointF(p2.x + (p3.x - p2.x) / 2f, p2.y));
                    pointFS.add(new PointF(p6.x, p6.y - (p6.y - p3.y) / 2f));
                    pointFS.add(p6);
                    pointFS.add(new PointF(p6.x, p6.y + (p9.y - p6.y) / 2f));
                    pointFS.add(new PointF(p8.x + (p9.x - p8.x) / 2f, p8.y));
                    pointFS.add(p8);
                    pointFS.add(new PointF(p8.x - (p8.x - p7.x) / 2f, p8.y));
                    pointFS.add(new PointF(p4.x, p4.y + (p7.y - p4.y) / 2f));
                    pointFS.add(p4);
                    pointFS.add(new PointF(p4.x, p4.y - (p4.y - p1.y) / 2f));

                    // center
                    pointFS.add(p5);

                    // 中间矩形
                    float outerCenterX = (outerLeft + outerRight) / 2f;
                    float outerCenterY = (outerTop + outerBottom) / 2f;
                    PointF p10 = new PointF(outerLeft, outerTop);
                    PointF p11 = new PointF(outerCenterX, outerTop);
                    PointF p12 = new PointF(outerRight, outerTop);
                    PointF p13 = new PointF(outerLeft, outerCenterY);
                    PointF p14 = new PointF(outerRight, outerCenterY);
                    PointF p15 = new PointF(outerLeft, outerBottom);
                    PointF p16 = new PointF(outerCenterX, outerBottom);
                    PointF p17 = new PointF(outerRight, outerBottom);
                    // Indices 21–32 form the middle ring in the same order as the inner ring. It
                    // is left in place, so the distortion fades out between the inner ring and
                    // this ring.
                    pointFS.add(new PointF(p11.x - (p11.x - p10.x) / 2f, p11.y));
                    pointFS.add(p11);
                    pointFS.add(new PointF(p11.x + (p12.x - p11.x) / 2f, p11.y));
                    pointFS.add(new PointF(p14.x, p14.y - (p14.y - p12.y) / 2f));
                    pointFS.add(p14);
                    pointFS.add(new PointF(p14.x, p14.y + (p17.y - p14.y) / 2f));
                    pointFS.add(new PointF(p16.x + (p17.x - p16.x) / 2f, p16.y));
                    pointFS.add(p16);
                    pointFS.add(new PointF(p16.x - (p16.x - p15.x) / 2f, p16.y));
                    pointFS.add(new PointF(p13.x, p13.y + (p15.y - p13.y) / 2f));
                    pointFS.add(p13);
                    pointFS.add(new PointF(p13.x, p13.y - (p13.y - p10.y) / 2f));

                    // 计算完 修正
                    AnalyticsHelper.adjustPoints(pointFS);

                    // Texture coordinates are taken after the first adjustPoints and before any
                    // point moves. The mesh therefore samples the source at the original positions
                    // and draws at the moved ones.
                    float[] texCoords = new float[pointFS.size() * 2];
                    int index = 0;
                    for (int i = 0; i < pointFS.size(); i++) {
                        // x
                        texCoords[index++] = pointFS.get(i).x / w;
                        // y
                        texCoords[index++] = pointFS.get(i).y / h;
                    }

                    // By position, 9 is the top midpoint, 12 the right midpoint, 15 the bottom
                    // midpoint, 18 the left midpoint, and 20 the centre. The other inner indices
                    // lie between them.
                    PointF leftLeftTop = pointFS.get(8);
                    PointF leftLeftTopMid = pointFS.get(9);
                    PointF leftTop = pointFS.get(10);
                    PointF leftRightTopMid = pointFS.get(11);
                    PointF rightTop = pointFS.get(12);
                    PointF rightRightTopMid = pointFS.get(13);
                    PointF rightRightTop = pointFS.get(14);
                    PointF rightRightMid = pointFS.get(15);
                    PointF rightRightBottom = pointFS.get(16);
                    PointF rightRightBottomMid = pointFS.get(17);
                    PointF rightBottom = pointFS.get(18);
                    PointF leftRightBottomMid = pointFS.get(19);
                    PointF center = pointFS.get(20);

                    // The width is taken between points 12 and 18, and the height between points 9
                    // and 15. scaleRate is their ratio.
                    float horizontalDist = Math.abs(rightTop.x - rightBottom.x);
                    float verticalDist = Math.abs(rightRightMid.y - leftLeftTopMid.y);
                    float scaleRate = horizontalDist / verticalDist;
                    // Only positive head-size strength is amplified, by 1.5.
                    if (headSizeIntensity >= 0) {
                        headSizeIntensity *= 1.5f;
                    }
                    // The horizontal shift is the smaller of 10% of the width and defaultUnitY/4,
                    // scaled by strength. Positive values pull 12 and 18 inward, and negative
                    // values push them out.
                    float offsetLengthX = Math.min(horizontalDist * 0.1f, (defaultUnitY * 2) / 8f) * headSizeIntensity;
                    // Moves 9 and 15 by offsetLengthX/scaleRate each, keeping the ring's aspect
                    // ratio. For example, width 200, height 300 and offset 7.5 give a decrement of
                    // −11.25, so the ring becomes 185×277.5, still a ratio of 0.667.
                    float targetVerticalDist = (horizontalDist + 2 * offsetLengthX) / scaleRate;
                    float decrement = (verticalDist - targetVerticalDist) / 2f;
                    leftLeftTopMid.y = leftLeftTopMid.y - decrement;
                    rightRightMid.y = rightRightMid.y + decrement;

                    rightTop.x = rightTop.x - offsetLengthX;
                    rightBottom.x = rightBottom.x + offsetLengthX;
                    // The remaining inner points are rebuilt from the moved midpoints and the
                    // centre. Each lands halfway between the centre and a moved midpoint, so the
                    // ring stays regular.
                    leftLeftTop.x = center.x - (center.x - rightBottom.x) / 2f;
                    leftLeftTop.y = leftLeftTopMid.y;
                    leftTop.x = center.x + (rightTop.x - center.x) / 2f;
                    leftTop.y = leftLeftTopMid.y;
                    leftRightTopMid.x = rightTop.x;
                    leftRightTopMid.y = center.y - (center.y - leftLeftTopMid.y) / 2f;
                    rightRightTopMid.x = rightTop.x;
                    rightRightTopMid.y = center.y + (rightRightMid.y - center.y) / 2f;
                    rightRightTop.x = rightRightMid.x + (rightTop.x - rightRightMid.x) / 2f;
                    rightRightTop.y = rightRightMid.y;
                    rightRightBottom.x = rightRightMid.x - (rightRightMid.x - rightBottom.x) / 2f;
                    rightRightBottom.y = rightRightMid.y;
                    rightRightBottomMid.x = rightBottom.x;
                    rightRightBottomMid.y = rightBottom.y + (rightRightMid.y - rightBottom.y) / 2f;
                    leftRightBottomMid.x = rightBottom.x;
                    leftRightBottomMid.y = rightBottom.y - (rightBottom.y - leftLeftTopMid.y) / 2f;

                    // Each step is a 25th of the new width or height. In the example, 185/25 = 7.4
                    // and 277.5/25 = 11.1.
                    float defaultVertical = Math.abs(rightTop.x - rightBottom.x) / 25f;
                    float defaultHorizontal = Math.abs(rightRightMid.y - leftLeftTopMid.y) / 25f;
                    // The rate uses minWidth from the margin fitting, which is 1 when no
                    // adjustment happened. Negative offset strength gets a factor of 2.5, and
                    // positive strength a factor of 2.
                    float shoulderOffsetRate = (headSizeOffsetIntensity < 0 ? 2.5f : 2f) * AnalyticsHelper.minWidth;
                    // The step is capped at 2.4·defaultUnitX. Positive strength gives a negative
                    // shift, which means upward in pixel rows. In the example, with strength 0.5
                    // and rate 2, the shift is −7.4 px.
                    float headOffsetY = -1 * Math.min(Math.min(defaultHorizontal, defaultVertical), 3 * defaultUnitX * .8f) * headSizeOffsetIntensity * (1 * shoulderOffsetRate);
                    // The same vertical shift is applied to all 12 inner points and the centre, so
                    // the whole inner ring moves together.
                    leftLeftTop.y = leftLeftTop.y + headOffsetY;
                    leftLeftTopMid.y = leftLeftTopMid.y + headOffsetY;
                    leftTop.y = leftTop.y + headOffsetY;
                    leftRightTopMid.y = leftRightTopMid.y + headOffsetY;
                    rightTop.y = rightTop.y + headOffsetY;
                    rightRightTopMid.y = rightRightTopMid.y + headOffsetY;
                    rightRightTop.y = rightRightTop.y + headOffsetY;
                    rightRightMid.y = rightRightMid.y + headOffsetY;
                    rightRightBottom.y = rightRightBottom.y + headOffsetY;
                    rightRightBottomMid.y = rightRightBottomMid.y + headOffsetY;
                    rightBottom.y = rightBottom.y + headOffsetY;
                    leftRightBottomMid.y = leftRightBottomMid.y + headOffsetY;
                    center.y = center.y + headOffsetY;

                    // 再次进行判断并修正边框
                    AnalyticsHelper.adjustPoints(pointFS);

                    // Vertex positions are converted from pixels to clip space (−1..1). The
                    // texture coordinates stay in 0..1.
                    float[] points2 = new float[pointFS.size() * 2];
                    index = 0;
                    for (int i = 0; i < pointFS.size(); i++) {
                        // x
                        points2[index++] = (pointFS.get(i).x / w) * 2f - 1f;
                        // y
                        points2[index++] = (pointFS.get(i).y / h) * 2f - 1f;
                    }

                    short[] indexTable = AnalyticsHelper.faceIndexTable;

                    shrinkMesh.setVertices(points2);
                    shrinkMesh.setTexCoords(texCoords);
                    shrinkMesh.setIndices(indexTable);

                    // Draws the warped mesh into a fresh target and recycles the previous output.
                    // Each matching person chains onto the last result.
                    GlTexture newTexture = texturePool.obtain(w, h);

                    texturePool.attach(newTexture);
                    shrinkMesh.drawMask(output.textureId, null);
                    texturePool.detach();
                    texturePool.recycle(output);
                    output = newTexture;
                }
            }
        }
        // From here on, output is the texture that the later stages read.
        texturePool.recycle(texture);
        output.retain();

        // 人体消瘦
        GlTexture hipOutput = output;
        if (landmarks != null && faceCount > 0) {
            for (BeautyBodyEditInfo info : editInfos) {
                if (info.targetIndex >= faceCount) {
                    continue;
                }

                // Skips people whose hip strength is effectively zero, so no pass is spent on
                // them.
                if (!(Math.abs(info.getIntensityInfo().hipIntensity - 0) > .00001f)) {
                    continue;
                }

                warpProgram.width = w;
                warpProgram.height = h;
                warpProgram.resetParams();
                // Only this person's slot is set after the reset, so one draw warps one person.
                warpProgram.hipScaleValues[info.targetIndex] = info.getIntensityInfo().hipIntensity;
                warpProgram.computeParams(landmarks, info.targetIndex);

                GlTexture newTexture = texturePool.obtain(w, h);
                texturePool.attach(newTexture);
                warpProgram.draw(hipOutput.textureId);
                texturePool.detach();

                texturePool.recycle(hipOutput);
                hipOutput = newTexture;
            }
        }
        texturePool.recycle(output);
        hipOutput.retain();

        GlTexture neckOutput = hipOutput;
        if (landmarks != null && faceCount > 0) {
            for (BeautyBodyEditInfo info : editInfos) {
                if (info.targetIndex >= faceCount) {
                    continue;
                }
                // Runs when either swan-neck strength or shoulder strength is non-zero. Both are
                // written into one draw.
                if (!(Math.abs(info.getIntensityInfo().swanNeckIntensity - 0) > .00001f) &&
                        !(Math.abs(info.getIntensityInfo().shoulderIntensity - 0) > .00001f)) {
                    continue;
                }

                warpProgram.resetParams();
                warpProgram.width = w;
                warpProgram.height = h;
                warpProgram.neckScaleValues[info.targetIndex] = info.getIntensityInfo().swanNeckIntensity;
                warpProgram.shoulderScaleValues[info.targetIndex] = info.getIntensityInfo().shoulderIntensity;
                // The shoulder-angle value is forced to 0 for this pass.
                warpProgram.angleShoulderScaleValues[info.targetIndex] = 0f;
                warpProgram.computeParams(landmarks, info.targetIndex);

                GlTexture newTexture = texturePool.obtain(w, h);
                texturePool.attach(newTexture);
                warpProgram.draw(neckOutput.textureId);
                texturePool.detach();

                texturePool.recycle(neckOutput);
                neckOutput = newTexture;
            }
        }
        texturePool.recycle(hipOutput);
        neckOutput.retain();

        GlTexture slimOutput = neckOutput;
        for (BeautyBodyEditInfo info : editInfos) {
            if (info.targetIndex >= faceCount) {
                continue;
            }
            BeautyBodyIntensityInfo intensityInfo = info.getIntensityInfo();

            // Unlike the hip and neck loops, the landmark check is inside this loop. When there
            // are no landmarks, faceCount is 0, so every entry is skipped anyway.
            if (landmarks != null && Math.abs(intensityInfo.slimIntensity - 0) > .00001) {
                slimProgram.reset();
                slimProgram.viewWidth = w;
                slimProgram.viewHeight = h;
                slimProgram.shapeMode = info.getIntensityInfo().slimMode;
                int humanIndex = info.targetIndex;
                // Only slot 2 of the person's 4-slot group is set, and it takes the slim strength
                // unchanged.
                slimProgram.waistCenterScale[humanIndex * 4 + 2] = 0 + 1.0f * intensityInfo.slimIntensity;
                slimProgram.updateShape(landmarks, humanIndex, 0);

                GlTexture newTexture = texturePool.obtain(w, h);
                texturePool.attach(newTexture);
                slimProgram.draw(slimOutput.textureId);
                texturePool.detach();

                texturePool.recycle(slimOutput);
                slimOutput = newTexture;
            }
        }
        texturePool.recycle(neckOutput);
        // 增高
        GlTexture result = applyTaller(slimOutput, w, h, landmarks, faceCount);
        // The taller pass returns its own texture. The slim result is handed back here.
        texturePool.recycle(slimOutput);
        return result;
    }

    /**
     * Releases each of the four programs only if the renderer lists this object as its stage. Each
     * is unregistered, released and set to null, so a second call does nothing.
     */
    @Override
    public final void release() {
        if (warpProgram != null && ((GlRenderer) renderer).getStage(warpProgram) == this) {
            ((GlRenderer) renderer).unregisterState(warpProgram);
            warpProgram.release();
            warpProgram = null;
        }
        if (slimProgram != null && ((GlRenderer) renderer).getStage(slimProgram) == this) {
            ((GlRenderer) renderer).unregisterState(slimProgram);
            slimProgram.release();
            slimProgram = null;
        }
        if (tallerProgram != null && ((GlRenderer) renderer).getStage(tallerProgram) == this) {
            ((GlRenderer) renderer).unregisterState(tallerProgram);
            tallerProgram.release();
            tallerProgram = null;
        }
        if (shrinkMesh != null && ((GlRenderer) renderer).getStage(shrinkMesh) == this) {
            ((GlRenderer) renderer).unregisterState(shrinkMesh);
            shrinkMesh.release();
            shrinkMesh = null;
        }
    }

    /**
     * Stretches only the person at activeIndex. When activeIndex is not below faceCount, index
     * becomes faceCount, which never equals a targetIndex that passed the first check, so nothing
     * is drawn. Negative strength adds a clip pass after the stretch.
     */
    public final GlTexture applyTaller(GlTexture texture, int w, int h, float[] faceData, int faceCount) {
        texture.retain();
        for (BeautyBodyEditInfo info : editInfos) {
            if (info.targetIndex >= faceCount) {
                continue;
            }
            BeautyBodyIntensityInfo intensityInfo = info.getIntensityInfo();
            if (faceData == null || faceCount <= 0 || !(Math.abs(intensityInfo.tallerIntensity - 0) > .00001f)) {
                continue;
            }
            int index = activeIndex;
            if (activeIndex >= faceCount) {
                index = faceCount;
            }
            if (index != info.targetIndex) {
                continue;
            }
            float strength = intensityInfo.tallerIntensity;
            // Negative strength is damped to 40%. slimProgram.strength then becomes 1 +
            // 0.3·strength: intensity 1 gives 1.3, and −1 gives 0.88.
            if (strength < 0) {
                strength = strength * .4f;
            }

            slimProgram.viewWidth = w;
            slimProgram.viewHeight = h;
            slimProgram.reset();
            // Set after reset() so that the reset does not clear it.
            slimProgram.strength = strength * 0.29999995f + 1.0f;
            slimProgram.updateShape(faceData, info.targetIndex, index);

            GlTexture slimOut = texturePool.obtain(w, h);
            texturePool.attach(slimOut);
            slimProgram.draw(texture.textureId);
            texturePool.detach();
            texturePool.recycle(texture);

            // Only negative taller strength adds the clip pass. Its scale is derived from the
            // landmarks, the frame size and the strength just applied.
            if (intensityInfo.tallerIntensity < 0) {
                GlTexture clipOut = texturePool.obtain(w, h);
                texturePool.attach(clipOut);

                tallerProgram.clipScale = tallerProgram.getScale(faceData, index, w, h, slimProgram.strength);
                tallerProgram.draw(slimOut.textureId);

                texturePool.detach();
                texturePool.recycle(slimOut);
                texture = clipOut;
            } else {
                texture = slimOut;
            }
        }

        return texture;
    }

    /**
     * The assignment is handed to post rather than done inline, so process sees the new index only
     * after the posted task runs.
     */
    public final void setActiveIndex(int index) {
        post(() -> activeIndex = index);
    }

}
