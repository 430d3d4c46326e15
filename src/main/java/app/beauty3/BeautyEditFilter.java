/*
 * Applies per-face beauty edits to a video frame, then global skin-tone and glow adjustments.
 * process looks up the edits active at the stage's timestamp and reads each edit's face landmarks
 * and bounds from the frame data. It then chains the enabled region filters (teeth, eye bag,
 * nasolabial, eyes, lips, smoothing, skin texture, highlight/matte); each draws into frames from
 * texturePool and shares maskFilter as its mesh renderer. Each edit's result is blended against
 * the frame it started from through diffFilter. The summed skin and tuning intensities then drive
 * toneFilter and the contrast, saturation and exposure passes. The filter fields are not created
 * here, so they must be assigned before process runs with edits present, and release frees them.
 */
package app.beauty3;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;

import androidx.annotation.CallSuper;

import com.prilaren.prettyo.model.video.BeautyEditInfo;
import com.prilaren.prettyo.model.video.SegmentPool;

import java.nio.Buffer;
import java.util.ArrayList;

import eye.EyeRegionFilter;
import gl.face.ShowFaceProgram;
import facemesh.FaceParamCalculator;
import app.filter.ContrastFilter;
import app.filter.ExposureFilter;
import app.filter.SaturationFilter;
import app.asset.GlUtil;
import app.filter3.FaceMaskFilter;
import filter.FilterRunner;
import app.render.GlRenderer;
import app.render.RenderTarget;
import app.beauty4.BeautyFilter3;
import app.beauty4.EyeBagFilter;
import app.beauty4.EyeBrightenFilter;
import app.beauty4.FaceMaskFilter2;
import app.beauty4.FaceMaskFilter3;
import app.beauty4.LipsBrightenFilter;
import app.beauty4.NasolabialFoldFilter;
import app.beauty4.SkinTextureFilter;
import app.beauty4.TeethWhitenFilter;
import gl.texture.GlTexture;
import gl.texture.TextureRenderer;
import gl.GlHelper;

public final class BeautyEditFilter extends VideoGLView {
    /**
     * Reused buffer that SegmentPool fills with the edits active at the current timestamp on each
     * process call.
     */
    public final ArrayList<BeautyEditInfo> edits = new ArrayList<>(5);
    /**
     * Gate checked first in process; while it is false the input is returned untouched and
     * SegmentPool is never queried.
     */
    public boolean hasEdits;
    public FilterRunner quadDrawer;
    public ShowFaceProgram diffFilter;
    public TextureRenderer texturePool;
    public FaceMaskFilter maskFilter;
    public FaceMaskFilter3 smoothFilter;
    public TeethWhitenFilter teethFilter;
    public EyeBagFilter eyebagFilter;
    public NasolabialFoldFilter nasolabialFilter;
    public FaceMaskFilter2 highlightFilter;
    public LipsBrightenFilter lipsFilter;
    public EyeBrightenFilter eyesFilter;
    public BeautyFilter3 toneFilter;
    public SkinTextureFilter skinTextureFilter;
    public ExposureFilter glowFilterA;
    public ContrastFilter glowFilterB;
    public SaturationFilter glowFilterC;

    public BeautyEditFilter(RenderTarget renderer) {
        super(renderer);
    }


    /**
     * Each field is null-checked and then nulled, so a repeated call skips whatever is already
     * freed.
     */
    @Override
    @CallSuper
    public final void release() {
        if (quadDrawer != null) {
            quadDrawer.release();
            quadDrawer = null;
        }

        if (diffFilter != null) {
            diffFilter.release();
            diffFilter = null;
        }

        // maskFilter is unregistered and released only when the renderer reports this stage as its
        // owner; otherwise it is left for the stage that owns it.
        if (maskFilter != null && ((GlRenderer) renderer).getStage(maskFilter) == this) {
            ((GlRenderer) renderer).unregisterState(maskFilter);
            maskFilter.release();
            maskFilter = null;
        }

        if (smoothFilter != null) {
            smoothFilter.release();
            smoothFilter = null;
        }

        if (teethFilter != null) {
            teethFilter.release();
            teethFilter = null;
        }
        if (eyebagFilter != null) {
            eyebagFilter.release();
            eyebagFilter = null;
        }
        if (nasolabialFilter != null) {
            nasolabialFilter.release();
            nasolabialFilter = null;
        }

        if (highlightFilter != null) {
            highlightFilter.release();
            highlightFilter = null;
        }

        if (lipsFilter != null) {
            lipsFilter.release();
            lipsFilter = null;
        }

        if (eyesFilter != null) {
            eyesFilter.release();
            eyesFilter = null;
        }

        if (toneFilter != null) {
            toneFilter.release();
            toneFilter = null;
        }
        if (skinTextureFilter != null) {
            skinTextureFilter.release();
            skinTextureFilter = null;
        }
        if (glowFilterC != null) {
            glowFilterC.release();
            glowFilterC = null;
        }
        if (glowFilterB != null) {
            glowFilterB.release();
            glowFilterB = null;
        }
        if (glowFilterA != null) {
            glowFilterA.release();
            glowFilterA = null;
        }
    }

    @Override
    public final GlTexture process(GlTexture input, int frameWidth, int frameHeight) {
        // With no edits the input is passed through, retained once because the caller releases
        // whatever process returns.
        if (!hasEdits) {
            input.retain();
            return input;
        }

        // An empty result after the lookup also passes the input through, retained once.
        SegmentPool.getInstance().getBeautyEditInfo(edits, timestamp);
        if (edits.isEmpty()) {
            input.retain();
            return input;
        }


        // frame holds per-face data for this timestamp. The region work below runs only when it
        // exists and its first value is not below 1; otherwise the input goes straight to the tone
        // and glow passes.
        float[] frame = getFrame(timestamp);
        // Balanced by the release after the branch, so input stays alive while the edit chain
        // below releases references to it.
        input.retain();
        GlTexture inputFrame;
        if (frame != null && !(frame[0] < 1f)) {
            input.retain();
            // Landmark buffer with room for 106 x,y pairs, refilled by readFrameSlice for each
            // edit's face.
            float[] points = new float[212];
            float[] leftTopRightBottom = new float[4];
            PointF topLeftPF, bottomRightPF;
            inputFrame = input;

            // inputFrame carries the running result across edits, so later edits build on earlier
            // ones. Each stage below swaps it for its own output and releases the previous frame.
            for (BeautyEditInfo beEdit : edits) {
                // Edits whose face can't be read from the frame data are skipped.
                if (!readFrameSlice(frame, beEdit.targetIndex,
                        points,
                        leftTopRightBottom)) {
                    continue;
                }

                RectF regionRectF = new RectF(leftTopRightBottom[0], leftTopRightBottom[1], leftTopRightBottom[2], leftTopRightBottom[3]);
                // The top edge moves down by 12% of the height, capped at 1. The box then widens
                // sideways by 15% of the width and extends up by 42% and down by 25% of the new
                // height, clamped to -1..1. Example: bounds -0.2,-0.4,0.2,0.4 give corners
                // -0.26,-0.6 and 0.26,0.576.
                regionRectF.top = Math.min(regionRectF.top + Math.abs(regionRectF.height()) * 0.12f, 1F);
                topLeftPF = new PointF(Math.max(-1F, regionRectF.left - regionRectF.width() * 0.15F), Math.max(-1F, regionRectF.top - regionRectF.height() * 0.42f));
                bottomRightPF = new PointF(Math.min(1F, regionRectF.right + regionRectF.width() * 0.15F), Math.min(1F, regionRectF.bottom + regionRectF.height() * 0.25f));

                // Corners are in triangle-strip order: right-top, left-top, right-bottom,
                // left-bottom.
                float[] drawRegionCoords = new float[]{
                        bottomRightPF.x, topLeftPF.y,
                        topLeftPF.x, topLeftPF.y,
                        bottomRightPF.x, bottomRightPF.y,
                        topLeftPF.x, bottomRightPF.y};
                // Texture coordinates map the clip-space corners into 0..1, so x=-0.26 becomes
                // 0.37.
                float[] texCoords = new float[8];
                for (int i = 0; i < 8; i++) {
                    texCoords[i] = (drawRegionCoords[i] + 1f) / 2f;
                }

                // The mesh computed from landmarks and bounds is loaded into maskFilter, which
                // every stage below receives as its shared renderer.
                FaceParamCalculator.FaceParams faceParams = FaceParamCalculator.calculate(points, leftTopRightBottom,
                        frameWidth, frameHeight);
                maskFilter.setVertices(faceParams.vertices);
                maskFilter.setTexCoords(faceParams.texCoords);
                maskFilter.setIndices(faceParams.indices);

                // frame before this edit, blended with the result at the end
                GlTexture editInput = inputFrame;
                // The extra reference keeps the pre-edit frame alive after the stages release
                // inputFrame, until the blend at the end of this edit uses it.
                editInput.retain();
                GlTexture outputFrame;

                // Each stage runs only for a positive intensity; a skipped stage leaves inputFrame
                // unchanged.
                if (beEdit.teethIntensity > 0.0f) {
                    // Teeth whitening also needs hasTeeth to accept the landmarks, and its
                    // intensity is scaled to 80%.
                    if (teethFilter.hasTeeth(leftTopRightBottom, points)) {
                        teethFilter.lutProgram.setCoordinates(drawRegionCoords, texCoords);
                        teethFilter.copyProgram = maskFilter;
                        teethFilter.framePool = texturePool;
                        outputFrame = teethFilter.applyTeethWhitening(inputFrame,
                                frameWidth, frameHeight,
                                beEdit.teethIntensity * 0.8f);
                        inputFrame.release();
                        inputFrame = outputFrame;
                    }
                }


                if (beEdit.eyebagIntensity > 0.0f) {
                    eyebagFilter.blurFilter.setCoordinates(drawRegionCoords, texCoords);
                    eyebagFilter.smoothFilter.setCoordinates(drawRegionCoords, texCoords);
                    eyebagFilter.eyeBagFilter.setCoordinates(drawRegionCoords, texCoords);
                    eyebagFilter.textureRenderer = maskFilter;
                    eyebagFilter.bufferPool = texturePool;
                    // The eye bag pass also gets half the adjusted region's width and height, e.g.
                    // 0.2 and 0.352 for the bounds above.
                    outputFrame = eyebagFilter.applyEyeBag(inputFrame,
                            frameWidth, frameHeight, beEdit.eyebagIntensity,
                            points,
                            new float[]{Math.abs(regionRectF.width()) * 0.5f, Math.abs(regionRectF.height()) * 0.5f}
                    );
                    inputFrame.release();
                    inputFrame = outputFrame;
                }

                // Nasolabial, lips and highlight stages follow the same pattern: coordinates from
                // the expanded region, maskFilter as renderer and texturePool for frames.
                if (beEdit.nasolabialIntensity > 0.0f) {
                    nasolabialFilter.setCoordinates(drawRegionCoords, texCoords);
                    nasolabialFilter.blurFilter = maskFilter;
                    nasolabialFilter.bufferPool = texturePool;
                    outputFrame = nasolabialFilter.apply(
                            inputFrame,
                            frameWidth,
                            frameHeight,
                            beEdit.nasolabialIntensity);
                    inputFrame.release();
                    inputFrame = outputFrame;
                }


                if (beEdit.eyesBrightenIntensity > 0.0f) {
                    eyesFilter.setCoordinates(drawRegionCoords, texCoords);
                    eyesFilter.framePool = texturePool;
                    float strength = beEdit.eyesBrightenIntensity;

                    // Landmarks 74 and 77 serve as the two eye centers. Each radius is 90% of the
                    // distance from that center to landmark 73 or 76 respectively.
                    PointF leftEye = eyesFilter.getPoint(points, 74);
                    eyesFilter.eyeCenters[0] = leftEye.x;
                    eyesFilter.eyeCenters[1] = leftEye.y;
                    eyesFilter.eyeCenters[1] = eyesFilter.eyeCenters[1];
                    PointF rightEye = eyesFilter.getPoint(points, 77);
                    eyesFilter.eyeCenters[2] = rightEye.x;
                    eyesFilter.eyeCenters[3] = rightEye.y;
                    eyesFilter.eyeCenters[3] = eyesFilter.eyeCenters[3];
                    float leftRadius = GlHelper.distance(eyesFilter.getPoint(points, 74), eyesFilter.getPoint(points, 73));
                    float rightRadius = GlHelper.distance(eyesFilter.getPoint(points, 77), eyesFilter.getPoint(points, 76));
                    eyesFilter.eyeRadii[0] = leftRadius * 0.9f;
                    eyesFilter.eyeRadii[1] = rightRadius * 0.9f;

                    // draw the eye region mask
                    GlTexture maskFrame = eyesFilter.framePool.acquire(frameWidth, frameHeight);
                    // The mask frame is cleared to transparent, then the eye-region program draws
                    // a full-screen quad with the frame size, both centers and both radii as
                    // uniforms.
                    eyesFilter.framePool.bind(maskFrame);
                    EyeRegionFilter maskProgram = eyesFilter.eyeMaskProgram;
                    float[] centers = eyesFilter.eyeCenters;
                    float[] radii = eyesFilter.eyeRadii;
                    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    GLES20.glUseProgram(maskProgram.programId);
                    GLES20.glUniformMatrix4fv(maskProgram.mvpMatrixLocation, 1, false, GlUtil.IDENTITY_MATRIX, 0);
                    GLES20.glUniformMatrix4fv(maskProgram.texMatrixLocation, 1, false, GlUtil.IDENTITY_MATRIX, 0);
                    GLES20.glEnableVertexAttribArray(maskProgram.positionLocation);
                    GLES20.glVertexAttribPointer(maskProgram.positionLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.VERTEX_BUFFER);
                    GLES20.glEnableVertexAttribArray(maskProgram.texCoordLocation);
                    GLES20.glVertexAttribPointer(maskProgram.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.TEXTURE_BUFFER);
                    ((Buffer) maskProgram.sizeBuffer).clear();
                    maskProgram.sizeBuffer.put(new float[]{frameWidth, frameHeight});
                    ((Buffer) maskProgram.sizeBuffer).position(0);
                    GLES20.glUniform2fv(maskProgram.sizeLocation, 1, maskProgram.sizeBuffer);
                    ((Buffer) maskProgram.centersBuffer).clear();
                    maskProgram.centersBuffer.put(centers);
                    ((Buffer) maskProgram.centersBuffer).position(0);
                    // centers holds two x,y pairs, so two vec2 uniforms are uploaded, plus one
                    // float per radius.
                    GLES20.glUniform2fv(maskProgram.centersLocation, centers.length / 2, maskProgram.centersBuffer);
                    GLES20.glUniform1fv(maskProgram.radiiLocation, radii.length, radii, 0);
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                    GLES20.glDisableVertexAttribArray(maskProgram.positionLocation);
                    GLES20.glDisableVertexAttribArray(maskProgram.texCoordLocation);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    GLES20.glUseProgram(0);
                    // A GL error is only logged; the pass continues with whatever was drawn.
                    int glError = GLES20.glGetError();
                    if (glError != GLES20.GL_NO_ERROR) {
                        android.support.v4.media.MiscHelpers.logError("error code=", glError, EyeRegionFilter.class.getSimpleName());
                    }
                    eyesFilter.framePool.unbind();

                    // brighten the eyes through the mask
                    outputFrame = eyesFilter.framePool.acquire(frameWidth, frameHeight);
                    eyesFilter.framePool.bind(outputFrame);
                    GLES20.glUseProgram(eyesFilter.programId);
                    // The input frame goes to texture unit 0 and the mask to unit 1, and the same
                    // centers and radii are set again as the brighten program's uniforms.
                    eyesFilter.setTexture("inputImageTexture", inputFrame.textureId, 0);
                    eyesFilter.setTexture("inputImageTexture2", maskFrame.textureId, 1);
                    eyesFilter.setUniform("width", "1f", frameWidth);
                    eyesFilter.setUniform("height", "1f", frameHeight);
                    eyesFilter.setUniform("radius1", "1f", eyesFilter.eyeRadii[0]);
                    eyesFilter.setUniform("radius2", "1f", eyesFilter.eyeRadii[1]);
                    eyesFilter.setUniform("brighten", "1f", strength);
                    eyesFilter.center1[0] = eyesFilter.eyeCenters[0];
                    eyesFilter.center1[1] = eyesFilter.eyeCenters[1];
                    eyesFilter.center2[0] = eyesFilter.eyeCenters[2];
                    eyesFilter.center2[1] = eyesFilter.eyeCenters[3];
                    eyesFilter.setUniform("center1", "2f", eyesFilter.center1);
                    eyesFilter.setUniform("center2", "2f", eyesFilter.center2);
                    eyesFilter.drawQuad();
                    eyesFilter.framePool.unbind();
                    // The mask goes back to the pool once the brighten draw has read it.
                    eyesFilter.framePool.recycle(maskFrame);

                    inputFrame.release();
                    inputFrame = outputFrame;
                }

                if (beEdit.lipsBrightenIntensity > 0.0f) {
                    lipsFilter.lipFilter.setCoordinates(drawRegionCoords, texCoords);
                    lipsFilter.renderer = maskFilter;
                    lipsFilter.bufferPool = texturePool;
                    outputFrame = lipsFilter.apply(inputFrame,
                            frameWidth, frameHeight,
                            beEdit.lipsBrightenIntensity);
                    inputFrame.release();
                    inputFrame = outputFrame;
                }

                if (beEdit.smoothIntensity > 0.0f) {
                    smoothFilter.updateMatrices(drawRegionCoords, texCoords);
                    smoothFilter.overlayProgram = maskFilter;
                    smoothFilter.framePool = texturePool;
                    // Smoothing also takes the face radius computed along with the mesh.
                    outputFrame = smoothFilter.applyFaceMask(
                            inputFrame,
                            frameWidth, frameHeight,
                            faceParams.radius, beEdit.smoothIntensity);
                    inputFrame.release();
                    inputFrame = outputFrame;
                }

                if (beEdit.skinTextureIntensity > 0f) {
                    // Skin texture uses a second parameter set derived from the face mesh
                    // alongside the original one.
                    FaceParamCalculator.FaceParams skinTextureFaceParams = FaceParamCalculator.derive(faceParams);
                    skinTextureFilter.skinProgram.setCoordinates(drawRegionCoords, texCoords);
                    skinTextureFilter.copyProgram = maskFilter;
                    skinTextureFilter.framePool = texturePool;
                    outputFrame = skinTextureFilter.applySkinTexture(
                            inputFrame,
                            frameWidth, frameHeight,
                            beEdit.skinTextureIntensity,
                            faceParams, skinTextureFaceParams);
                    inputFrame.release();
                    inputFrame = outputFrame;
                }

                // One pass handles both highlight and matte, running when either is positive.
                if (beEdit.highlightIntensity > 0.0f || beEdit.matteIntensity > 0.0f) {
                    highlightFilter.updatePoints(drawRegionCoords, texCoords);
                    highlightFilter.renderer = maskFilter;
                    highlightFilter.bufferPool = texturePool;
                    highlightFilter.filterGroup.framebufferPool = texturePool;
                    outputFrame = highlightFilter.apply(inputFrame,
                            frameWidth, frameHeight,
                            beEdit.matteIntensity, beEdit.highlightIntensity);
                    inputFrame.release();
                    inputFrame = outputFrame;
                }

                // The pre-edit frame is blended with the result through diffFilter into a fresh
                // pool frame only when some stage replaced the frame.
                if (!inputFrame.equals(editInput)) {
                    GlTexture frameBuffer = texturePool.acquire(frameWidth, frameHeight);
                    texturePool.bind(frameBuffer);
                    diffFilter.flip = false;
                    diffFilter.draw(editInput.textureId, inputFrame.textureId);
                    texturePool.unbind();

                    inputFrame.release();
                    inputFrame = frameBuffer;
                }
                // Drops the extra reference taken at the start of this edit.
                editInput.release();
            }
        } else {
            input.retain();
            inputFrame = input;
        }
        // Balances the retain taken before the branch; inputFrame holds its own reference.
        input.release();
        // Paired with the release just before the return, so the glow passes can release
        // outputFrame even while it is still inputFrame.
        inputFrame.retain();

        // Skin and tuning intensities are summed over all active edits, not applied per face.
        float skinValue = 0f, tuningValue = 0f;
        for (BeautyEditInfo beEdit : edits) {
            skinValue += beEdit.skinIntensity;
            tuningValue += beEdit.tuningIntensity;
        }

        // The sum is divided by 5 and eased with 1-(1-|x|)^3, keeping its sign. Example: a sum of
        // 2.5 gives 0.5 and then 0.875, while -2.5 gives -0.875.
        skinValue /= 5f;
        skinValue = Math.abs((float) (1f - Math.pow(1f - Math.abs(skinValue), 3f)))
                * (skinValue < 0f ? -1 : 1);
        GlTexture outputFrame;
        // Tone runs only when the eased value differs from zero by more than 1e-5, with strength
        // offset by 0.5, so 0.875 becomes 1.375.
        if (Math.abs(skinValue - 0F) > 1e-5f) {
            toneFilter.strength = skinValue + 0.5F;
            toneFilter.framePool = this.texturePool;

            outputFrame = toneFilter.applyFilter(inputFrame, frameWidth, frameHeight);
            inputFrame.release();
        } else {
            outputFrame = inputFrame;
        }

        // Same easing without sign handling, and the glow runs only for a positive result.
        // Example: a sum of 2.5 gives 0.875, value 0.4375, contrast 0.0625, saturation 1.875 and
        // exposure 0.35.
        tuningValue /= 5f;
        tuningValue = (float) (1f - Math.pow(1f - tuningValue, 3));
        if (tuningValue > 0f) {
            float value = tuningValue * 0.5f;
            float range = 0.5f;

            glowFilterB.setContrast(range - (0f + value));
            // Each of the three passes draws into a new pool frame and releases the previous one,
            // applying contrast, then saturation, then exposure.
            GlTexture frameBuffer = texturePool.acquire(frameWidth, frameHeight);
            texturePool.bind(frameBuffer);
            glowFilterB.drawDefault(outputFrame.textureId);
            texturePool.unbind();
            outputFrame.release();
            outputFrame = frameBuffer;

            glowFilterC.saturation = 2f * (range + value) + 0f;
            frameBuffer = texturePool.acquire(frameWidth, frameHeight);
            texturePool.bind(frameBuffer);
            glowFilterC.drawDefault(outputFrame.textureId);
            texturePool.unbind();
            outputFrame.release();
            outputFrame = frameBuffer;

            glowFilterA.exposure = 0.8f * (range + value) - 0.4f;
            frameBuffer = texturePool.acquire(frameWidth, frameHeight);
            texturePool.bind(frameBuffer);
            glowFilterA.drawDefault(outputFrame.textureId);
            texturePool.unbind();
            outputFrame.release();
            outputFrame = frameBuffer;
        }

        inputFrame.release();
        return outputFrame;
    }

}
