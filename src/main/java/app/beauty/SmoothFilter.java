/*
 * Smooths facial skin in several GPU passes that all run inside process, which needs a non-null
 * bitmap. A face-shape pass gives a blurred copy, and a face-smoothing pass turns a mask asset
 * into a face mask. FaceMorph.spot2 combines both bitmaps with the original, and that result feeds
 * a skin-retouch pipeline whose output is read back and kept as spotTexture. Listeners store each
 * pass's texture in a field that the next step reads right after execute or apply, so each step
 * relies on its listener having run by then. Mask and morph textures are deleted at the end.
 */
package app.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.AssetPathUtil;
import com.welnolix.perfectme.util.FaceMorph;
import com.velnoza.enhancefox.R;

import beauty.FaceShapeEffect;
import beauty.FaceSmoothFilter;
import beauty.SkinRetouchEffect;
import filter3.Dimensions;
import filter3.DilationFilter;
import filter3.FilterPipeline;
import filter3.GLFilter;
import gl.filter2.MergeFilter;
import gl.FrameBuffer;
import gl.GlHelper;
import gl.TextureDrawer;

public final class SmoothFilter extends BaseFaceFilter {
    public Context context;
    public int maskTexture = -1;
    public int spotTexture = -1;
    public Bitmap maskBitmap;
    public TextureDrawer blurFilter;
    public Dimensions frameSize;
    public Bitmap blurredBitmap;
    public SkinRetouchEffect spotFilter;
    public FaceShapeEffect morphFilter;
    public FaceSmoothFilter maskFilter;
    public MergeFilter mergeFilter = new MergeFilter();
    public int morphTexture = -1;
    public int targetWidth;
    public int targetHeight;

    public SmoothFilter(Context context, int glWidth, int glHeight) {
        super(GlHelper.readRawShader(R.raw.format_fs_smooth));
        this.context = context;

        targetWidth = glWidth;
        targetHeight = glHeight;
    }

    @Override
    public final void destroy() {
        super.destroy();

        try {
            // maskFilter being set shows that process has run; if a member is missing, cleanup
            // stops there and the error is logged.
            if (maskFilter != null) {
                maskFilter.release();
                maskFilter = null;
                morphFilter.release();
                morphFilter = null;
                spotFilter.release();
                spotFilter = null;
                blurFilter.release();
                deleteTexture(maskTexture);
                deleteTexture(spotTexture);
                deleteTexture(morphTexture);
                maskTexture = -1;
                spotTexture = -1;
                morphTexture = -1;
            }
        } catch (NullPointerException npe) {
            Log.e("BaseAutoBeautyFilter", "release: " + npe);
        }
    }

    @Override
    public final void process(FaceInfoBean faceInfo, Bitmap bitmap, int textureId) {
        this.faceInfo = faceInfo;
        // Rebuilt on every call from the target size and the current output size.
        frameSize = new Dimensions(
                targetWidth,
                targetHeight,
                outputWidth,
                outputHeight
        );

        morphFilter = new FaceShapeEffect(context, frameSize, bitmap);
        morphFilter.computeMesh(faceInfo.getLandmark(), outputWidth, outputHeight, faceInfo.getRectF(), faceInfo.getAngle());
        FaceShapeEffect morphFilter = this.morphFilter;
        GLFilter.OnFinishListener listener = new GLFilter.OnFinishListener() {
            @Override
            public final void onFinish(int textureId) {
                // Frees the previous spotTexture unless the pipeline handed back that same
                // texture.
                if (textureId != spotTexture) {
                    deleteTexture(spotTexture);
                }
                spotTexture = textureId;
            }
        };
        // The ratio is the smaller scaled side divided by 1080, never below 1. A side of 2160
        // gives 2, so strengths and steps become 10 and 16; a side of 800 gives 1.
        float ratio = Math.max(1.0F, Math.min(morphFilter.frameSize.height * morphFilter.scaleX, morphFilter.frameSize.width * morphFilter.scaleY) / 1080.0F);
        morphFilter.scale = ratio;
        morphFilter.layerOne.setStrength(5.0F * ratio);
        morphFilter.warpOne.stepSize = 5.0F * morphFilter.scale;
        morphFilter.layerTwo.setStrength(8.0F * morphFilter.scale);
        morphFilter.warpTwo.stepSize = 8.0F * morphFilter.scale;
        FilterPipeline pipeline = morphFilter.pipeline;
        pipeline.lastFilter.onFinishListener = listener;
        pipeline.execute();

        // The old frame buffer and drawer are released before new ones replace them.
        if (framebuffer != null) {
            framebuffer.release();
        }
        if (blurFilter != null) {
            blurFilter.release();
        }

        framebuffer = new FrameBuffer();
        framebuffer.begin(outputWidth, outputHeight);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        blurFilter = new TextureDrawer(0);
        // The face-shape output is drawn into the new frame buffer and captured as blurredBitmap.
        blurFilter.draw(null, spotTexture);
        blurredBitmap = createBitmap(outputWidth, outputHeight);
        framebuffer.end();
        framebuffer.release();

        maskFilter = new FaceSmoothFilter(context, frameSize, bitmap);
        maskFilter.computeMesh(faceInfo.getLandmark(), outputWidth, outputHeight, faceInfo.getRectF(), faceInfo.getAngle());
        // maskBitmap is captured inside the callback, so spot2 below needs the callback to have
        // run by the time apply returns.
        maskFilter.apply(
                AssetPathUtil.loadAsset("autobeauty/face_mask_avg2_3.png"),
                new GLFilter.OnFinishListener() {
                    @Override
                    public final void onFinish(int textureId) {
                        maskTexture = textureId;
                        maskBitmap = createBitmap(outputWidth, outputHeight);
                    }
                }
        );

        Bitmap testSpot2Img = FaceMorph.spot2(bitmap, blurredBitmap, maskBitmap);
        spotFilter = new SkinRetouchEffect(context, frameSize, bitmap);
        SkinRetouchEffect skinEffect = this.spotFilter;
        RectF rectF = faceInfo.getRectF();
        faceInfo.getAngle();
        // scaleX and scaleY are the face rectangle's share of the output size; a face 540 wide in
        // an image 1080 wide gives 0.5.
        skinEffect.scaleX = rectF.width() / (float) outputWidth;
        skinEffect.scaleY = rectF.height() / (float) outputHeight;
        skinEffect.faceId = maskTexture;
        GLFilter.OnFinishListener listener2 = new GLFilter.OnFinishListener() {
            @Override
            public final void onFinish(int textureId) {
                morphTexture = textureId;
            }
        };
        SkinRetouchEffect skinEffect2 = skinEffect;
        // The scale is the smaller scaled side divided by 2980, times 2.76. A side of 1490 gives
        // 1.38, so the six layers and the lower warp get 6.9 and the upper warp about 3.59.
        float ratio2 = Math.min(skinEffect2.frameSize.height * skinEffect2.scaleX, skinEffect2.frameSize.width * skinEffect2.scaleY);
        skinEffect2.scale = ratio2 / 2980.0F;
        skinEffect2.scale *= 2.76F;
        skinEffect2.lowerLayer.setStrength(5.0F * skinEffect2.scale);
        skinEffect2.warpLower.stepSize = 5.0F * skinEffect2.scale;
        skinEffect2.layerA.setStrength(5.0F * skinEffect2.scale);
        skinEffect2.layerB.setStrength(5.0F * skinEffect2.scale);
        skinEffect2.layerC.setStrength(5.0F * skinEffect2.scale);
        skinEffect2.layerD.setStrength(5.0F * skinEffect2.scale);
        skinEffect2.layerE.setStrength(5.0F * skinEffect2.scale);
        skinEffect2.layerF.setStrength(5.0F * skinEffect2.scale);
        skinEffect2.upperLayer.setStrength(skinEffect2.scale * 1.3F * 2.0F);
        skinEffect2.warpUpper.stepSize = 1.3F * skinEffect2.scale * 2.0F;
        DilationFilter sBrightnessEffect = skinEffect2.sharpenFilter;
        sBrightnessEffect.strength = 5.0F;
        sBrightnessEffect.bindInput(0, testSpot2Img);
        // faceId is bound only when positive, so an unset mask of -1 is not bound as input 1.
        if (skinEffect2.faceId > 0) {
            skinEffect2.sharpenFilter.bindInput(1, skinEffect2.faceId);
        }
        FilterPipeline pipeline2 = skinEffect2.pipeline;
        pipeline2.lastFilter.onFinishListener = listener2;
        pipeline2.execute();

        // The retouch output is drawn into a fresh frame buffer, captured and uploaded again, so
        // the kept result is a texture made here rather than the pipeline's own.
        framebuffer = new FrameBuffer();
        framebuffer.begin(outputWidth, outputHeight);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);

        TextureDrawer drawer3 = new TextureDrawer(0);
        drawer3.draw(null, morphTexture);
        drawer3.release();

        Bitmap textureBitmap = createBitmap(outputWidth, outputHeight);
        framebuffer.end();
        framebuffer.release();

        spotTexture = GlHelper.createTexture(textureBitmap);

        morphFilter.release();
        spotFilter.release();
        maskFilter.release();
        AssetPathUtil.recycle(textureBitmap);
        AssetPathUtil.recycle(testSpot2Img);
        AssetPathUtil.recycle(maskBitmap);
        AssetPathUtil.recycle(blurredBitmap);


        // mergeFilter is only given its size here; it is not run in this method.
        MergeFilter mergeFilter = this.mergeFilter;
        mergeFilter.width = bitmap.getWidth();
        mergeFilter.height = bitmap.getHeight();

        // Afterwards, mask and morph read as -1 again and spotTexture holds the result.
        deleteTexture(maskTexture);
        deleteTexture(morphTexture);
        maskTexture = -1;
        morphTexture = -1;
    }

}
