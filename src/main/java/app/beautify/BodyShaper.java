/*
 * Computes per-body warp parameters for several body regions from normalized keypoints and feeds
 * them, as float-array uniforms, to one GLES 2.0 program that redraws an input texture over a
 * full-screen quad. The constructor builds the program and caches every attribute and uniform
 * location. computeParams fills one body's slot in each position array, and width and height must
 * be set first because getPoint scales by them. draw uploads every array on each call, so changes
 * show on the next frame. Each array has room for three body slots; resetParams zeroes only the
 * per-slot strengths.
 */
package app.beautify;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import app.asset.GlUtil;

import geometry.ScreenUtils;

import java.util.Arrays;

import app.gl.GlMatrices;

import common.DateFormatUtils;

/**
 * The constructor, draw and release each issue GLES20 calls, so each needs a current GL context on
 * the calling thread.
 */
public final class BodyShaper {
    /**
     * Program handle; it becomes 0 once release has run.
     */
    public int program;

    /**
     * Locations are looked up once in the constructor. A name the linked program does not use
     * comes back as -1, and GL ignores uniform uploads to location -1.
     */
    public int positionLocation;
    public int texCoordLocation;
    public int vertexMatrixLocation;
    public int textureMatrixLocation;
    public int inputImageTextureLocation;
    public int resolutionLocation;
    /*
     *   肚子
     */
    public int bellyParamLocation;
    /**
     * Four floats per body slot: belly centre x and y, the extent, and the extent times 0.196.
     */
    public float[] bellyParams = new float[4 * 3];
    public int bellyScaleLocation;
    /**
     * One strength per slot. draw uploads it as it is and resetParams zeroes it.
     */
    public float[] bellyScaleValues = new float[3];
    /*
     *   胸部
     */
    public int breastScaleLocation;
    public float[] breastScaleValues = new float[3];
    public int breastLeftParamLocation;
    /**
     * Three floats per slot: centre x, centre y and radius of one breast region.
     */
    public float[] breastLeftParams = new float[3 * 3];
    public int breastRightParamLocation;
    public float[] breastRightParams = new float[3 * 3];
    /*
     *   臀部
     */
    public int hipCenterLocation;
    /**
     * Two floats per slot: the hip centre in pixels.
     */
    public float[] hipCenters = new float[2 * 3];
    public int hipSizeRadianLocation;
    /**
     * Three floats per slot: width, signed height, and the angle in radians of the line from
     * keypoint 12 to 11.
     */
    public float[] hipSizeRadians = new float[3 * 3];
    public int hipScaleLocation;
    public float[] hipScaleValues = new float[3];
    /*
     *   脖子
     */
    public int neckCenterLocation;
    /**
     * Six floats per slot, holding three points: one built from keypoints 6 and 4, one from 5 and
     * 3, and the midpoint of 6 and 5.
     */
    public float[] neckCenters = new float[3 * 6];
    public int neckOffsetLocation;
    /**
     * Six floats per slot, paired point by point with neckCenters; the third pair is the mean of
     * the first two.
     */
    public float[] neckOffsets = new float[3 * 6];
    public int neckRadiusLocation;
    /**
     * Three radii per slot; the third is the mean of the first two.
     */
    public float[] neckRadii = new float[3 * 3];
    public float[] neckScaleValues = new float[3];
    public int neckScaleLocation;
    /*
     *   肩膀
     */
    public int shoulderLeftParamLocation;
    public int shoulderRightParamLocation;
    public int shoulderScaleLocation;
    public float[] shoulderLeftParams = new float[8 * 3];
    /**
     * Only two floats per slot, the second edge point; the sizes and angle used for both edges sit
     * in shoulderLeftParams.
     */
    public float[] shoulderRightParams = new float[3 * 2];

    public float[] shoulderScaleValues = new float[3];

    /*
     *   角肩膀
     * */
    public int angleShoulderLeftParamsLocation;
    public int angleShoulderRightParamsLocation;
    public int angleShoulderScaleLocation;
    /**
     * Five floats per slot: width-centre x and y, offset x and y from the shifted centre, and the
     * radius.
     */
    public float[] angleShoulderLeftParams = new float[5 * 3];
    public float[] angleShoulderRightParams = new float[5 * 3];

    public float[] angleShoulderScaleValues = new float[3];

    /**
     * Target size in pixels. getPoint scales by it and draw sends it as resolution, so set both
     * before computeParams; left at 0, every keypoint collapses to (0,0).
     */
    public int width;
    public int height;

    public BodyShaper() {
        super();
        String vs = GlUtil.resolveKey("shader/body/body_vs.glsl");
        // Replaces the first '@' in the fragment source with 3, the same count of body slots the
        // arrays above are sized for.
        String fs = GlUtil.resolveKey("shader/body/body_part_fs.glsl").replaceFirst("@", "3");
        program = GlMatrices.createProgram(vs, fs);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "texCoord");
        vertexMatrixLocation = GLES20.glGetUniformLocation(program, "vertexMatrix");
        textureMatrixLocation = GLES20.glGetUniformLocation(program, "textureMatrix");
        inputImageTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        resolutionLocation = GLES20.glGetUniformLocation(program, "resolution");

        bellyParamLocation = GLES20.glGetUniformLocation(program, "belly_param");
        bellyScaleLocation = GLES20.glGetUniformLocation(program, "belly_scale");

        breastLeftParamLocation = GLES20.glGetUniformLocation(program, "breast_left_param");
        breastRightParamLocation = GLES20.glGetUniformLocation(program, "breast_right_param");
        breastScaleLocation = GLES20.glGetUniformLocation(program, "breast_scale");

        hipCenterLocation = GLES20.glGetUniformLocation(program, "hip_center");
        hipSizeRadianLocation = GLES20.glGetUniformLocation(program, "hip_size_radian");
        hipScaleLocation = GLES20.glGetUniformLocation(program, "hip_scale");

        neckCenterLocation = GLES20.glGetUniformLocation(program, "neck_center");
        neckOffsetLocation = GLES20.glGetUniformLocation(program, "neck_offset");
        neckRadiusLocation = GLES20.glGetUniformLocation(program, "neck_radius");
        neckScaleLocation = GLES20.glGetUniformLocation(program, "neck_scale");

        shoulderLeftParamLocation = GLES20.glGetUniformLocation(program, "shoulder_left_param");
        shoulderRightParamLocation = GLES20.glGetUniformLocation(program, "shoulder_right_param");
        shoulderScaleLocation = GLES20.glGetUniformLocation(program, "shoulder_scale");

        angleShoulderLeftParamsLocation = GLES20.glGetUniformLocation(program, "angleshoulder_left_params");
        angleShoulderRightParamsLocation = GLES20.glGetUniformLocation(program, "angleshoulder_right_params");
        angleShoulderScaleLocation = GLES20.glGetUniformLocation(program, "angleshoulder_scale");

    }

    /**
     * Clears the bound framebuffer to transparent black, then draws textureId through the program
     * once.
     */
    public final void draw(int textureId) {
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // This must come before the uniform uploads, because glUniform writes to the program
        // currently in use.
        GLES20.glUseProgram(program);

        GLES20.glUniform2f(resolutionLocation, width, height);

        //将乳房参数值传递给着色器
        GLES20.glUniform1fv(breastLeftParamLocation, breastLeftParams.length, breastLeftParams, 0);
        GLES20.glUniform1fv(breastRightParamLocation, breastRightParams.length, breastRightParams, 0);
        GLES20.glUniform1fv(breastScaleLocation, breastScaleValues.length, breastScaleValues, 0);

        //将颈部参数值传递给着色器
        GLES20.glUniform1fv(neckCenterLocation, neckCenters.length, neckCenters, 0);
        GLES20.glUniform1fv(neckOffsetLocation, neckOffsets.length, neckOffsets, 0);
        GLES20.glUniform1fv(neckRadiusLocation, neckRadii.length, neckRadii, 0);
        GLES20.glUniform1fv(neckScaleLocation, neckScaleValues.length, neckScaleValues, 0);

        //将髋部参数传递到着色器
        GLES20.glUniform1fv(hipCenterLocation, hipCenters.length, hipCenters, 0);
        GLES20.glUniform1fv(hipSizeRadianLocation, hipSizeRadians.length, hipSizeRadians, 0);
        GLES20.glUniform1fv(hipScaleLocation, hipScaleValues.length, hipScaleValues, 0);

        //将肩膀参数传递到着色器
        GLES20.glUniform1fv(shoulderLeftParamLocation, shoulderLeftParams.length, shoulderLeftParams, 0);
        GLES20.glUniform1fv(shoulderRightParamLocation, shoulderRightParams.length, shoulderRightParams, 0);
        GLES20.glUniform1fv(shoulderScaleLocation, shoulderScaleValues.length, shoulderScaleValues, 0);

        //将角肩膀参数传递到着色器
        GLES20.glUniform1fv(angleShoulderLeftParamsLocation, angleShoulderLeftParams.length, angleShoulderLeftParams, 0);
        GLES20.glUniform1fv(angleShoulderRightParamsLocation, angleShoulderRightParams.length, angleShoulderRightParams, 0);
        GLES20.glUniform1fv(angleShoulderScaleLocation, angleShoulderScaleValues.length, angleShoulderScaleValues, 0);

        //将肚子比例参数赋值
        GLES20.glUniform1fv(bellyParamLocation, bellyParams.length, bellyParams, 0);
        GLES20.glUniform1fv(bellyScaleLocation, bellyScaleValues.length, bellyScaleValues, 0);

        // Identity matrices leave the quad positions and texture coordinates exactly as GlUtil's
        // buffers give them.
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, GlUtil.identityMatrix, 0);
        GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, GlUtil.identityMatrix, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The sampler reads unit 0, the unit made active two lines above.
        GLES20.glUniform1i(inputImageTextureLocation, 0);

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // A stride of 8 bytes is two packed floats per vertex, matching the component size of 2.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.texCoordBuffer);
        // Four vertices drawn as a triangle strip form the two triangles of one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        // Unbinding the texture and program leaves no state from this pass behind for the next GL
        // user.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);

        // Only the current error flag is read after the whole pass, and it is logged as a number;
        // drawing is not undone.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(BodyShaper.class.getSimpleName(), error + "");
        }
    }

    //重置所有参数的值为0
    public final void resetParams() {
        //美体
        Arrays.fill(breastScaleValues, 0.0F);//胸部
        Arrays.fill(hipScaleValues, 0.0F);//臀部
        Arrays.fill(neckScaleValues, 0.0F);//脖子
        Arrays.fill(shoulderScaleValues, 0.0F);//肩膀
        // Only strengths are cleared. Centres, radii, offsets and angles from the last
        // computeParams stay and are uploaded again by draw.
        Arrays.fill(angleShoulderScaleValues, 0.0f);
        Arrays.fill(bellyScaleValues, 0.0F);//肚子
    }

    //计算美体参数
    public final void computeParams(float[] bodyPoints, int s) {
        // Fills slot s of every position array from body s. getPoint reads 17 x,y pairs per body,
        // so bodyPoints needs at least (s+1)*34 floats, and s must lie between 0 and 2 to fit the
        // arrays. Strengths are left untouched.
        PointF pointF1 = getPoint(bodyPoints, s, 6);
        PointF pointF2 = getPoint(bodyPoints, s, 5);
        PointF pointF3 = getPoint(bodyPoints, s, 12);
        PointF pointF4 = getPoint(bodyPoints, s, 11);

        //两中点坐标
        PointF pointF5 = new PointF((pointF1.x + pointF3.x) / 2, (pointF1.y + pointF3.y) / 2);
        PointF pointF6 = new PointF((pointF2.x + pointF4.x) / 2, (pointF2.y + pointF4.y) / 2);

        //两直线关系值
        float rad = (float) Math.atan2(pointF2.y - pointF1.y, pointF2.x - pointF1.x) - (float) Math.atan2(pointF4.y - pointF3.y, pointF4.x - pointF3.x);
        //按比率 据拉伸因子
        float afa = rad > 0 ? rad * 0.8F : rad * 1.2F;
        // 根据拉伸因子调整y坐标
        float beta = rad > 0 ? rad * 1.2F : rad * 0.8F;
        // 根据y坐标加权平均计算右边乳头的位置
        PointF pointF7 = interpolate(pointF5, pointF6, -0.2F - beta);
        // 根据y坐标加权平均计算左边乳头的位置
        PointF pointF8 = interpolate(pointF6, pointF5, -0.2F + afa);
        // 根据x坐标加权平均计算乳房的位置
        PointF pointJump = interpolate(interpolate(pointF1, pointF2, 0.5F), interpolate(pointF7, pointF8, 0.5F), 0.2F);
        // 根据x坐标加权平均计算右边乳房的位置
        PointF pointF9 = interpolate(pointF7, pointJump, 0.5F);

        // Each breast centre sits halfway between its outer point and pointJump.
        PointF pointF10 = interpolate(pointF8, pointJump, 0.5F);

        // The base radius is 0.65 of what DateFormatUtils.distance returns for the two centres.
        float dist = DateFormatUtils.distance(pointF9, pointF10) * 0.65F;

        //重新赋值
        float value = rad * 0.25F;
        // With value = rad/4, one radius shrinks and the other grows by the same fraction; rad =
        // 0.2 gives 0.95 × dist on the left and 1.05 × dist on the right.
        breastLeftParams[s * 3 + 0] = pointF9.x;
        breastLeftParams[s * 3 + 1] = pointF9.y;
        breastLeftParams[s * 3 + 2] = (1.0F - value) * dist;

        breastRightParams[s * 3 + 0] = pointF10.x;
        breastRightParams[s * 3 + 1] = pointF10.y;
        breastRightParams[s * 3 + 2] = dist * (1.0F + value);


        // The hip centre is 5% of the way from the midpoint of 12 and 11 toward the midpoint of 14
        // and 13.
        PointF pointF1H3 = getPoint(bodyPoints, s, 12);
        PointF pointF1O2 = getPoint(bodyPoints, s, 11);
        PointF pointF1W2 = getPoint(bodyPoints, s, 14);
        PointF pointF1P3 = getPoint(bodyPoints, s, 13);
        PointF pointF1W1 = interpolate(pointF1H3, pointF1O2, 0.5F);// 计算左臀部中心x坐标
        PointF pointF10P2 = interpolate(pointF1W2, pointF1P3, 0.5F);// 计算右臀部中心x坐标
        // 根据x坐标加权平均计算臀部中心x坐标
        PointF pointF1P2 = interpolate(pointF1W1, pointF10P2, 0.05F);
        //计算臀部宽度
        float hipWidth = Math.abs(pointF1O2.x - pointF1H3.x) * 1.0F;
        //算臀部高度
        float hipHeight = (pointF1P2.y - pointF10P2.y) * 0.75F;
        //计算臀部的弧度
        float hipAngle = (float) (Math.atan2(pointF1O2.y - pointF1H3.y, pointF1O2.x - pointF1H3.x) );
        //重新赋hip
        hipCenters[s * 2 + 0] = pointF1P2.x;
        hipCenters[s * 2 + 1] = pointF1P2.y;
        // The width uses only the x gap of keypoints 12 and 11. The height keeps its sign, equal
        // to 0.7125 × (first midpoint y − second midpoint y); midpoints at y 100 and 300 give
        // −142.5.
        hipSizeRadians[s * 3 + 0] = hipWidth;
        hipSizeRadians[s * 3 + 1] = hipHeight;
        hipSizeRadians[s * 3 + 2] = hipAngle;

        PointF pointF122 = getPoint(bodyPoints, s, 6);
        PointF pointF11 = getPoint(bodyPoints, s, 5);
        PointF pointF12 = getPoint(bodyPoints, s, 4);
        PointF pointF13 = getPoint(bodyPoints, s, 3);

        // 计算脖子中点坐标
        PointF pointF1ZHONG2 = interpolate(pointF122, pointF11, 0.45F);
        // 计算脖子半径
        PointF pointF1ZHONG3 = interpolate(interpolate(pointF122, pointF12, 0.4F), pointF1ZHONG2, 0.22F);
        // The radius is the smaller of the two distances from the centre, to the 45% point and to
        // keypoint 6, so it never exceeds either.
        float neckRadius = Math.min(DateFormatUtils.distance(pointF1ZHONG3, pointF1ZHONG2), DateFormatUtils.distance(pointF1ZHONG3, pointF122));

        // 计算脖子的偏移量
        PointF pointF1PIAN4 = new PointF(pointF1ZHONG2.x - pointF1ZHONG3.x, pointF1ZHONG2.y - pointF1ZHONG3.y);
        // Each offset component is capped from above at neckRadius, while negative components pass
        // through unchanged; the result is then quartered.
        pointF1PIAN4.x = Math.min(pointF1PIAN4.x, neckRadius);
        pointF1PIAN4.y = Math.min(pointF1PIAN4.y, neckRadius);

        // 对偏移量进行缩放
        PointF pointF1PIAN5 = new PointF(pointF1PIAN4.x * 0.25F, pointF1PIAN4.y * 0.25F);

        // 将计算得到的脖子坐标、偏移量和半径存储到neckCenters、neckOffsets和neckRadii中
        neckCenters[s * 6 + 0] = pointF1ZHONG3.x;
        neckCenters[s * 6 + 1] = pointF1ZHONG3.y;

        neckOffsets[s * 6 + 0] = pointF1PIAN5.x;
        neckOffsets[s * 6 + 1] = pointF1PIAN5.y;

        neckRadii[s * 3 + 0] = neckRadius;

        // This mirrors the first neck point, with keypoints 5 and 3 in place of 6 and 4. Here
        // pointF14ZH3 is the 45% point and pointF14ZH2 the centre, the reverse of the names above.
        PointF pointF14ZH3 = interpolate(pointF11, pointF122, 0.45F);
        PointF pointF14ZH2 = interpolate(interpolate(pointF11, pointF13, 0.4F), pointF14ZH3, 0.22F);
        float neckRadius2 = Math.min(DateFormatUtils.distance(pointF14ZH2, pointF14ZH3), DateFormatUtils.distance(pointF14ZH2, pointF11));

        PointF pointF14PIAN4 = new PointF(pointF14ZH3.x - pointF14ZH2.x, pointF14ZH3.y - pointF14ZH2.y);
        pointF14PIAN4.x = Math.min(pointF14PIAN4.x, neckRadius2);
        pointF14PIAN4.y = Math.min(pointF14PIAN4.y, neckRadius2);

        PointF pointF14PIAN5 = new PointF(pointF14PIAN4.x * 0.25F, pointF14PIAN4.y * 0.25F);

        neckCenters[s * 6 + 2] = pointF14ZH2.x;
        neckCenters[s * 6 + 3] = pointF14ZH2.y;

        neckOffsets[s * 6 + 2] = pointF14PIAN5.x;
        neckOffsets[s * 6 + 3] = pointF14PIAN5.y;

        neckRadii[s * 3 + 1] = neckRadius2;

        // The third neck point averages the two side offsets and radii, so it must be computed
        // after both side slots are written.
        PointF pointCenter = interpolate(pointF122, pointF11, 0.5F);

        neckCenters[s * 6 + 4] = pointCenter.x;
        neckCenters[s * 6 + 5] = pointCenter.y;

        neckOffsets[s * 6 + 4] = (neckOffsets[s * 6 + 0] + neckOffsets[s * 6 + 2]) / 2.0F;
        neckOffsets[s * 6 + 5] = (neckOffsets[s * 6 + 1] + neckOffsets[s * 6 + 3]) / 2.0F;

        neckRadii[s * 3 + 2] = (neckRadii[s * 3 + 0] + neckRadii[s * 3 + 1]) / 2.0F;


        PointF panGFirst = getPoint(bodyPoints, s, 6);
        PointF panG2 = getPoint(bodyPoints, s, 5);
        // panG8, the ScreenUtils.distance of keypoints 6 and 5, scales every shoulder size below.
        float panG8 = ScreenUtils.distance(panGFirst, panG2);
        // 计算肩部中心到肩部关键点5的角度xD
        float xD = (float) (Math.atan2(panG2.y - panGFirst.y, panG2.x - panGFirst.x));
        // 计算右边缘点A
        PointF panGRightA = ScreenUtils.pointBetween(panGFirst, panG2, -0.234F);
        // 计算左边缘点2
        PointF panG34545 = ScreenUtils.pointBetween(panG2, panGFirst, -0.234F);
        //修正坐标点到角度之间
        panGRightA.x -= 0.093F * panG8 * Math.sin(xD);
        panGRightA.y += 0.093F * panG8 * Math.cos(xD);
        panG34545.x -= 0.093F * panG8 * Math.sin(xD);
        panG34545.y += 0.093F * panG8 * Math.cos(xD);

        // For panG8 = 100: bottomWidth is 52.6, bottomHeight 75.8, bottomX 34.8212 and bottomY
        // 95.3564.
        float bottomWidth = 0.263F * panG8 * 2.0F;
        float bottomHeight = 0.379F * panG8 * 2.0F;
        float bottomX = 0.331F * bottomWidth * 2.0F;
        float bottomY = 0.629F * bottomHeight * 2.0F;

        shoulderLeftParams[s * 8 + 0] = panGRightA.x;
        shoulderLeftParams[s * 8 + 1] = panGRightA.y;
        shoulderLeftParams[s * 8 + 2] = bottomX;
        // Slots 2 and 3 split 2 × bottomWidth at bottomX, and slots 4 and 5 split 2 × bottomHeight
        // at bottomY. For panG8 = 100 that gives 34.8212 and 70.3788, then 95.3564 and 56.2436;
        // slot 6 is 4.8.
        shoulderLeftParams[s * 8 + 3] = bottomWidth * 2.0F - bottomX;
        shoulderLeftParams[s * 8 + 4] = bottomY;
        shoulderLeftParams[s * 8 + 5] = bottomHeight * 2.0F - bottomY;
        shoulderLeftParams[s * 8 + 6] = panG8 * 0.6F * 0.08F;
        shoulderLeftParams[s * 8 + 7] = xD;

        shoulderRightParams[s * 2 + 0] = panG34545.x;
        shoulderRightParams[s * 2 + 1] = panG34545.y;

        // 获取下半身一些关键点的坐标
        PointF panGFirstRight = getPoint(bodyPoints, s, 6);
        PointF panG1RightB = getPoint(bodyPoints, s, 5);

        // 计算右侧身体的角度和半径
        float angle = (float) (Math.atan2(panG1RightB.y - panGFirstRight.y, panG1RightB.x - panGFirstRight.x));
        // The radius is 0.3605 of the 6–5 distance, and both sides share it.
        float radius = ScreenUtils.distance(panGFirstRight, panG1RightB) * 0.721F * 0.5F;

        // 计算中间点的坐标
        PointF panGCenter = ScreenUtils.pointBetween(panGFirstRight, panG1RightB, -0.092F);

        // 计算左下角的坐标
        PointF panGLeftBottom = ScreenUtils.pointAtAngle(panGCenter, (float) (angle - 1.6399114116127436), 0.278F * radius);
        // The left point is placed 0.278 × radius from the shifted centre, at the line angle minus
        // a fixed offset. Its displacement from that centre is stored as the offset, and the width
        // centre lies at 0.994 along the same segment.
        PointF panGLeftBottomOffset = new PointF();
        panGLeftBottomOffset.x = panGLeftBottom.x - panGCenter.x;
        panGLeftBottomOffset.y = panGLeftBottom.y - panGCenter.y;

        // 计算左边宽度中心点坐标
        PointF panGLeftWidthCenter = ScreenUtils.pointBetween(panGCenter, panGLeftBottom, 0.994F);

        angleShoulderLeftParams[s * 5 + 0] = panGLeftWidthCenter.x;
        angleShoulderLeftParams[s * 5 + 1] = panGLeftWidthCenter.y;
        angleShoulderLeftParams[s * 5 + 2] = panGLeftBottomOffset.x;
        angleShoulderLeftParams[s * 5 + 3] = panGLeftBottomOffset.y;
        angleShoulderLeftParams[s * 5 + 4] = radius;

        // 计算中间点的坐标(右侧)
        PointF panGCenterRight = ScreenUtils.pointBetween(panG1RightB, panGFirstRight, -0.092F);

        // 计算右上角的坐标(右侧)
        PointF panGRightTop = ScreenUtils.pointAtAngle(panGCenterRight, (float) (angle - Math.PI + 1.6399114116127436), 0.278F * radius);
        // The right side repeats the left with the pointBetween ends swapped and the direction set
        // to angle − π plus the same fixed offset.
        PointF panGRightTopOffset = new PointF();
        panGRightTopOffset.x = panGRightTop.x - panGCenterRight.x;
        panGRightTopOffset.y = panGRightTop.y - panGCenterRight.y;

        // 计算右侧宽度中心点坐标
        PointF panGRightWidthCenter = ScreenUtils.pointBetween(panGCenterRight, panGRightTop, 0.994F);

        angleShoulderRightParams[s * 5 + 0] = panGRightWidthCenter.x;
        angleShoulderRightParams[s * 5 + 1] = panGRightWidthCenter.y;
        angleShoulderRightParams[s * 5 + 2] = panGRightTopOffset.x;
        angleShoulderRightParams[s * 5 + 3] = panGRightTopOffset.y;
        angleShoulderRightParams[s * 5 + 4] = radius;

        PointF pointOne6 = getPoint(bodyPoints, s, 6);
        PointF pointOne5 = getPoint(bodyPoints, s, 5);
        PointF pointOne12 = getPoint(bodyPoints, s, 12);
        PointF pointOne11 = getPoint(bodyPoints, s, 11);

        // 计算上下的中点位置
        PointF panGUpCenter = ScreenUtils.pointBetween(pointOne12, pointOne11, 0.5F);
        // The belly centre is ScreenUtils.pointBetween of the 12–11 and 6–5 midpoints at 0.191.
        PointF panGDownCenter = ScreenUtils.pointBetween(pointOne6, pointOne5, 0.5F);

        // 计算模型的中心位置
        PointF center = ScreenUtils.pointBetween(panGUpCenter, panGDownCenter, 0.191F);

        // 计算模型的宽度和高度
        float extent = ScreenUtils.distance(pointOne12, pointOne11) * 2.0F * 0.384F;

        // extent is 0.768 × the 12–11 distance, and the last slot is 0.196 of it; a distance of
        // 100 gives 76.8 and 15.0528.
        bellyParams[s * 4 + 0] = center.x;
        bellyParams[s * 4 + 1] = center.y;
        bellyParams[s * 4 + 2] = extent;
        bellyParams[s * 4 + 3] = extent * 0.196F;
    }

    //获取关键点坐标数据
    public final PointF getPoint(float[] points, int s, int pointIndex) {
        // Each body takes 34 floats; for s = 1 and pointIndex = 6, indices 46 and 47 are read and
        // then scaled by width and height into pixels.
        int i = s * 17 * 2 + pointIndex * 2;
        return new PointF(points[i] * width, points[i + 1] * height);
    }

    /**
     * A linear blend: alpha 0 gives p1, 1 gives p2, and values outside 0 to 1 extrapolate past an
     * end; p1 = (0,0), p2 = (10,0) with alpha −0.2 gives (−2,0).
     */
    public final PointF interpolate(PointF p1, PointF p2, float alpha) {
        return new PointF(p1.x * (1.0F - alpha) + p2.x * alpha, p1.y * (1.0F - alpha) + p2.y * alpha);
    }

    /** Deletes the program; a second call does nothing. */
    public final void release() {
        // The delete must run with the GL context the program was created in.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
