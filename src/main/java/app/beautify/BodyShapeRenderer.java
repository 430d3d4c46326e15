/*
 * Reshapes a picture with one GL program, driven by a landmark array that holds 17 two-float
 * points per entry. The constructor compiles the shaders and caches attribute and uniform
 * locations. updateShape turns landmarks into pixel-space centres, extents and thresholds and
 * writes them into per-slot float arrays; draw then uploads every one of those arrays and renders
 * a full-frame quad sampling the given texture. viewWidth and viewHeight must be set before
 * updateShape, because getPoint scales every landmark by them. The arrays keep their values
 * between calls, so a slot that is not rewritten keeps old data.
 */
package app.beautify;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import app.asset.GlUtil;
import app.gl.GlMatrices;

public final class BodyShapeRenderer {
    public int viewWidth;
    public int viewHeight;
    public int shapeMode;
    /**
     * In each of these three tables updateShape reads only indices 4, 5 and 6, as multipliers on
     * widths and heights; the other entries are not read in this class.
     */
    public float[] legsDefaults = {1.0f, 0.0f, 0.0f, 1.0f, 1.2f, 1.3f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    public float[] waistDefaults = {1.0f, 0.0f, 0.0f, 1.0f, 1.2f, 0.5f, 0.75f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    public float[] hipDefaults = {1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    public float strength = 1.0f;
    /**
     * Sets the slot count: the 12-float arrays are 3 slots of 4, chinShape is 3 of 6, and
     * sideShape and waistShape are 3 of 9, so selectFace must be 0, 1 or 2. The value is also
     * written into the fragment shader source.
     */
    public final int pointCount = 3;

    /**
     * Per-slot uniform data, indexed by selectFace times the group size; stretchLegsParam is
     * replaced by a new 16-float array on each updateShape.
     */
    public float[] legsParam=new float[12],legsMinMax=new float[12],stretchLegsParam=new float[12],legsCenterScale=new float[12],waistParam=new float[12],waistMinMax=new float[12],waistCenterScale=new float[12],chinShape = new float[18],sideShape=new float[27], waistShape=new float[27];
    public int legsParamLoc,legsMinMaxLoc,legsCenterScaleLoc,waistParamLoc,waistMinMaxLoc,waistCenterScaleLoc,stretchLegsParamLoc;
    public int waistModeLoc,waistParam1Loc,waistParam2Loc,waistParam3Loc;

    public int program;

    public int positionLoc;
    public int texCoordLoc;
    public int vertexMatrixLoc;
    public int textureMatrixLoc;
    public int textureLoc;
    public int resolutionLoc;

    public BodyShapeRenderer() {

        // replaceFirst puts the text "3" in place of the first "@" in the fragment source before
        // compiling, so the shader is built for pointCount slots.
        program = GlMatrices.createProgram(GlUtil.resolveKey("shader/body/body_vs.glsl"), GlUtil.resolveKey("shader/body/shape_fs.glsl").replaceFirst("@", pointCount+""));
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        texCoordLoc = GLES20.glGetAttribLocation(program, "texCoord");
        vertexMatrixLoc = GLES20.glGetUniformLocation(program, "vertexMatrix");
        textureMatrixLoc = GLES20.glGetUniformLocation(program, "textureMatrix");
        textureLoc = GLES20.glGetUniformLocation(program, "sTexture");
        resolutionLoc = GLES20.glGetUniformLocation(program, "resolution");
        legsParamLoc = GLES20.glGetUniformLocation(program, "legs_param");
        legsMinMaxLoc = GLES20.glGetUniformLocation(program, "legs_min_max");
        legsCenterScaleLoc = GLES20.glGetUniformLocation(program, "legs_center_scale");
        waistParamLoc = GLES20.glGetUniformLocation(program, "waist_param");
        waistMinMaxLoc = GLES20.glGetUniformLocation(program, "waist_min_max");
        waistCenterScaleLoc = GLES20.glGetUniformLocation(program, "waist_center_scale");
        waistModeLoc = GLES20.glGetUniformLocation(program, "waist_mode");
        waistParam1Loc = GLES20.glGetUniformLocation(program, "waist_param1");
        waistParam2Loc = GLES20.glGetUniformLocation(program, "waist_param2");
        waistParam3Loc = GLES20.glGetUniformLocation(program, "waist_param3");
        stretchLegsParamLoc = GLES20.glGetUniformLocation(program, "stretch_legs_param");
    }

    /**
     * Renders into whatever framebuffer and viewport are bound; it binds neither, and it needs the
     * program's GL context to be current.
     */
    public final void draw(final int originalTexture) {
        GLES20.glClearColor(0.0f,0.0f,0.0f,0.0f);
        // It clears to transparent black, so pixels the quad does not cover stay transparent.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);

        GLES20.glUniform2f(resolutionLoc, viewWidth   , viewHeight);

        // Every array is uploaded on every draw, whatever shapeMode is, with the count taken from
        // the Java array length.
        GLES20.glUniform1fv(legsParamLoc, legsParam.length, legsParam, 0);
        GLES20.glUniform1fv(legsMinMaxLoc, legsMinMax.length, legsMinMax, 0);
        GLES20.glUniform1fv(legsCenterScaleLoc, legsCenterScale.length, legsCenterScale, 0);


        GLES20.glUniform1fv(waistParamLoc, waistParam.length, waistParam, 0);
        GLES20.glUniform1fv(waistMinMaxLoc, waistMinMax.length, waistMinMax, 0);
        GLES20.glUniform1i(waistModeLoc, shapeMode);

        GLES20.glUniform1fv(waistParam1Loc, chinShape.length, chinShape, 0);
        GLES20.glUniform1fv(waistParam2Loc, sideShape.length, sideShape, 0);
        GLES20.glUniform1fv(waistParam3Loc, waistShape.length, waistShape, 0);

        GLES20.glUniform1fv(waistCenterScaleLoc, waistCenterScale.length, waistCenterScale, 0);

        // Holds the values updateShape built from drawFaceNum, including strength at index 6, so a
        // change to strength reaches the shader only after the next updateShape.
        GLES20.glUniform1fv(stretchLegsParamLoc, stretchLegsParam.length, stretchLegsParam, 0);

        // Both matrices are identity, so the quad's positions and texture coordinates pass through
        // unchanged.
        GLES20.glUniformMatrix4fv(vertexMatrixLoc, 1, false, GlUtil.identityMatrix, 0);
        GLES20.glUniformMatrix4fv(textureMatrixLoc, 1, false, GlUtil.identityMatrix, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, originalTexture);
        GLES20.glUniform1i(textureLoc, 0);

        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glEnableVertexAttribArray(texCoordLoc);

        // A stride of 8 bytes is two floats per vertex, tightly packed; the 4-vertex triangle
        // strip covers the target.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, GlUtil.vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, GlUtil.texCoordBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        // Only one error flag is read, and it is logged rather than thrown, so draw returns
        // normally on GL errors.
        int error = GLES20.glGetError();
        if(error != GLES20.GL_NO_ERROR){
            Log.e(BodyShapeRenderer.class.getSimpleName(), ""+error);
        }
    }
    /**
     * updateShape never writes index 2 of each slot, so these values persist until the next reset;
     * before any reset they are 0 in both arrays.
     */
    public final void reset(){

        for (int i = 0; i < pointCount; i++) {
            legsCenterScale[i * 4 + 2] = 1.0f;
        }
        for (int i = 0; i < pointCount; i++) {
            waistCenterScale[i * 4 + 2] = 0.0f;
        }
        strength = 1.0f;

    }
    /**
     * selectFace picks both the landmark entry and the slot for the legs and waist arrays.
     * drawFaceNum feeds only stretchLegsParam, which has one set shared by all slots.
     */
    public final void updateShape(final float[] faceLandmarks, final int selectFace, final int drawFaceNum) {
        PointF lb = getPoint(faceLandmarks, selectFace, 12);
        PointF lhip = getPoint(faceLandmarks, selectFace, 11);
        PointF rb = getPoint(faceLandmarks, selectFace, 14);
        PointF rhip = getPoint(faceLandmarks, selectFace, 13);
        PointF rknee = getPoint(faceLandmarks, selectFace, 16);
        PointF lknee = getPoint(faceLandmarks, selectFace, 15);

        // The centre is the midpoint of landmarks 14 and 13; for example, points at (300, 500) and
        // (340, 700) give (320, 600).
        PointF legsp0 = new PointF(( rb.x + rhip.x)/2f,(rb.y + rhip.y)/2f);
        float legsp0BoostW = 1.5f;
        float legsWidth0 = Math.max(lhip.x - lb.x, lknee.x - rknee.x)*legsp0BoostW;
        float legsWidth00 = Math.max(lhip.x - lb.x, lknee.x - rknee.x)*legsp0BoostW;
        float legsp0BoostH = 0.0f;
        // legsHeight0 reaches from the centre up to the higher of landmarks 12 and 11.
        // legsHeight00 reaches from the centre down to the lower of landmarks 16 and 15.
        float legsHeight0 = legsp0.y-Math.min(lb.y , lhip.y);
        float legsHeight00 = Math.max(rknee.y , lknee.y) - legsp0.y;
        // Vertical shift of the legs centre; with a zero boost it stays in place
        float legsShift = (legsHeight00+legsHeight0)*legsp0BoostH + 0.0f;
        legsp0.y = legsp0.y + legsShift;
        legsHeight0 = legsHeight0 + legsShift;
        legsHeight00 = legsHeight00 + legsShift;

        float legsWidth0BoostFactor = legsDefaults[4];
        float legsHeight0BoostFactor = legsDefaults[5];
        float legsWidth00BoostFactor = legsDefaults[6];

        // With the defaults, both widths are scaled by legsDefaults[6] (1.0), legsHeight0 by
        // legsDefaults[4] (1.2) and legsHeight00 by legsDefaults[5] (1.3); heights of 200 and 300
        // become 240 and 390.
        legsWidth0 = legsWidth0 * legsWidth00BoostFactor;
        legsWidth00 = legsWidth00 * legsWidth00BoostFactor;
        legsHeight0 = legsHeight0*legsWidth0BoostFactor;
        legsHeight00= legsHeight00*legsHeight0BoostFactor;



        // minThres is 0 unless a size is negative or the y order of landmarks 15, 13 and 11 fails
        // the test below; in those cases it is set to viewWidth and equals maxThres.
        float minThres = ((legsWidth0 < 0 || legsWidth00 < 0 || legsHeight0<0 || legsHeight00<0) ? viewWidth : 0.0f);
        float minThres2 = 0.0f;
        if(lknee.y < rhip.y || rhip.y < lhip.y){
            minThres = viewWidth;
        }

        float maxThres = viewWidth;

        // Each slot gets four floats: the two widths, then the heights above and below the centre.
        legsParam[selectFace*4+0] = legsWidth0;
        legsParam[selectFace*4+1] = legsWidth00;
        legsParam[selectFace*4+2] = legsHeight0;
        legsParam[selectFace*4+3] = legsHeight00;


        // The y range runs from 0 to viewHeight, and the x range from minThres to viewWidth.
        legsMinMax[selectFace*4+0] = minThres;
        legsMinMax[selectFace*4+1] = maxThres;
        legsMinMax[selectFace*4+2] = minThres2;
        legsMinMax[selectFace*4+3] = viewHeight;

        // Only x and y are written here; index 2 comes from reset and index 3 is never set.
        legsCenterScale[selectFace*4 + 0] = legsp0.x;
        legsCenterScale[selectFace*4 + 1] = legsp0.y;

        PointF lb1 = getPoint(faceLandmarks, drawFaceNum, 6);
        PointF lShoulder1 = getPoint(faceLandmarks, drawFaceNum, 5);
        PointF lhip1 = getPoint(faceLandmarks, drawFaceNum, 12);
        PointF lUleg1 = getPoint(faceLandmarks, drawFaceNum, 11);

        PointF rb1 = getPoint(faceLandmarks, drawFaceNum, 14);
        PointF rhip1 = getPoint(faceLandmarks, drawFaceNum, 13);
        PointF rknee1 = getPoint(faceLandmarks, drawFaceNum, 16);
        PointF lknee1 = getPoint(faceLandmarks, drawFaceNum, 15);
        // The body height is the distance from the higher of landmarks 6 and 5 to the lower of 12
        // and 11, taken as an absolute value.
        float bodyHeight = Math.abs(Math.max(lhip1.y , lUleg1.y) - Math.min(lb1.y , lShoulder1.y));
        // The centre y blends 30 percent of the lower of landmarks 14 and 13 with 70 percent of
        // the higher of 12 and 11; y values 600 and 400 give 180 + 280 = 460.
        PointF legsp01 = new PointF(( rb1.x + rhip1.x)/2f,Math.max(rb1.y,rhip1.y)*0.3f+Math.min(lhip1.y , lUleg1.y)*0.7f);
        float legsp0BoostW1 = 1.5f;
        float legsWidth01 = Math.max(lUleg1.x - lhip1.x, lknee1.x - rknee1.x)*legsp0BoostW1;
        float legsWidth001 = Math.max(lUleg1.x - lhip1.x, lknee1.x - rknee1.x)*legsp0BoostW1;
        // Before the hipDefaults factors, the stretch spans 0.4 of body height above the centre
        // and 1.2 below it.
        float legsHeight01 = 0.4f*bodyHeight;
        float legsHeight001 = 1.2f*bodyHeight;

        float legsWidth0BoostFactor1 = hipDefaults[4];
        float legsHeight0BoostFactor1 =hipDefaults[5];
        float legsWidth00BoostFactor1 = hipDefaults[6];

        legsWidth01 = legsWidth01 * legsWidth00BoostFactor1;
        legsWidth001 = legsWidth001 * legsWidth00BoostFactor1;
        legsHeight01 = legsHeight01*legsWidth0BoostFactor1;
        legsHeight001 = legsHeight001*legsHeight0BoostFactor1;
        // The centre is kept at least 5 px above the bottom edge, so the lower span below is at
        // least 5.
        legsp01.y = Math.min(viewHeight -5,     legsp01.y);
        // The lower span is capped at the distance to the bottom edge. With viewHeight 1000,
        // centre 460 and body height 500, min(600, 540) gives 540. ClipShader.getScale recomputes
        // this centre and span from the same landmarks and agrees while hipDefaults[5] stays 1.0.
        stretchLegsParam = new float[]{legsWidth01, legsWidth001, legsHeight01, Math.min(legsHeight001, Math.abs(viewHeight - legsp01.y)), legsp01.x, legsp01.y, strength, 0,0,0,0,0,0,0,0,0};

        // Only the arrays for the current shapeMode are refreshed; the others keep their last
        // values but are still uploaded by draw.
        if(shapeMode==0){
            PointF lb1W = getPoint(faceLandmarks, selectFace, 6);
            PointF lShoulder1W = getPoint(faceLandmarks, selectFace, 5);
            PointF lhip1W = getPoint(faceLandmarks, selectFace, 12);
            PointF lUleg1W = getPoint(faceLandmarks, selectFace, 11);
            float bodyHeightW = Math.abs(Math.max(lhip1W.y , lUleg1W.y) - Math.min(lb1W.y , lShoulder1W.y));
            // The waist centre is the midpoint of landmarks 12 and 11, raised by 0.35 of the body
            // height.
            PointF legsp01W = new PointF(( lhip1W.x + lUleg1W.x)/2f,(lhip1W.y + lUleg1W.y)/2f-0.35f*bodyHeightW);
            // The width is negative when landmark 11 lies left of landmark 12, which makes
            // actualMinThres equal viewWidth.
            float legsWidth001W = (lUleg1W.x-lhip1W.x)*1.5f;
            float waistHeight0 = 0.4f*bodyHeightW*waistDefaults[4];
            float waistHeight00 = bodyHeightW*0.6f*waistDefaults[5];
            float waistWidth0 = waistDefaults[6]*legsWidth001W;
            float waistWidth00 = legsWidth001W*waistDefaults[6];
            float actualMinThres = (waistWidth0<0 || waistWidth00<0 || waistHeight0<0|| waistHeight00<0) ? viewWidth : 0.0f;
            float actualMaxThres = viewWidth;
            float actualMinThres2 = 0.0f;
            float actualMaxThres2 = viewHeight;
            waistParam[selectFace*4 + 0] = waistWidth0;
            waistParam[selectFace*4 + 1] = waistWidth00;
            waistParam[selectFace*4 + 2] = waistHeight0;
            waistParam[selectFace*4 + 3] = waistHeight00;
            waistMinMax[selectFace*4 + 0] = actualMinThres;
            waistMinMax[selectFace*4 + 1] = actualMaxThres;
            waistMinMax[selectFace*4 + 2] = actualMinThres2;
            waistMinMax[selectFace*4 + 3] = actualMaxThres2;
            waistCenterScale[selectFace*4 + 0] = legsp01W.x;
            waistCenterScale[selectFace*4 + 1] = legsp01W.y;
        }else
        if(shapeMode == 1) {
            PointF lb1W1 = getPoint(faceLandmarks, selectFace, 6);
            PointF lShoulder1W1 = getPoint(faceLandmarks, selectFace, 5);
            PointF legsp01W1 = lerpPoint(lb1W1,  lShoulder1W1, 0.5f);



            // The centre y is halfway from the midpoint of landmarks 6 and 5 to the bottom edge,
            // raised by 0.135 of their x gap; with a gap of 200 and a midpoint y of 300 in a 1000
            // px view, that is 650 - 27 = 623.
            PointF legsp01W2 = new PointF(legsp01W1.x, lerpFloat(legsp01W1.y, viewHeight,0.5f)-Math.abs(lShoulder1W1.x - lb1W1.x)*0.135f);
            float bodyWidth1ES = Math.abs(lShoulder1W1.x - lb1W1.x)*4.0f;
            float bodyHeight1ES = (viewHeight-legsp01W2.y)*2.0f;
            float bodyDepth = Math.abs(lShoulder1W1.x - lb1W1.x)*0.08f;

            // The span is four times the x gap, centred on x0, and clamped to the view. With x0
            // 500, a width of 800 and viewWidth 720, the values are 100, 300, 500 | 500, 610, 720.
            float x0 = legsp01W2.x, x1 = legsp01W2.x-bodyWidth1ES/2f,x2 = legsp01W2.x+bodyWidth1ES/2f;
            float nx0 = Math.max(0,x1);
            // t = 1 returns x0, so lx1 and lx2 always equal the centre x.
            float mx1 = lerpFloat(nx0, x0,0.5f),  lx1 =lerpFloat(nx0, x0,1.0f);
            float nx2 = Math.min(viewWidth,x2);
            float mx2 = lerpFloat(nx2, x0,0.5f),  lx2 =lerpFloat(nx2, x0,1.0f);

            // Each slot takes nine floats: six x values, then centre y, twice the height to the
            // bottom edge, and 0.08 of the x gap.
            final int offset = selectFace*9;
            sideShape[offset+0] = nx0; sideShape[offset+1] = mx1;
            sideShape[offset+2] = lx1; sideShape[offset+3] = lx2;
            sideShape[offset+4] = mx2;
            sideShape[offset+5] = nx2;
            sideShape[offset+6] = legsp01W2.y;
            sideShape[offset+7] = bodyHeight1ES;
            sideShape[offset+8] = bodyDepth;


        }else
            if(shapeMode == 2) {

                PointF lb1W1 = getPoint(faceLandmarks, selectFace, 6);
                PointF lShoulder1W1 = getPoint(faceLandmarks, selectFace, 5);
                PointF lhip1W1 = getPoint(faceLandmarks, selectFace, 12);
                PointF lUleg1W1 = getPoint(faceLandmarks, selectFace, 11);

                PointF lUp = lerpPoint(lb1W1,  lShoulder1W1, 0.5f);
                PointF lDown = lerpPoint(lhip1W1,  lUleg1W1, 0.5f);
                PointF leftFace = lerpPoint(lUp,  lDown, 0.75f);
                // faceWidth is the distance between the two midpoints, and the effect radius is
                // 0.84 of it.
                double faceWidth = Math.pow(lDown.x-lUp.x, 2)+Math.pow(lDown.y-lUp.y, 2);
                faceWidth = Math.sqrt(faceWidth);

                float damping = (float)faceWidth * 0.6f;
                // The angle is measured from the lower midpoint to the upper one, plus a quarter
                // turn; when the upper point is straight above, atan2 gives -pi/2 and theta is 0.
                float theta = (float)(Math.PI/2 + Math.atan2(lUp.y-lDown.y, lUp.x-lDown.x));
                float effectRadius = damping * 1.4f;
                // Each slot takes six floats: centre x and y, two radii, the angle and a constant
                // 1.4.
                final int offset = selectFace*6;
                chinShape[offset+0] = leftFace.x; chinShape[offset+1] = leftFace.y;
                chinShape[offset+2] = effectRadius; chinShape[offset+3] = effectRadius * 0.3f;
                chinShape[offset+4] = theta;
                chinShape[offset+5] = 1.4f;

            }
            else if(shapeMode == 3) {

                PointF lb1W1 = getPoint(faceLandmarks, selectFace, 6);
                PointF lShoulder1W1 = getPoint(faceLandmarks, selectFace, 5);
                PointF lhip1W1 = getPoint(faceLandmarks, selectFace, 12);
                PointF lUleg1W1 = getPoint(faceLandmarks, selectFace, 11);
                float bodyHeightW = Math.max(lhip1W1.y , lUleg1W1.y) - Math.min(lb1W1.y , lShoulder1W1.y);
                PointF legsp01W = new PointF(( lhip1W1.x + lUleg1W1.x)/2f,(lhip1W1.y + lUleg1W1.y)/2f-0.356f*bodyHeightW);
                float legsWidth001W = (lUleg1W1.x-lhip1W1.x)*1.8f;

                float wsW = legsWidth001W * 1.6f;
                float wl = legsWidth001W * 0.7f;
                float bl = bodyHeightW * 0.78f;
                float splitPointX0 = legsWidth001W*0.3f;
                // With a centre of 500 and a width of 100, wsW is 160, the split is 30 and wl is
                // 70, giving 310, 470, 540, 460, 530 and 690.
                float px[] = {legsp01W.x - splitPointX0 - wsW,
                        legsp01W.x - splitPointX0,
                        legsp01W.x - splitPointX0 + wl,
                        legsp01W.x + splitPointX0 - wl,
                        legsp01W.x + splitPointX0,
                        legsp01W.x + splitPointX0 + wsW
                };

                final int offset = selectFace*9;
                waistShape[offset+0] = px[0]; waistShape[offset+1] = px[1]; waistShape[offset+2] = px[2];
                waistShape[offset+3] = px[3];
                waistShape[offset+4] = px[4]; waistShape[offset+5] = px[5];
                waistShape[offset+6] = legsp01W.y;
                waistShape[offset+7] = bl*2f;
                waistShape[offset+8] = legsWidth001W*0.08f;
            }
    }

    /**
     * Linear blend that is not clamped, so t = 0 gives v0, t = 1 gives v1, and values outside 0..1
     * extrapolate.
     */
    public final float lerpFloat(float v0, float v1, float t) {
        return (v0 * (1.0f-t) + v1 * t);
    }
    public final PointF lerpPoint(PointF v0, PointF v1, float t) {
        double s = 1.0 - t;
        return new PointF((float) (v0.x * s + v1.x * t), (float) (s * v0.y + t * v1.y));
    }
    /**
     * Entry face starts at face * 34; face 1, point 12 reads indices 58 and 59. Coordinates are
     * multiplied by the view size, so inputs in 0..1 map to pixels, and a face or point past the
     * array end throws.
     */
    public final PointF getPoint(final float[] faceLandmarks, final int face, final int point) {
        return new PointF(faceLandmarks[face*17*2+point*2+0] * viewWidth,
                faceLandmarks[face*17*2+point*2+1] * viewHeight);
    }

    /** Deletes the program; a second call does nothing. */
    public final void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
