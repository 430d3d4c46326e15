/*
 * Smooths the frame inside a face-shaped mask. Each face bitmap builds a new smoothPass and
 * landmarkWarp. landmarkWarp builds a mesh from the landmarks, face rect and angle, and renders a
 * stock mask asset through it into smoothMaskTexture. Each later call with a frame texture feeds
 * the frame to three of smoothPass's sub-filters, once a smoothPass exists. It derives blur radii
 * from the face's share of the output, then runs smoothPass's pipeline, whose last filter stores
 * its output in processedTexture. sizeInfo keeps the last bitmap's size.
 */
package app.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.AssetPathUtil;
import com.velnoza.enhancefox.R;

import beauty.FaceSlimEffect;
import beauty.FaceSmoothFilter;
import filter3.Dimensions;
import filter3.FilterPipeline;
import filter3.GLFilter.OnFinishListener;
import gl.filter2.MergeFilter;
import gl.GlHelper;

// 磨皮
public final class SkinSmoothFilter extends BaseFaceFilter {

    public FaceSlimEffect smoothPass;
    public FaceSmoothFilter landmarkWarp;
    public int bufferWidth;
    public int bufferHeight;
    public Dimensions bufferSize;
    public Context context;
    public int processedTexture = -1;
    public MergeFilter sizeInfo = new MergeFilter();
    /**
     * Stays 0 until landmarkWarp.apply reports a texture; eyeFilter only binds it when it is above
     * 0.
     */
    public int smoothMaskTexture;
    public int imageWidth;
    public int imageHeight;

    public SkinSmoothFilter(Context context, int bufferWidth, int bufferHeight) {
        super(GlHelper.readShader(R.raw.format_fs_smooth));
        this.context = context;
        this.bufferWidth = bufferWidth;
        this.bufferHeight = bufferHeight;
    }


    @Override
    public void destroy() {
        super.destroy();
        if (smoothPass != null) {
            try {
                smoothPass.release();
                if (smoothPass.colorFilter != null) {
                    smoothPass.colorFilter.release(true, true, true);
                    smoothPass.glowFilter.release(true, true, true);
                    smoothPass.mistFilterA.release(true, true, true);
                    smoothPass.mistFilterB.release(true, true, true);
                    smoothPass.eyeFilter.release(true, true, true);
                }
                smoothPass = null;

                landmarkWarp.release();

                deleteTexture(smoothMaskTexture);
                deleteTexture(processedTexture);
                smoothMaskTexture = -1;
                processedTexture = -1;

            } catch (NullPointerException e) {
                Log.e("BaseAutoBeautyFilter", "release: " + e);
            }
        }
    }

    @Override
    public void process(FaceInfoBean faceInfo, Bitmap faceBitmap, int inputTexture) {
        this.faceInfo = faceInfo;
        if (faceBitmap != null) {
            imageWidth = faceBitmap.getWidth();
            imageHeight = faceBitmap.getHeight();
        }
        // Built once, from the constructor's buffer size and the image size known at that call. A
        // first call without a bitmap leaves the image size at 0.
        if (bufferSize == null) {
            this.bufferSize = new Dimensions(bufferWidth, bufferHeight, imageWidth, imageHeight);
        }

        if (faceBitmap != null) {
            smoothPass = new FaceSlimEffect(context, bufferSize);
            landmarkWarp = new FaceSmoothFilter(context, bufferSize, faceBitmap);
            landmarkWarp.computeMesh(faceInfo.getLandmark(),
                    outputWidth, outputHeight, faceInfo.getRectF(), faceInfo.getAngle());

            Bitmap maskBitmap = AssetPathUtil.getBitmapFromAsset("autobeauty/face_mask_avg2_3.png");
            // The callback replaces smoothMaskTexture and deletes the old one only when the id
            // differs. The asset bitmap is recycled once apply returns.
            landmarkWarp.apply(maskBitmap, new OnFinishListener() {
                @Override
                public void onFinish(int texture) {
                    if (texture != smoothMaskTexture) {
                        deleteTexture(smoothMaskTexture);
                    }
                    smoothMaskTexture = texture;
                }
            });
            AssetPathUtil.recycleBitmap(maskBitmap);
        }

        // Frames before any face bitmap, or calls with no texture (-1), skip smoothing.
        if (null != smoothPass && inputTexture != -1) {
            smoothPass.toneScale = 6.0f;
            smoothPass.blendScale = 0.3f;
            smoothPass.glowFilter.addInput(0, inputTexture);
            smoothPass.colorFilter.addInput(0, inputTexture);
            smoothPass.eyeFilter.addInput(0, inputTexture);
            smoothPass.maskId = smoothMaskTexture;
            RectF faceRect = faceInfo.getRectF();
            faceInfo.getAngle();
            // scaleX and scaleY are the face rectangle's fraction of the output width and height.
            smoothPass.scaleX = faceRect.width() / (float) outputWidth;
            smoothPass.scaleY = faceRect.height() / (float) outputHeight;
            OnFinishListener listener = new OnFinishListener() {
                @Override
                public void onFinish(int texture) {
                    if (processedTexture != texture) {
                        deleteTexture(processedTexture);
                    }
                    processedTexture = texture;
                }
            };
            // 按人脸在缓存图中的大小换算模糊半径，最小为 1
            float toneScale = Math.max(1.0f, smoothPass.toneScale);
            Dimensions size = smoothPass.frameSize;
            // Take frameSize as 1080 wide and 1440 high, and a 540 by 540 face in a 1080 by 1440
            // output. Then scaleX is 0.5 and scaleY 0.375, and min(1440*0.5, 1080*0.375) is 405.
            // baseRadius is 405*6/1080 = 2.25. radius uses 405*1.8/1080, about 0.68, which is
            // raised to the floor of 1.
            smoothPass.baseRadius = Math.max(1.0f, Math.min(size.height * smoothPass.scaleX, size.width * smoothPass.scaleY) * toneScale / 1080.0f);
            float detailScale = Math.max(1.0f, smoothPass.toneScale * smoothPass.blendScale);
            Dimensions size1 = smoothPass.frameSize;
            smoothPass.radius = Math.max(1.0f, Math.min(size1.height * smoothPass.scaleX, size1.width * smoothPass.scaleY) * detailScale / 1080.0f);
            float blurRadius = smoothPass.baseRadius;
            // baseRadius sets a vertical step for colorFilter and a horizontal step for
            // glowFilter. Scaled by contrastScale, it sets the same vertical and horizontal split
            // for mistFilterA and mistFilterB.
            smoothPass.colorFilter.widthOffset = 0.0f;
            smoothPass.colorFilter.heightOffset = blurRadius;
            smoothPass.glowFilter.offsetX = blurRadius;
            smoothPass.glowFilter.offsetY = 0.0f;
            float mistStep = blurRadius * smoothPass.contrastScale;
            smoothPass.mistFilterA.widthOffset = 0.0f;
            smoothPass.mistFilterA.heightOffset = mistStep;
            smoothPass.mistFilterB.widthOffset = mistStep;
            smoothPass.mistFilterB.heightOffset = 0.0f;
            int maskId = smoothPass.maskId;
            if (maskId > 0) {
                smoothPass.eyeFilter.addInput(2, maskId);
            }
            smoothPass.eyeFilter.radius = smoothPass.radius;
            smoothPass.eyeFilter.edgeStrength = smoothPass.edgeStrength;
            smoothPass.eyeFilter.glowStrength = smoothPass.glowStrength;
            FilterPipeline pipeline = smoothPass.pipeline;
            // The listener goes on the pipeline's last filter, so only the final stage's output
            // lands in processedTexture. prepare runs after execute.
            pipeline.lastFilter.onFinishListener = listener;
            pipeline.execute();
            smoothPass.prepare();
        }

        // Recorded on every call, so sizeInfo holds the last face bitmap's size, or 0 before any.
        sizeInfo.width = imageWidth;
        sizeInfo.height = imageHeight;
    }

}
