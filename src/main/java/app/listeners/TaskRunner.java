/*
 * Runs one of many deferred jobs chosen by an action code, using three untyped slots (target,
 * first, second) whose types depend on that code. run() switches on the code, casts the slots and
 * does the work: loading an album photo, setting share-page backgrounds, sharing a face video,
 * showing a save tip, starting censoring, cutting photos out of an image with segmentation and
 * perspective warps, forwarding purchase and server queries, tearing down a media player, or
 * finishing a video export. The caller picks the code and must fill each slot with the matching
 * type, or the cast throws ClassCastException when the task runs. Several branches hand follow-up
 * work to the main thread or to a view's queue rather than touching the UI directly.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import app.core.CensorHelper;
import analytics.AnalyticsHelper;
import app.dialog.base.BaseDialog;
import app.dialog2.LoadingDialog2;
import app.editor.RotationDetector;
import app.export.EndCause;
import app.export.VideoExporter;
import app.face.task.UiDispatchTask;
import app.pixel.PixelFormat;
import app.util3.BitmapUtil;
import app.util3.GeometryUtil;
import app.util3.ImageFilters;
import app.util3.MediaUtil;
import app.util3.QuadDetector;
import app.util3.ThreadUtil;
import app.util3.SavedDialogs;
import app.vision.FaceUtils;
import listener2.Releasable;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowDialogTask;
import com.velnoza.enhancefox.activity.album.AlbumShowSaveTaskRunnable;
import com.velnoza.enhancefox.activity.album.AlbumShowTaskRunnable;
import com.velnoza.enhancefox.activity.album.ActivityActionRunnable;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateShareActivity;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.album.PhotoCutResult;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.VideoServerManager;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.prilaren.jni.segment.SegmentHelper;
import com.prilaren.utils.EncryptShaderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run(); any value outside 0 to 12 falls into the default branch, which
     * finishes a video export.
     */
    public final int action;
    /**
     * The object the branch acts on; its type changes per action, for example an AlbumActivity for
     * 0 and a PhotoCutManager for 6.
     */
    public final Object target;
    /**
     * First argument of the branch, such as the Photo for 0, the source Bitmap for 6, or the
     * EndCause for the default branch.
     */
    public final Object first;
    /**
     * Second argument of the branch, such as the Intent for 0, the cut callback for 6 (may be
     * null), or the optional Releasable for 12.
     */
    public final Object second;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                {
                    AlbumActivity activity = (AlbumActivity) this.target;
                    Photo photo = (Photo) this.first;
                    Intent intent = (Intent) this.second;
                    // An unreadable or invalid image file ends the task with onFileNotExist, and
                    // nothing else is posted.
                    if (!BitmapUtil.isImageFileValid(photo.getPath())) {
                        activity.onFileNotExist();
                    } else {
                        String[] formats = {"png"};
                        long startTime = System.currentTimeMillis();
                        int[] size = new int[2];
                        BitmapUtil.readImageSize(photo.getPath(), size);
                        // The decode target is the image's longer side capped by the memory-based
                        // limit; a 6000x4000 photo with a 4096 limit decodes at 4096.
                        int maxSize = Math.min(Math.max(size[0], size[1]), activity.getMaxSizeByMemory4096());
                        // large images take a while, so the progress ui is shown first
                        boolean isLarge = Math.max(size[0], size[1]) > activity.getMaxSizeByMemory4096() * 1.5F;
                        // The threshold is 1.5 times the limit, so with 4096 it is 6144: the 6000
                        // px photo is not large, an 8000 px one is and gets action 7 posted before
                        // decoding starts.
                        if (isLarge) {
                            ThreadUtil.postToMain(new AlbumTask(activity, 7));
                        }
                        // A failed load also reports a missing file; on success the main-thread
                        // follow-up receives isLarge and the start time taken before decoding.
                        if (!activity.loadAndAttachBitmap(intent, formats, photo.getPath(), maxSize)) {
                            activity.onFileNotExist();
                        } else {
                            ThreadUtil.postToMain(new AlbumStartTask2(activity, isLarge, startTime, intent, 3));
                        }
                    }
                    return;
                }
            case 1:
                // The background is only set while the activity is neither destroyed nor
                // finishing, so a late decode result is dropped instead of touching a dead window.
                if (!((EhVideoShareActivity) this.target).isDestroyed() && !((EhVideoShareActivity) this.target).isFinishing()) {
                    ((View) this.first).setBackground(new BitmapDrawable(((EhVideoShareActivity) this.target).getResources(), (Bitmap) this.second));
                    return;
                }
                return;
            case 2:
                // The exported loop video is produced once and cached in shareUri; later shares
                // reuse it without exporting again.
                if (((FaceAnimFinishActivity) this.target).shareUri == null) {
                    ((FaceAnimFinishActivity) this.target).shareUri = FaceUtils.exportLoopVideo((FaceAnimFinishActivity) this.target, ((FaceAnimFinishActivity) this.target).project.projectFaceAnim).first;
                }
                AnalyticsHelper.logEventWithValue("FA保存页_分享", "2.7");
                FaceUtils.shareVideo((FaceAnimFinishActivity) this.target, ((FaceAnimFinishActivity) this.target).shareUri);
                ((View) this.first).post(new UiDispatchTask((View) this.first, (LoadingDialog2) this.second, 14));
                return;
            case 3:
                {
                    AlbumFaFinishActivity activity = (AlbumFaFinishActivity) this.target;
                    View view = (View) this.first;
                    BaseDialog dialog = (LoadingDialog2) this.second;
                    // The button is re-enabled and the dialog dismissed on every run, whether or
                    // not a tip is shown afterwards.
                    view.setEnabled(true);
                    dialog.dismiss();
                    if (activity.saveResult != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        // The tip view is built on first use and kept in the activity, so later
                        // saves only make it visible again.
                        if (activity.tipView == null) {
                            activity.tipView = SavedDialogs.showSavedDialogWithText(activity, activity.saveResult.message, activity.binding.rootView);
                        }
                        activity.tipView.setVisibility(View.VISIBLE);
                        // Action 12 of DispatchRunnable runs one second after the tip appears.
                        activity.tipView.postDelayed(new DispatchRunnable(activity, 12), 1000L);
                    }
                    return;
                }
            case 4:
                {
                    AlbumShowActivity activity = (AlbumShowActivity) this.target;
                    String path = (String) this.first;
                    Bitmap bitmap = (Bitmap) this.second;
                    AlbumShowDialogTask dialogTask = new AlbumShowDialogTask(activity, 4);
                    AlbumShowTaskRunnable showTask = new AlbumShowTaskRunnable(activity, 6);
                    ActivityActionRunnable actionTask = new ActivityActionRunnable(activity, null, 0);
                    // The censor step gets the image path, the current project and the bitmap,
                    // together with three tasks built from the activity; the save task wraps the
                    // show task so both share the same activity.
                    CensorHelper.applyCensor(path, activity.currentProject, bitmap, dialogTask,
                            new AlbumShowSaveTaskRunnable(activity, showTask, 0), actionTask);
                    return;
                }
            case 5:
                if (!((FrameRateShareActivity) this.target).isDestroyed() && !((FrameRateShareActivity) this.target).isFinishing()) {
                    ((View) this.first).setBackground(new BitmapDrawable(((FrameRateShareActivity) this.target).getResources(), (Bitmap) this.second));
                    return;
                }
                return;
            case 6:
                {
                    PhotoCutManager manager = (PhotoCutManager) this.target;
                    Bitmap source = (Bitmap) this.first;
                    PhotoCutManager.PhotoCutCallback photoCutCallback = (PhotoCutManager.PhotoCutCallback) this.second;
                    // The native segmentation model is created, applied and destroyed inside this
                    // branch, so no native handle outlives the call.
                    long segModel = SegmentHelper.nativeCreateSegModel(201,
                            EncryptShaderUtil.instance.getBinFromAsset("segment/fb88098e8270f3ab.dat"));
                    int id = PixelFormat.PIXEL_RGBA.getId();
                    // The mask has the source's exact size and the RGBA format id is passed to the
                    // native call.
                    Bitmap mask = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                    SegmentHelper.nativeApplySegModel2(segModel, source, source.getWidth(), source.getHeight(), id,
                            mask, mask.getWidth(), mask.getHeight(), new int[0], false);
                    SegmentHelper.nativeDestroySegModel(segModel);
                    // The mask is rescaled so its longer side is 512: a 4000x3000 mask uses scale
                    // 0.128 and becomes 512x384; a mask smaller than 512 is scaled up.
                    float maskScale = 512.0F / Math.max(mask.getWidth(), mask.getHeight());
                    Bitmap smallMask = Bitmap.createScaledBitmap(mask, (int) (mask.getWidth() * maskScale),
                            (int) (mask.getHeight() * maskScale), false);
                    // createScaledBitmap can return its input when the size does not change, so
                    // the full mask is only recycled when a new bitmap came back.
                    if (smallMask != mask) {
                        BitmapUtil.recycleBitmap(mask);
                    }
                    ArrayList<PhotoCutResult> results = new ArrayList<>();
                    Mat sourceMat = new Mat();
                    Utils.bitmapToMat(source, sourceMat, false);
                    // Two detection passes run over the small mask, mode 0 with a grid of a
                    // sixteenth and mode 1 with a thirty-second of each side; the last argument
                    // scales 3600 to the mask, giving 460 for a 512 mask of a 4000-wide source.
                    List<MatOfPoint2f> coarseQuads = QuadDetector.detectQuads(smallMask, 0, smallMask.getWidth() / 16,
                            smallMask.getHeight() / 16, (int) (smallMask.getWidth() * 3600.0F / source.getWidth()));
                    List<MatOfPoint2f> fineQuads = QuadDetector.detectQuads(smallMask, 1, smallMask.getWidth() / 32,
                            smallMask.getHeight() / 32, (int) (smallMask.getWidth() * 3600.0F / source.getWidth()));
                    // The closeness radius is a twelfth of the mask's longer side, 42 px for 512.
                    int nearDistance = Math.max(smallMask.getWidth(), smallMask.getHeight()) / 12;
                    ArrayList<MatOfPoint2f> quads = new ArrayList<>(coarseQuads);
                    ArrayList<Point> coarseCorners = new ArrayList<>();
                    for (MatOfPoint2f quad : coarseQuads) {
                        coarseCorners.addAll(quad.toList());
                    }
                    // a fine quad is only added when its four corners don't all match coarse corners
                    int matched = 0;
                    // Each fine corner adds at most one to matched because of the break, so
                    // matched runs from 0 to 4; it reaches 4 when every corner lies near some
                    // coarse corner, even if those corners come from different coarse quads.
                    for (MatOfPoint2f quad : fineQuads) {
                        for (Point corner : quad.toList()) {
                            for (Point coarseCorner : coarseCorners) {
                                if (QuadDetector.pointDistance(corner, coarseCorner) < nearDistance) {
                                    matched++;
                                    break;
                                }
                            }
                        }
                        if (matched != 4) {
                            quads.add(quad);
                        }
                        matched = 0;
                    }
                    int duplicateDistance = Math.max(smallMask.getWidth(), smallMask.getHeight()) / 12;
                    ArrayList<MatOfPoint2f> duplicates = new ArrayList<>();
                    int index = 0;
                    // drop quads that have a later quad with the same four corners
                    while (index < quads.size()) {
                        MatOfPoint2f quad = quads.get(index);
                        index++;
                        // A quad is only compared with quads after it, so in a group of
                        // near-identical quads every one but the last is marked and the last
                        // survives.
                        for (int other = index; other < quads.size(); other++) {
                            MatOfPoint2f otherQuad = quads.get(other);
                            List<Point> corners = quad.toList();
                            List<Point> otherCorners = otherQuad.toList();
                            int close = 0;
                            for (Point corner : corners) {
                                for (Point otherCorner : otherCorners) {
                                    if (QuadDetector.pointDistance(corner, otherCorner) < duplicateDistance) {
                                        close++;
                                        break;
                                    }
                                }
                            }
                            if (close == 4) {
                                duplicates.add(quad);
                                break;
                            }
                        }
                    }
                    quads.removeAll(duplicates);
                    // back from mask coordinates to source coordinates
                    float scale = source.getWidth() * 1.0F / smallMask.getWidth();
                    for (MatOfPoint2f quad : quads) {
                        double factor = scale;
                        // The four-entry Scalar multiplies both channels of each point, x and y,
                        // writing the result back into the same Mat.
                        Core.multiply(quad, new Scalar(factor, factor, factor, factor), quad);
                    }
                    ArrayList<MatOfPoint> intQuads = new ArrayList<>();
                    Iterator<MatOfPoint2f> iterator = quads.iterator();
                    while (iterator.hasNext()) {
                        Mat quad = iterator.next();
                        MatOfPoint intQuad = new MatOfPoint();
                        // The corners are converted to integer points; the float quads are no
                        // longer needed after this.
                        quad.convertTo(intQuad, CvType.CV_32S);
                        intQuads.add(intQuad);
                    }
                    // The float quads held in the merged list are the same objects as in the
                    // coarse and fine lists, so releasing these two lists frees all of them.
                    for (MatOfPoint2f quad : coarseQuads) {
                        quad.release();
                    }
                    for (MatOfPoint2f quad : fineQuads) {
                        quad.release();
                    }
                    for (MatOfPoint intQuad : intQuads) {
                        List<Point> corners = intQuad.toList();
                        int topLeft;
                        int topRight;
                        int bottomRight;
                        int bottomLeft;
                        // The two mappings read the corner list in cyclic order shifted by one: if
                        // corner 1 sits higher than corner 3, corner 1 is taken as top-left,
                        // otherwise corner 0 is.
                        if (corners.get(1).y < corners.get(3).y) {
                            topLeft = 1;
                            topRight = 0;
                            bottomLeft = 2;
                            bottomRight = 3;
                        } else {
                            topLeft = 0;
                            topRight = 3;
                            bottomLeft = 1;
                            bottomRight = 2;
                        }
                        // Output height is the mean of the left and right sides and width the mean
                        // of the top and bottom; sides of 1000 and 980 give 990.
                        float leftSide = QuadDetector.pointDistance(corners.get(bottomLeft), corners.get(topLeft));
                        int height = (int) ((QuadDetector.pointDistance(corners.get(topRight), corners.get(bottomRight)) + leftSide) / 2.0F);
                        float bottomSide = QuadDetector.pointDistance(corners.get(bottomLeft), corners.get(bottomRight));
                        int width = (int) ((QuadDetector.pointDistance(corners.get(topLeft), corners.get(topRight)) + bottomSide) / 2.0F);
                        int area = width * height;
                        // A cut is kept only with at least 10000 px of area and at least 4 percent
                        // of the source; for 4000x3000 that means 480000 px.
                        if (area >= 10000) {
                            float areaRatio = area * 1.0F / (source.getWidth() * source.getHeight());
                            Log.e("PhotoCutUtil",
                                    "photoCut: " + areaRatio + " " + width + " " + height + " " + source.getWidth() + " "
                                    + source.getHeight());
                            if (!(areaRatio < 0.04F)) {
                                MatOfPoint2f sourceCorners = new MatOfPoint2f();
                                intQuad.convertTo(sourceCorners, CvType.CV_32F);
                                Point[] targetCorners;
                                // The target corners follow the same order as the source list, so
                                // the top-left corner always maps to (0, 0) and the quad is
                                // straightened into a width by height rectangle.
                                if (topLeft == 0) {
                                    targetCorners = new Point[]{new Point(0.0, 0.0), new Point(0.0, height),
                                            new Point(width, height), new Point(width, 0.0)};
                                } else {
                                    targetCorners = new Point[]{new Point(width, 0.0), new Point(0.0, 0.0),
                                            new Point(0.0, height), new Point(width, height)};
                                }
                                MatOfPoint2f targetMat = new MatOfPoint2f(targetCorners);
                                Mat transform = Imgproc.getPerspectiveTransform(sourceCorners, targetMat);
                                Mat warped = new Mat();
                                // The warp reads from the full-resolution source Mat, not the
                                // mask, so the cut keeps the original detail.
                                Imgproc.warpPerspective(sourceMat, warped, transform, new Size(width, height));
                                Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                Utils.matToBitmap(warped, photo);
                                warped.release();
                                transform.release();
                                sourceCorners.release();
                                targetMat.release();
                                // The corners are stored as fractions of the source size, in the
                                // order top-left, top-right, bottom-right, bottom-left, x before
                                // y.
                                float[] points = new float[8];
                                points[0] = (float) corners.get(topLeft).x / source.getWidth();
                                points[1] = (float) corners.get(topLeft).y / source.getHeight();
                                points[2] = (float) corners.get(topRight).x / source.getWidth();
                                points[3] = (float) corners.get(topRight).y / source.getHeight();
                                points[4] = (float) corners.get(bottomRight).x / source.getWidth();
                                points[5] = (float) corners.get(bottomRight).y / source.getHeight();
                                points[6] = (float) corners.get(bottomLeft).x / source.getWidth();
                                points[7] = (float) corners.get(bottomLeft).y / source.getHeight();
                                PhotoCutResult photoCutResult = new PhotoCutResult();
                                photoCutResult.points = points;
                                // Slant is measured on a copy whose longer side is 512, which is
                                // recycled right after unless scaling returned the photo itself.
                                float previewScale = 512.0F / Math.max(photo.getWidth(), photo.getHeight());
                                Bitmap preview = Bitmap.createScaledBitmap(photo, (int) (photo.getWidth() * previewScale),
                                        (int) (photo.getHeight() * previewScale), false);
                                float slant = RotationDetector.detectSlant(preview);
                                if (preview != photo) {
                                    BitmapUtil.recycleBitmap(preview);
                                }
                                photoCutResult.degree = slant;
                                // The bitmap field always holds the filtered unrotated cut, even
                                // when a slant is corrected below.
                                photoCutResult.bitmap = ImageFilters.applyTempFilter(photo);
                                float degree = photoCutResult.degree;
                                if (degree != 0.0F) {
                                    float centerX = photo.getWidth() * 1.0F / 2.0F;
                                    float centerY = photo.getHeight() * 1.0F / 2.0F;
                                    // diagonalAngle is the arctangent of the short side over the
                                    // long side; for 300x400 it is about 36.87 degrees.
                                    double diagonalAngle = (float) Math.atan(Math.min(photo.getHeight() * 1.0F
                                            / photo.getWidth(), photo.getWidth() * 1.0F / photo.getHeight()));
                                    float diagonalDegrees = (float) Math.toDegrees(diagonalAngle);
                                    Matrix matrix = new Matrix();
                                    // zoom so the straightened photo still covers its whole frame
                                    float zoom = (float) (Math.sin(Math.toRadians(Math.abs(degree) + diagonalDegrees)) / Math.sin(diagonalAngle));
                                    // Rotation and zoom both pivot on the photo's center, so the
                                    // content stays centered for the crop that follows.
                                    matrix.postRotate(degree, centerX, centerY);
                                    matrix.postScale(zoom, zoom, centerX, centerY);
                                    // The transformed bitmap is sized to the bounds of the rotated
                                    // and zoomed photo, so the original-size window is cut from
                                    // its middle.
                                    Bitmap rotated = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),
                                            photo.getHeight(), matrix, false);
                                    // The window is first stored as fractions of the rotated
                                    // bitmap and then turned back into pixel offsets and sizes.
                                    GeometryUtil.FloatRect floatRect = new GeometryUtil.FloatRect((rotated.getWidth() - photo.getWidth()) / 2.0F
                                            / rotated.getWidth(),
                                            (rotated.getHeight() - photo.getHeight()) / 2.0F / rotated.getHeight(),
                                            photo.getWidth() * 1.0F / rotated.getWidth(),
                                            photo.getHeight() * 1.0F / rotated.getHeight());
                                    int cropX = (int) (floatRect.x * rotated.getWidth());
                                    int cropY = (int) (floatRect.y * rotated.getHeight());
                                    int cropWidth = (int) (floatRect.width * rotated.getWidth());
                                    int cropHeight = (int) (floatRect.height * rotated.getHeight());
                                    // Offsets are clamped into the bitmap, and a negative width or
                                    // height becomes 1.
                                    if (cropX < 0) {
                                        cropX = 0;
                                    }
                                    if (cropX > rotated.getWidth()) {
                                        cropX = rotated.getWidth();
                                    }
                                    if (cropY < 0) {
                                        cropY = 0;
                                    }
                                    if (cropY > rotated.getHeight()) {
                                        cropY = rotated.getHeight();
                                    }
                                    if (cropWidth < 0) {
                                        cropWidth = 1;
                                    }
                                    if (cropWidth > rotated.getWidth()) {
                                        cropWidth = rotated.getWidth();
                                    }
                                    if (cropHeight < 0) {
                                        cropHeight = 1;
                                    }
                                    if (cropHeight > rotated.getHeight()) {
                                        cropHeight = rotated.getHeight();
                                    }
                                    // Odd crop dimensions are rounded up to the next even number.
                                    if (cropWidth % 2 != 0) {
                                        cropWidth++;
                                    }
                                    if (cropHeight % 2 != 0) {
                                        cropHeight++;
                                    }
                                    Bitmap cropBitmap = BitmapUtil.cropBitmap(rotated, cropX, cropY, cropWidth, cropHeight);
                                    // When the crop returns the rotated bitmap itself it is
                                    // copied, because the rotated bitmap is recycled just below.
                                    if (cropBitmap == rotated) {
                                        cropBitmap = cropBitmap.copy(cropBitmap.getConfig(), true);
                                    }
                                    if (rotated != photo) {
                                        BitmapUtil.recycleBitmap(rotated);
                                    }
                                    // The left result gets the plain filter and the right result
                                    // the low-strength enhancement, both from the crop, which is
                                    // recycled once both exist.
                                    photoCutResult.left = ImageFilters.applyTempFilter(cropBitmap);
                                    photoCutResult.right = ImageFilters.enhance(cropBitmap, null, ImageFilters.createLowEnhanceParam());
                                    BitmapUtil.recycleBitmap(cropBitmap);
                                } else {
                                    photoCutResult.left = ImageFilters.applyTempFilter(photo);
                                    photoCutResult.right = ImageFilters.enhance(photo, null, ImageFilters.createLowEnhanceParam());
                                }
                                // Each kept cut is inserted at the front, so the results end in
                                // reverse order of the detected quads.
                                results.add(0, photoCutResult);
                            }
                        }
                    }
                    for (MatOfPoint intQuad : intQuads) {
                        intQuad.release();
                    }
                    // The unmodified source always goes to index 0, using the same bitmap for all
                    // three images and leaving points null.
                    PhotoCutResult originalResult = new PhotoCutResult();
                    originalResult.bitmap = source;
                    originalResult.left = source;
                    originalResult.right = source;
                    results.add(0, originalResult);
                    sourceMat.release();
                    BitmapUtil.recycleBitmap(smallMask);
                    Project project = manager.project;
                    // Files are only written for a project that exists and is not a model.
                    if (project != null && !project.isModel) {
                        String separator = File.separator;
                        String projectDir = MediaUtil.projectsDir + separator + project.id;
                        String coverPath = projectDir + separator + System.currentTimeMillis() + ".png";
                        // The cover comes from entry 0's right image, which is always the original
                        // source.
                        BitmapUtil.saveBitmap(results.get(0).right, coverPath, "png");
                        for (PhotoCutResult cutResult : results) {
                            // By Java precedence the original entry is skipped whenever any cut
                            // exists, and every entry with an invalid right image is skipped; with
                            // no cuts the original itself is stored.
                            if (results.size() > 1 && cutResult.points == null || !BitmapUtil.isBitmapValid(cutResult.right)) {
                                continue;
                            }
                            // The current time names both the item folder and its image file
                            // inside it.
                            long currentTimeMillis = System.currentTimeMillis();
                            String itemSeparator = File.separator;
                            String imagePath = projectDir + itemSeparator + currentTimeMillis + itemSeparator
                                    + currentTimeMillis + ".png";
                            String itemDir = projectDir + itemSeparator + currentTimeMillis;
                            Log.d("msg2", "saveAlbumBitmap: " + imagePath);
                            // An item is only added to the album after its image was written.
                            if (BitmapUtil.saveBitmap(cutResult.right, imagePath, "png")) {
                                project.projectAlbum.add(itemDir, imagePath, coverPath, cutResult.points);
                            }
                        }
                    }
                    // The save request is queued whether or not files were written in the step
                    // above.
                    DataManager.getInstance().queueProjectSave(manager.project);
                    // The callback is optional and receives the full list, original first.
                    if (photoCutCallback != null) {
                        photoCutCallback.onCutFinished(results);
                    }
                    return;
                }
            case 7:
                ((ProCardPurchaseManager) this.target).restore((String) this.first, (ProCardPurchaseManager.PurchaseListener2) this.second);
                return;
            case 8:
                {
                    ProCardPurchaseManager.PurchaseCallback purchaseCallback = (ProCardPurchaseManager.PurchaseCallback) this.target;
                    String str = (String) this.first;
                    ProCardPurchaseManager.PurchaseListener2 purchaseListener2 = (ProCardPurchaseManager.PurchaseListener2) this.second;
                    // Same restore as action 7, reached through the manager held by the callback.
                    purchaseCallback.manager.restore(str, purchaseListener2);
                    return;
                }
            case 9:
                ((VideoServerManager) this.target).queryStage((String) this.first, (VideoServerManager.StageCallback) this.second);
                return;
            case 10:
                ((VideoServerManager) this.target).queryQueue((String) this.first, (VideoServerManager.QueueCallback) this.second);
                return;
            case 11:
                {
                    VideoServerManager.ResultsRequestCallback requestCallback = (VideoServerManager.ResultsRequestCallback) this.target;
                    List taskIds = (List) this.first;
                    VideoServerManager.MultiResultCallback resultCallback = (VideoServerManager.MultiResultCallback) this.second;
                    // Requests results for several task ids through the manager held by the
                    // request callback.
                    requestCallback.manager.queryMultiResults(taskIds, resultCallback);
                    return;
                }
            case 12:
                {
                    MediaPlayer mediaPlayer = (MediaPlayer) this.first;
                    Releasable releasable = (Releasable) this.second;
                    // Each teardown step swallows its own failure so that reset and release are
                    // still tried; stop is only called while the player is playing.
                    if (mediaPlayer.isPlaying()) {
                        try {
                            mediaPlayer.stop();
                        } catch (Throwable th) {
                        }
                    }
                    try {
                        mediaPlayer.reset();
                    } catch (Throwable th2) {
                    }
                    try {
                        mediaPlayer.release();
                    } catch (Throwable th3) {
                    }
                    // The extra resource is optional and is only released after the player is.
                    if (releasable != null) {
                        releasable.release();
                        return;
                    }
                    return;
                }
            default:
                {
                    VideoExporter videoExporter = (VideoExporter) this.target;
                    EndCause endCause = (EndCause) this.first;
                    Log.e("GLVideoExporter", "notifyEndInEventThreadWithErr: 2222");
                    try {
                        // Waits for render, video encoding, audio encoding and muxing in that
                        // order, clearing each future after it completes.
                        videoExporter.renderFuture.get();
                        videoExporter.renderFuture = null;
                        videoExporter.videoEncodeFuture.get();
                        videoExporter.videoEncodeFuture = null;
                        videoExporter.audioEncodeFuture.get();
                        videoExporter.audioEncodeFuture = null;
                        videoExporter.muxFuture.get();
                        videoExporter.muxFuture = null;
                    } catch (Exception e) {
                        Log.e("GLVideoExporter", "notifyEndInEventThreadWithErr: ", e);
                        endCause = new EndCause(1006, "future.get()未知错误  原notify信息：" + endCause, e);
                    }
                    // The state is reset under stateLock so other threads reading it see the
                    // exporter idle before the callback runs.
                    synchronized (videoExporter.stateLock) {
                        videoExporter.state = 0;
                    }
                    Log.e("GLVideoExporter", "notifyEndInEventThreadWithErr: 3333");
                    Log.e("GLVideoExporter", "notifyEndInEventThreadWithErr: 54444");
                    // The callback gets the export parameters together with the final end cause,
                    // either the one passed in or the replacement.
                    videoExporter.callback.onEnd(videoExporter.exportParams, endCause);
                    return;
                }
        }
    }

    /**
     * The action code comes last in the arguments, after the three slots it selects types for.
     */
    public TaskRunner(Object target, Object first, Object second, int action) {
        this.action = action;
        this.target = target;
        this.first = first;
        this.second = second;
    }
}
