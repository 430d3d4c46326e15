/*
 * Builds a face mask for one image and runs a FaceShapeFilter group over a texture, keeping the
 * group's result in outputTexture. A process call with a bitmap rebuilds the framebuffer, the
 * group (which takes the bitmap itself) and a mask texture that starts from an asset and is
 * redrawn through the face landmarks. Any call with a valid targetTexture then binds that texture
 * into the group's warp and final filters and runs the pipeline. An EventRelay of type 0 receives
 * the result and swaps it into outputTexture. The first call must carry a bitmap, because no group
 * exists before one does.
 */
package app.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.AssetPathUtil;
import com.velnoza.enhancefox.R;

import app.AppContext;
import beauty.FaceShapeFilter;
import filter2.FaceMaskFilter;
import filter3.Dimensions;
import filter3.FilterPipeline;
import filtergroup.FilterGroup;
import gl.FrameBuffer;
import gl.GlHelper;
import gl.TextureDrawer;
import gl.filter2.MaskMergeFilter;

public final class FaceMergeFilter extends BaseFaceFilter {
    public Context context;
    public Dimensions meshWarp;
    public FaceMaskFilter landmarkFilter;
    public FaceShapeFilter maskPipeline;
    public int width, height;
    public int bitmapWidth, bitmapHeight;
    public MaskMergeFilter adjustParams = new MaskMergeFilter();
    public int maskTextureId = -1;

    public FaceMergeFilter(Context context, int width, int height) {
        super(GlHelper.readShader(R.raw.format_fs_merge));
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void destroy() {
        super.destroy();
        // The textures and the group are released only once a group exists, while adjustParams and
        // landmarkFilter are each destroyed on their own null checks. Resetting ids to -1 keeps a
        // repeat destroy from deleting them twice.
        if (maskPipeline != null) {
            deleteTexture(maskTextureId);
            deleteTexture(outputTexture);
            maskTextureId = -1;
            outputTexture = -1;
            maskPipeline.release();
        }
        if (adjustParams != null) {
            adjustParams.destroy();
        }
        if (landmarkFilter != null) {
            landmarkFilter.destroy();
        }
    }

    @Override
    public final void process(FaceInfoBean faceInfoBean, Bitmap bitmap, int targetTexture) {
        faceInfo = faceInfoBean;
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }
        // Built once from width, height and the output size at the first call; later output size
        // changes don't rebuild it.
        if (meshWarp == null) {
            meshWarp = new Dimensions(width, height, outputWidth, outputHeight);
        }
        // The group is built from the bitmap, so each new image needs a new group; a null bitmap
        // reuses the previous group and mask.
        if (bitmap != null) {
            if (framebuffer != null) {
                framebuffer.release();
            }
            framebuffer = new FrameBuffer();
            if (maskPipeline != null) {
                // The release deletes the last filter's texture, which outputTexture names.
                maskPipeline.release();
                outputTexture = -1;
            }
            maskPipeline = new FaceShapeFilter(context, meshWarp, bitmap);
            // The previous mask texture is deleted before each new id is stored, so no texture is
            // left behind from an earlier image.
            deleteTexture(maskTextureId);
            maskTextureId = loadMaskTexture("autobeauty/face_mask_avg2_2.png");
            if (landmarkFilter != null) {
                landmarkFilter.destroy();
            }
            landmarkFilter = new FaceMaskFilter("beauty/landmarks.json");
            framebuffer.bind(outputWidth, outputHeight);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);

            // Landmarks are mapped into output pixel space, so the asset mask is fitted to this
            // face when drawn into the framebuffer.
            landmarkFilter.updateLandmarks(AppContext.toLandmarkPoints(faceInfoBean.getLandmark(), outputWidth, outputHeight), false);
            landmarkFilter.draw(maskTextureId);
            // The bitmap that createBitmap returns after each draw replaces the mask texture and
            // is recycled at once; the second pass redraws the mask with the identity matrix.
            Bitmap inverseMaskBitmap = createBitmap(outputWidth, outputHeight);
            deleteTexture(maskTextureId);
            maskTextureId = GlHelper.createTexture(inverseMaskBitmap);
            AssetPathUtil.recycleBitmap(inverseMaskBitmap);

            new TextureDrawer(0).draw(GlHelper.identityMatrix, maskTextureId);

            Bitmap mergeMaskBitmap = createBitmap(outputWidth, outputHeight);
            deleteTexture(maskTextureId);
            maskTextureId = GlHelper.createTexture(mergeMaskBitmap);
            AssetPathUtil.recycleBitmap(mergeMaskBitmap);

            framebuffer.unbind();
            framebuffer.release();
        }

        // These are set on every call, so calls without a bitmap reuse the last image size, or 0
        // before any bitmap.
        adjustParams.width = bitmapWidth;
        adjustParams.height = bitmapHeight;
        // Nothing runs before a bitmap call has built the group, or when targetTexture is -1.
        if (maskPipeline != null && targetTexture != -1) {
            if (maskPipeline.warpFilter != null) {
                maskPipeline.warpFilter.bindInput(0, targetTexture);
            }
            if (maskPipeline.finalFilter != null) {
                maskPipeline.finalFilter.bindInput(0, targetTexture);
            }

            FilterGroup group = maskPipeline;
            FilterPipeline filterPipeline = group.pipeline;
            // The relay is attached before each execute because the group and its last filter are
            // replaced whenever a bitmap arrives; without it outputTexture would never change.
            filterPipeline.lastFilter.onFinishListener = new EventRelay(this, 0);
            filterPipeline.execute();
            maskPipeline.reset();
        }
    }
}
