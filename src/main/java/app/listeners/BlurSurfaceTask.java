/*
 * Drives image loading and GL setup for the blur editor, picked by mode. Mode 1 decodes the source
 * and any saved portrait cutout, settles the image size from the project or the bitmap, and counts
 * faces for a replaced image. It then rebinds the shared BlurRenderer to the texture view and
 * posts BlurTask2 with mode 3. The default mode builds the GL texture and SurfaceTexture, sets
 * glReady, sets up the radius filter for replaced images, and schedules mode 2 one second later.
 * Mode 2 starts segmentation only if the loading dialog is still showing, and mode 0 delegates to
 * BlurActivity.onResize.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Log;

import app.gl.filter2.RadiusBlurFilter;
import app.face.task.DispatchTask;
import thread.TaskExecutor;
import app.util3.BitmapUtil;
import app.util3.BlurRenderer;
import util.ThreadUtil;
import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectBlur;
import com.prilaren.ncnn4j.SegHelper;
import com.prilaren.utils.ReminiJniUtil;
import texture.BitmapTextureLoader;

import java.util.Objects;

public final class BlurSurfaceTask implements Runnable {
    public final int mode;
    public final BlurActivity activity;

    public BlurSurfaceTask(BlurActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.mode;
        // Used only in the default branch, as the second argument to getBitmapOptions.
        boolean z2 = false;
        switch (i) {
            case 0:
                BlurActivity.onResize(this.activity);
                return;
            case 1:
                int i2 = 0;
                BlurActivity activity = this.activity;
                // A fresh pick is decoded scaled to maxLengthAfterScale. A history or replaced
                // image is decoded upright from its file without that limit.
                if (!activity.fromHistory && !activity.imageReplaced) {
                    activity.loadedBitmap = BitmapUtil.decodeUriScaled(activity.imagePath, activity.maxLengthAfterScale, new String[]{"png"});
                } else {
                    activity.loadedBitmap = BitmapUtil.decodeFileUpright(activity.imagePath);
                }
                BlurActivity activity2 = this.activity;
                // sourceBitmap starts as the same object as loadedBitmap; the resize log later
                // prints both.
                activity2.sourceBitmap = activity2.loadedBitmap;
                // The saved portrait cutout is reused only when a path exists and the image has
                // not been replaced; a replaced image always starts with a null portrait.
                if (TextUtils.isEmpty(activity2.project.projectBlur.portraitPath) || this.activity.imageReplaced) {
                    this.activity.portraitBitmap = null;
                } else {
                    BlurActivity activity3 = this.activity;
                    activity3.portraitBitmap = BitmapUtil.decodeFileUpright(activity3.project.projectBlur.portraitPath);
                    BlurActivity activity4 = this.activity;
                    // The cleaned bitmap returned by clearLowAlphaPixels replaces the decoded one.
                    activity4.portraitBitmap = BitmapUtil.clearLowAlphaPixels(activity4.portraitBitmap);
                }
                BlurActivity activity5 = this.activity;
                Bitmap bitmap = activity5.sourceBitmap;
                // When decoding fails, control passes to BlurTask mode 3 on the UI thread, and
                // none of the renderer setup below runs.
                if (bitmap == null) {
                    activity5.runOnUiThread(new BlurTask(activity5, 3));
                    return;
                }
                if (!activity5.imageReplaced) {
                    // Album images take their size, crop and matrix from the saved project.
                    // cropApplied is set only when both crop and matrix exist.
                    if (activity5.fromHistory) {
                        ProjectBlur projectBlur = activity5.project.projectBlur;
                        activity5.imageWidth = projectBlur.albumPhotoW;
                        activity5.imageHeight = projectBlur.albumPhotoH;
                        activity5.cropRect = projectBlur.croppedRect;
                        activity5.cropMatrix = projectBlur.matrixValue;
                        if (activity5.cropRect != null && activity5.cropMatrix != null) {
                            activity5.cropApplied = true;
                        }
                    }
                    // The size is still zero for a fresh pick, or for a history project saved
                    // without a size. In that case the size comes from the bitmap, a mutable copy
                    // becomes the mask, the size is stored in the project, and the images are
                    // saved before onBitmapReady.
                    if (activity5.imageWidth == 0 || activity5.imageHeight == 0) {
                        BlurActivity blurActivity = this.activity;
                        blurActivity.maskBitmap = blurActivity.sourceBitmap.copy(blurActivity.sourceBitmap.getConfig(), true);
                        BlurActivity activity6 = this.activity;
                        activity6.imageWidth = activity6.sourceBitmap.getWidth();
                        BlurActivity activity7 = this.activity;
                        activity7.imageHeight = activity7.sourceBitmap.getHeight();
                        ProjectBlur projectBlur2 = this.activity.project.projectBlur;
                        BlurActivity activity8 = this.activity;
                        projectBlur2.albumPhotoW = activity8.imageWidth;
                        projectBlur2.albumPhotoH = activity8.imageHeight;
                        DataManager instance = DataManager.getInstance();
                        BlurActivity activity9 = this.activity;
                        instance.saveBlurImages(activity9.project, activity9.maskBitmap, activity9.sourceBitmap, activity9.sourceBitmap, activity9.portraitBitmap, BlurRenderer.getInstance().cachedBitmap1, BlurRenderer.getInstance().cachedBitmap2, BlurRenderer.getInstance().cachedBitmap3, BlurRenderer.getInstance().cachedBitmap4, BlurRenderer.getInstance().cachedBitmap5);
                        activity5.onBitmapReady(activity5.sourceBitmap);
                    }
                } else {
                    synchronized (activity5) {
                        // Only images over 800 pixels on both sides are halved before face
                        // counting. For example, 1200x900 is counted on a 600x450 thumbnail, while
                        // 1200x700 is counted at full size. The thumbnail is recycled as soon as
                        // the count is read.
                        if (bitmap.getWidth() > 800 && bitmap.getHeight() > 800) {
                            Bitmap bitmap2 = ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                            if (bitmap2 != null) {
                                // The face count is taken from the first element of the array
                                // returned by getFaceCount.
                                i2 = ReminiJniUtil.getFaceCount(bitmap2)[0];
                                if (!bitmap2.isRecycled()) {
                                    bitmap2.recycle();
                                }
                            }
                        } else {
                            i2 = ReminiJniUtil.getFaceCount(bitmap)[0];
                        }
                    }
                    activity5.faceCount = i2;
                    activity5.project.projectBlur.faceCount = activity5.faceCount;
                }
                BlurActivity activity10 = this.activity;
                // A replaced image never sets the size above, so a zero size here falls back to
                // the project's stored album size.
                if (activity10.imageWidth == 0 || activity10.imageHeight == 0) {
                    ProjectBlur projectBlur3 = activity10.project.projectBlur;
                    activity10.imageWidth = projectBlur3.albumPhotoW;
                    activity10.imageHeight = projectBlur3.albumPhotoH;
                }
                BlurActivity blurActivity2 = this.activity;
                StringBuilder h3 = android.support.v4.media.TextHelpers.startBuilder("resize: ");
                h3.append(blurActivity2.sourceBitmap.getWidth());
                h3.append(", ");
                h3.append(blurActivity2.sourceBitmap.getHeight());
                h3.append(" / ");
                h3.append(blurActivity2.loadedBitmap.getWidth());
                h3.append(", ");
                h3.append(blurActivity2.loadedBitmap.getHeight());
                h3.append(" / ");
                h3.append(blurActivity2.previewRect.width);
                h3.append(", ");
                h3.append(blurActivity2.previewRect.height);
                h3.append(" / ");
                h3.append(blurActivity2.frameRect.width);
                h3.append(", ");
                h3.append(blurActivity2.frameRect.height);
                Log.e("BlurActivity", h3.toString());
                BlurRenderer blurRenderer = BlurRenderer.getInstance();
                VideoTextureView videoTextureView = this.activity.textureView;
                Project project = this.activity.project;
                Bitmap bitmap3 = this.activity.sourceBitmap;
                boolean z3 = this.activity.imageReplaced;
                // The singleton renderer is cleared of old bitmaps and given the project, bitmap
                // and view before setRenderer attaches it.
                blurRenderer.recycleAllBitmaps();
                blurRenderer.project = project;
                blurRenderer.sourceBitmap = bitmap3;
                blurRenderer.textureView = videoTextureView;
                videoTextureView.setRenderer(blurRenderer);
                videoTextureView.queueEvent(new com.applovin.exoplayer2.b.a0_2(blurRenderer, bitmap3, videoTextureView, 10));
                // DispatchTask runs in the background with the replaced flag and the project,
                // while BlurTask2 mode 3 is posted separately through TaskExecutor.
                ThreadUtil.runInBackground(new DispatchTask(blurRenderer, z3, project));
                TaskExecutor.post(new BlurTask2(activity5, 3));
                return;
            case 2:
                BlurActivity blurActivity4 = this.activity;
                Bitmap bitmap4 = blurActivity4.loadedBitmap;
                // This mode runs one second after the texture setup. If the loading dialog has
                // closed by then, no SegId is created and no segmentation starts.
                boolean isShowing = blurActivity4.getLoadingDialog().isShowing();
                if (isShowing) {
                    blurActivity4.segId = new SegHelper.SegId();
                    TaskExecutor.execute(new BlurProcessRunnable(blurActivity4, bitmap4, 1));
                    return;
                }
                return;
            default:
                BlurActivity activity11 = this.activity;
                // The GL texture is created from sourceBitmap, and the SurfaceTexture wrapping it
                // is sized to frameRect before the first frame update is requested.
                activity11.originalTexture = BitmapTextureLoader.loadTexture(activity11.sourceBitmap, -1, false);
                BlurActivity activity12 = this.activity;
                SurfaceTexture surfaceTexture = new SurfaceTexture(activity12.originalTexture);
                activity12.surfaceTexture = surfaceTexture;
                activity12.surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, activity12.frameRect.wInt(), activity12.frameRect.hInt());
                activity12.surfaceView.requestFrameUpdate(activity12.surfaceTexture);
                // The portrait bitmap, which may be null, is handed to the renderer as its mask.
                BlurRenderer.getInstance().portraitMaskBitmap = activity12.portraitBitmap;
                // The reload is done: onDrawFrame and the save may use the texture again.
                activity12.glReady = true;
                if (activity12.imageReplaced) {
                    // For a replaced image, the blur centre resets to the middle in normalized
                    // coordinates (0.5, 0.5).
                    RadiusBlurFilter radiusBlurFilter = activity12.radiusFilter;
                    PointF pointF = new PointF(0.5f, 0.5f);
                    Objects.requireNonNull(radiusBlurFilter);
                    radiusBlurFilter.centerX = pointF.x;
                    radiusBlurFilter.centerY = pointF.y;
                    if (!activity12.fromHistory && !activity12.imageReplaced) {
                        z2 = true;
                    }
                    BitmapFactory.Options bitmapOptions = BitmapUtil.getBitmapOptions(activity12.imagePath, z2);
                    float f3 = bitmapOptions.outWidth;
                    float f4 = bitmapOptions.outHeight;
                    // The aspect ratio comes from the file's decoded bounds. The filter width
                    // stays 1 and its height becomes 1 / aspect; for example, 4000x3000 gives
                    // 1.333 and a height of 0.75.
                    activity12.aspectRatio = f3 / f4;
                    RadiusBlurFilter radiusBlurFilter2 = activity12.radiusFilter;
                    float f5 = activity12.aspectRatio;
                    radiusBlurFilter2.width = 1.0f;
                    radiusBlurFilter2.height = 1.0f / f5;
                }
                // This schedules mode 2, the segmentation start, 1000 ms after GL setup.
                TaskExecutor.postDelayed(new BlurSurfaceTask(activity12, 2), 1000L);
                return;
        }
    }
}
