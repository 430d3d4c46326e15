/*
 * Evens skin tone within a face mask. process, given a bitmap, builds an even-tone filter for that
 * bitmap and a mask texture: a mask asset is drawn through landmark-driven geometry into a frame
 * buffer and read back. Every call with a valid texture then binds that texture to the tone
 * filter's shader stages and runs its pipeline. render refreshes that pass, then blends the input,
 * outputTexture and the mask with a strength through maskMerge.
 */
package app.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.applovin.exoplayer2.a.r_2;
import com.velnoza.enhancefox.R;

import beauty.EvenSkinToneFilter;
import common.AppContext;
import filter2.FaceMaskFilter;
import filter3.Dimensions;
import filter3.FilterPipeline;
import filter3.GLFilter;
import gl.filter2.MaskMergeFilter;
import gl.FrameBuffer;
import gl.GlHelper;
import gl.TextureDrawer;

import com.welnolix.perfectme.util.AssetPathUtil;

public final class MergeFilter extends BaseFaceFilter {
    public EvenSkinToneFilter mergeFilter;
    public int maskTexture = -1;
    public int imageWidth;
    public int imageHeight;
    public FaceMaskFilter landmarkMask;
    public MaskMergeFilter maskMerge = new MaskMergeFilter();
    public Dimensions frameSize;
    public Context context;
    public int targetWidth;
    public int targetHeight;

    public MergeFilter(Context context, int glWidth, int glHeight) {
        super(GlHelper.readRawShader(R.raw.format_fs_merge));
        this.context = context;
        targetWidth = glWidth;
        targetHeight = glHeight;
    }

    @Override
    public final void destroy() {
        super.destroy();
        if (mergeFilter != null) {
            deleteTexture(maskTexture);
            deleteTexture(outputTexture);
            maskTexture = -1;
            outputTexture = -1;
            mergeFilter.release();
            maskMerge.destroy();
        }
        if (landmarkMask != null) {
            landmarkMask.destroy();
        }
    }

    @Override
    public final void process(FaceInfoBean faceInfo, Bitmap bitmap, int textureId) {
        if (bitmap != null) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
        this.faceInfo = faceInfo;
        // frameSize is made once, from the first sizes seen; later images of other sizes keep it.
        if (frameSize == null) {
            frameSize = new Dimensions(
                    targetWidth,
                    targetHeight,
                    imageWidth,
                    imageHeight
            );
        }
        if (bitmap != null) {
            if (framebuffer != null) {
                framebuffer.release();
            }

            framebuffer = new FrameBuffer();

            mergeFilter = new EvenSkinToneFilter(
                    context,
                    frameSize,
                    bitmap);

            deleteTexture(maskTexture);
            // The asset mask is only the draw input here; it is replaced by the landmark-shaped
            // capture below.
            maskTexture = loadMaskTexture("autobeauty/face_mask_2.png");
            landmarkMask = new FaceMaskFilter("beauty/landmarks_pr_mask_1.json");

            framebuffer.begin(imageWidth, imageHeight);
            GLES20.glViewport(0, 0, imageWidth, imageHeight);
            // Landmarks are scaled to the image size before the mask shape is updated, so the mask
            // lines up with this image.
            landmarkMask.updateLandmarks(AppContext.scaleLandmarks(faceInfo.getLandmark(), imageWidth, imageHeight), false);
            landmarkMask.draw(maskTexture);
            // The landmark-shaped mask is captured from the bound frame buffer and uploaded as the
            // new mask texture, and the asset texture is freed.
            Bitmap textureBitmap = createBitmap(imageWidth, imageHeight);
            deleteTexture(maskTexture);
            maskTexture = GlHelper.createTexture(textureBitmap);

            // The mask is drawn once more and captured again, and this second upload is the mask
            // that is kept.
            TextureDrawer drawer2 = new TextureDrawer(0);
            drawer2.draw(GlHelper.textureBuffer, maskTexture);

            Bitmap textureBitmap2 = createBitmap(imageWidth, imageHeight);
            deleteTexture(maskTexture);
            maskTexture = GlHelper.createTexture(textureBitmap2);

            AssetPathUtil.recycle(textureBitmap2);
            framebuffer.end();
            framebuffer.release();
        }

        // maskMerge always works at the size of the last bitmap given.
        maskMerge.width = imageWidth;
        maskMerge.height = imageHeight;

        // Skipped until a bitmap call has built mergeFilter, or when textureId is -1.
        if (mergeFilter != null && textureId != -1) {
            GLFilter glFilter = mergeFilter.skinShader;
            if (glFilter != null) {
                glFilter.bindInput(0, textureId);
            }
            glFilter = mergeFilter.faceFilter;
            if (glFilter != null) {
                glFilter.bindInput(0, textureId);
            }
            FilterPipeline pipeline = mergeFilter.pipeline;
            pipeline.lastFilter.onFinishListener = new r_2(MergeFilter.this,
                    textureId, 2);
            pipeline.execute();
            mergeFilter.reset();
        }
    }

    /**
     * If any step throws, the image is left as it was by returning textureId.
     */
    public final int render(int textureId, float strength, gl.FrameBuffer fbo) {
        try {
            Log.e("testData", "getTexture: even strength " + strength);
            // A null bitmap reruns only the tone pipeline on textureId; the mask from the last
            // bitmap call is reused.
            process(faceInfo, null, textureId);
            return maskMerge.process(textureId, outputTexture, maskTexture, true, strength, fbo);
        } catch (Exception e) {
            return textureId;
        }
    }

}
