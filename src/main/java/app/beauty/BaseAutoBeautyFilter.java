/*
 * Builds a face mask for one image and runs a beauty filter group over a texture, keeping the
 * group's result in outputTexture. A process call with a bitmap rebuilds the per-image state: a
 * new framebuffer, a new BeautyFilterGroup, and a mask texture that starts from an asset and is
 * redrawn through the face landmarks. Any call with a valid targetTexture then binds that texture
 * into the group and runs its pipeline. An on-finish listener replaces outputTexture with the
 * pipeline's result. The first call must carry a bitmap, because no group exists before one does.
 * The framebuffer, outputTexture and faceInfo fields come from BaseFaceFilter.
 */
package app.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.AssetPathUtil;
import com.velnoza.enhancefox.R;

import app.AppContext;
import beauty.BeautyFilterGroup;
import filter2.FaceMaskFilter;
import filter3.Dimensions;
import filter3.FilterPipeline;
import filter3.GLFilter;
import filtergroup.FilterGroup;
import gl.FrameBuffer;
import gl.GlHelper;
import gl.TextureDrawer;
import gl.filter2.MaskMergeFilter;

public final class BaseAutoBeautyFilter extends BaseFaceFilter {
    public Context context;
    public BeautyFilterGroup pipeline;
    public FaceMaskFilter landmarkFilter;
    /**
     * Built once, on the first process call, from width, height and the output size at that
     * moment; later changes to outputWidth or outputHeight don't rebuild it.
     */
    public Dimensions meshWarp;
    public int width, height;
    /**
     * Size of the most recent non-null bitmap; it stays 0 until a bitmap arrives and is kept
     * through later calls that have none.
     */
    public int bitmapWidth, bitmapHeight;
    /**
     * -1 means no mask texture is held; deleteTexture is called on the old id before every
     * reassignment in process.
     */
    public int maskTextureId = -1;
    public MaskMergeFilter adjustParams = new MaskMergeFilter();

    public BaseAutoBeautyFilter(Context context, int width, int height) {
        super(GlHelper.readShader(R.raw.format_fs_merge));
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void destroy() {
        super.destroy();
        // GL textures and the group are released only once a group has been built; the ids are
        // reset to -1 so a later process or destroy doesn't delete them again.
        if (pipeline != null) {
            try {
                deleteTexture(maskTextureId);
                deleteTexture(outputTexture);
                maskTextureId = -1;
                outputTexture = -1;

                pipeline.release();
                adjustParams.destroy();
                landmarkFilter.destroy();
            } catch (NullPointerException e) {
                Log.e("BaseAutoBeautyFilter", "release: " + e);
            }
        }
    }

    @Override
    public final void process(FaceInfoBean faceInfoBean, Bitmap bitmap, int targetTexture) {
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }
        faceInfo = faceInfoBean;
        if (meshWarp == null) {
            meshWarp = new Dimensions(width, height, outputWidth, outputHeight);
        }
        // A non-null bitmap marks a new image, so every per-image GL object below is recreated; a
        // null bitmap reuses the group and mask built for the last image.
        if (bitmap != null) {
            if (framebuffer != null) {
                framebuffer.release();
            }
            framebuffer = new FrameBuffer();
            if (pipeline != null) {
                // The release deletes the last filter's texture, which outputTexture names.
                pipeline.release();
                outputTexture = -1;
            }
            pipeline = new BeautyFilterGroup(context, meshWarp);
            // The previous mask texture is deleted before each new id is stored, so no texture is
            // left behind from an earlier image.
            deleteTexture(maskTextureId);
            maskTextureId = loadMaskTexture("autobeauty/face_mask_avg2_2.png");
            if (landmarkFilter != null) {
                landmarkFilter.destroy();
            }
            landmarkFilter = new FaceMaskFilter("beauty/landmarks.json");
            framebuffer.bind(outputWidth, outputHeight);
            // The viewport matches the framebuffer size, so the landmark draw covers the whole
            // output area.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);

            // Landmarks are converted into points in output pixel space, so the asset mask is
            // fitted to this face when it is drawn.
            landmarkFilter.updateLandmarks(AppContext.toLandmarkPoints(faceInfoBean.getLandmark(), outputWidth, outputHeight), false);
            landmarkFilter.draw(maskTextureId);
            // The bitmap that createBitmap returns after the landmark draw becomes the new mask
            // texture; the bitmap is recycled at once, so only the texture id remains.
            Bitmap inverseMaskBitmap = createBitmap(outputWidth, outputHeight);
            deleteTexture(maskTextureId);
            maskTextureId = GlHelper.createTexture(inverseMaskBitmap);
            AssetPathUtil.recycleBitmap(inverseMaskBitmap);

            // That mask texture is drawn again with the identity matrix, and the result replaces
            // the mask texture a second time in the same way.
            new TextureDrawer(0).draw(GlHelper.identityMatrix, maskTextureId);

            Bitmap mergeMaskBitmap = createBitmap(outputWidth, outputHeight);
            deleteTexture(maskTextureId);
            maskTextureId = GlHelper.createTexture(mergeMaskBitmap);
            AssetPathUtil.recycleBitmap(mergeMaskBitmap);

            framebuffer.unbind();
            framebuffer.release();
        }

        // These are set on every call, so a call without a bitmap passes the previous image size,
        // or 0 if no bitmap has arrived yet.
        adjustParams.width = bitmapWidth;
        adjustParams.height = bitmapHeight;
        // Nothing runs until a bitmap call has built the group, or when targetTexture is -1.
        if (pipeline != null && targetTexture != -1) {
            if (pipeline.skinToneFilter != null) {
                pipeline.skinToneFilter.bindInput(0, targetTexture);
            }
            if (pipeline.outputFilter != null) {
                pipeline.outputFilter.bindInput(0, targetTexture);
            }

            FilterGroup group = pipeline;
            // Stores the group's result as outputTexture and deletes the previous texture, unless
            // the pipeline returned the same id; deleting it then would remove the live output.
            GLFilter.OnFinishListener listener = new GLFilter.OnFinishListener() {
                @Override
                public void onFinish(int textureId) {
                    if (textureId != outputTexture) {
                        deleteTexture(outputTexture);
                    }
                    outputTexture = textureId;
                }
            };
            FilterPipeline filterPipeline = group.pipeline;
            // The listener is set before each execute because the group, and so its last filter,
            // is rebuilt whenever a bitmap arrives.
            filterPipeline.lastFilter.onFinishListener = listener;
            filterPipeline.execute();
            pipeline.reset();
        }
    }
}
