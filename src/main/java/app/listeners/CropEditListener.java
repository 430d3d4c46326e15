/*
 * Handles the crop view's callbacks for CropEditActivity, keeping the image behind the crop window
 * in step with the user's gestures. All shared state lives on the activity: each handler edits
 * activity.imageMatrix with postTranslate or postScale and then hands it to ivCrop with
 * setImageMatrix, while activity.scale keeps the total zoom that onPinch and onHandleReleased
 * compare against their limits. Drags and pinches apply at once. onGestureEnd pulls the image back
 * when a crop corner maps outside the view. onHandleReleased animates a zoom onto the crop window
 * and afterwards locks the crop window's aspect ratio.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import app.util3.GeometryUtil;
import app.util3.ThreadUtil;
import com.velnoza.enhancefox.activity.CropEditActivity;
import com.edmodo.cropper.cropwindow.CropImageView;
import crop.CropHandle;
import com.velnoza.enhancefox.util.DensityUtils;

// listener for the crop image view inside the crop activity.
// moves and scales the image behind the crop window as the user interacts with it
public final class CropEditListener implements CropImageView.CropWindowListener {
    /**
     * Activity whose matrix, views, zoom level and animator every callback reads and overwrites.
     */
    public final CropEditActivity activity;

    public CropEditListener(CropEditActivity activity) {
        this.activity = activity;
    }

    /**
     * moves the image back so that every corner of the crop window lies inside the image
     */
    @Override
    public final void onGestureEnd() {
        // Scratch buffer, reused first for each crop corner and then for the translation applied
        // to the matrix.
        final float[] pts = new float[2];

        final RectF cropWindow6 = activity.ivTransparent.getCroppedRect();

        pts[0] = cropWindow6.left;
        pts[1] = cropWindow6.top;

        // Each corner is mapped with activity.mapTouchPoint and checked against 0 and ivCrop's
        // width or height. A value below 0 is multiplied by activity.scale to give the shift; for
        // example, a mapped x of -4 at scale 2 posts a translation of -8 px.
        final float[] leftTopCrop = activity.mapTouchPoint(pts[0], pts[1]);

        if (leftTopCrop[0] < 0) {

            pts[0] = leftTopCrop[0] * activity.scale;
            pts[1] = 0;

            activity.imageMatrix.postTranslate(pts[0], pts[1]);
        }

        if (leftTopCrop[1] < 0) {

            pts[0] = 0;
            pts[1] = leftTopCrop[1] * activity.scale;

            activity.imageMatrix.postTranslate(pts[0], pts[1]);
        }

        pts[0] = cropWindow6.left;
        pts[1] = cropWindow6.bottom;

        final float[] leftBottomCrop = activity.mapTouchPoint(pts[0], pts[1]);

        if (leftBottomCrop[0] < 0) {

            pts[0] = leftBottomCrop[0] * activity.scale;
            pts[1] = 0;

            activity.imageMatrix.postTranslate(pts[0], pts[1]);
        }

        // An overshoot past the bottom becomes (mapped y - view height) * scale; for example, 1010
        // against a height of 1000 at scale 1.5 shifts the image by 15 px.
        if (leftBottomCrop[1] > activity.ivCrop.getHeight()) {

            pts[0] = 0;
            pts[1] = (leftBottomCrop[1] - activity.ivCrop.getHeight()) * activity.scale;

            activity.imageMatrix.postTranslate(pts[0], pts[1]);
        }

        pts[0] = cropWindow6.right;
        pts[1] = cropWindow6.top;

        final float[] rightTopCrop = activity.mapTouchPoint(pts[0], pts[1]);

        // The same rule applies to the right edge. Each axis of each of the four corners is
        // checked on its own, so one gesture end can post up to eight translations.
        if (rightTopCrop[0] > activity.ivCrop.getWidth()) {

            pts[0] = (rightTopCrop[0] - activity.ivCrop.getWidth()) * activity.scale;
            pts[1] = 0;

            activity.imageMatrix.postTranslate(pts[0], pts[1]);
        }

        if (rightTopCrop[1] < 0) {

            pts[0] = 0;
            pts[1] = rightTopCrop[1] * activity.scale;

            activity.imageMatrix.postTranslate(pts[0], pts[1]);
        }

        pts[0] = cropWindow6.right;
        pts[1] = cropWindow6.bottom;

        final float[] rightBottomCrop = activity.mapTouchPoint(pts[0], pts[1]);

        if (rightBottomCrop[0] > activity.ivCrop.getWidth()) {

            pts[0] = (rightBottomCrop[0] - activity.ivCrop.getWidth()) * activity.scale;
            pts[1] = 0;

            activity.imageMatrix.postTranslate(pts[0], pts[1]);
        }

        if (rightBottomCrop[1] > activity.ivCrop.getHeight()) {

            pts[0] = 0;
            pts[1] = (rightBottomCrop[1] - activity.ivCrop.getHeight()) * activity.scale;

            activity.imageMatrix.postTranslate(pts[0], pts[1]);
        }

        // The matrix is pushed to the view once, after every corner check has been applied.
        activity.ivCrop.setImageMatrix(activity.imageMatrix);
    }

    /**
     * marks the crop as adjusted by the user and computes the crop rect relative to the bitmap
     */
    @Override
    public final void onCropWindowAdjusted() {
        // Records that the crop was set by hand. The aspect-ratio lock is released only when the
        // activity does not require a fixed ratio.
        activity.userSelected = true;

        if (!activity.fixedAspectRatio) {

            activity.ivTransparent.fixAspectRatio = false;
        }

        final RectF cropRect = activity.ivTransparent.getCroppedRect();
        final RectF mappedBounds = activity.ivTransparent.getBitmapRect();

        // Moves the crop rect so that it is measured from the bitmap rect's top-left corner
        // instead of the view's.
        final float relativeLeft = cropRect.left - mappedBounds.left;
        final float relativeTop = cropRect.top - mappedBounds.top;
        final float cropRectWidth = cropRect.width();
        final float cropRectHeight = cropRect.height();
        final RectF relativeCropRect = new RectF(
                relativeLeft, relativeTop, relativeLeft + cropRectWidth, relativeTop + cropRectHeight);

        // Converts the relative rect into fractions of the bitmap size. For example, with the
        // bitmap at left 100 and width 1000, a crop at left 300 with width 200 gives x 0.2 and
        // width 0.2.
        new GeometryUtil.FloatRect(relativeCropRect.left / mappedBounds.width(),
                relativeCropRect.top / mappedBounds.height(),
                relativeCropRect.width() / mappedBounds.width(),
                relativeCropRect.height() / mappedBounds.height());
    }

    /**
     * moves the image by the given offsets
     *
     * @param nudgeX
     *         number of pixels the image is moved horizontally
     * @param nudgeY
     *         number of pixels the image is moved vertically
     */
    @Override
    public final void onDragOutside(final float nudgeX, final float nudgeY) {
        Log.d("msg", "listener.on move()");
        // The offsets are added directly in view pixels, without dividing by the zoom.
        activity.imageMatrix.postTranslate(nudgeX, nudgeY);
        activity.ivCrop.setImageMatrix(activity.imageMatrix);
    }

    /**
     * sets position of four crop window corners
     *
     * @param topLeftX
     *         x-coordinate of top left corner of crop window
     * @param topLeftY
     *         y-coordinate of top left corner of crop window
     * @param bottomRightX
     *         x-coordinate of bottom right corner of crop window
     * @param bottomRightY
     *         y-coordinate of bottom right corner of crop window
     */
    @Override
    public final void onCornersChanged(final float topLeftX, final float topLeftY, final float bottomRightX, final float bottomRightY) {

        // Corner icons are placed in the parent's coordinates by adding ivCrop's left and top.
        // Icons on the left or top edge are pulled back 0.5 dp, and those on the right or bottom
        // edge 20 dp.
        activity.ivCorner1.setX(activity.ivCrop.getLeft() + topLeftX - DensityUtils.dpToPx(0.5f));
        activity.ivCorner1.setY(activity.ivCrop.getTop() + topLeftY - DensityUtils.dpToPx(0.5f));
        activity.ivCorner2.setX(activity.ivCrop.getLeft() + bottomRightX - DensityUtils.dpToPx(20.0f));
        activity.ivCorner2.setY(activity.ivCrop.getTop() + topLeftY - DensityUtils.dpToPx(0.5f));
        activity.ivCorner3.setX(activity.ivCrop.getLeft() + topLeftX - DensityUtils.dpToPx(0.5f));
        activity.ivCorner3.setY(activity.ivCrop.getTop() + bottomRightY - DensityUtils.dpToPx(20.0f));
        activity.ivCorner4.setX(activity.ivCrop.getLeft() + bottomRightX - DensityUtils.dpToPx(20.0f));
        activity.ivCorner4.setY(activity.ivCrop.getTop() + bottomRightY - DensityUtils.dpToPx(20.0f));
    }

    /**
     * zooms the image so that the crop window fills the view, then locks the crop window's aspect ratio
     */
    @Override
    public final void onHandleReleased(final CropHandle handle) {
        Log.d("msg", "listener.on scale()");
        // Releases with no handle do nothing, so neither the zoom nor the aspect-ratio lock
        // happens.
        if (handle == null) return;

        final RectF cropWindow2 = activity.ivTransparent.getCroppedRect();
        //检查宽高能否被0除
        float width = cropWindow2.width(), height = cropWindow2.height();
        if (width == 0 || height == 0)
            return;

        float left = cropWindow2.left, top = cropWindow2.top;
        // The centre of the crop window is the pivot for the zoom, and the start point of the
        // translation to the view centre.
        final float posX = left + cropWindow2.width() / 2;

        final float posY = top + cropWindow2.height() / 2;

        RectF cropWindow3;

        float scale = 1;
        final float cropWindowAspectRatio = width / height;

        // Picks the side that will fill the image. For example, a 200x100 crop has ratio 2;
        // against an imageScale of 1.5 and an imageWidth of 1000, this gives scale 5, and the
        // target rect spans the full view width with a height of 500, centred vertically.
        if (cropWindowAspectRatio > activity.imageScale) {
            scale = activity.imageWidth * 1.f / width;
            cropWindow3 = new RectF(0, (activity.ivCrop.getHeight() - (height * scale)) / 2,
                    activity.ivCrop.getWidth(), (activity.ivCrop.getHeight() + (height * scale)) / 2);
        } else {
            scale = activity.imageHeight * 1.f / height;
            cropWindow3 = new RectF((activity.ivCrop.getWidth() - (scale * width)) / 2,
                    0, (activity.ivCrop.getWidth() + (scale * width)) / 2, activity.ivCrop.getHeight());
        }
        final float zoomFactor = scale;
        Log.d("msg", "totalscale" + activity.scale);
        final float x = posX;
        final float y = posY;
        // The image zooms only while the stored total is below 10. Because the check comes before
        // the multiplication, one release can take the total past 10 (8 * 5 = 40). Otherwise only
        // the crop rect animates.
        if (activity.scale < 10) {
            activity.scale *= zoomFactor;

            final float translateX = activity.ivCrop.getWidth() / 2.0f - posX;

            final float translateY = activity.ivCrop.getHeight() / 2.0f - posY;

            // A snapshot of the matrix before the zoom, handed to ScaleAnimMatrixUpdater together
            // with the start and target crop rects, the factor and the offsets.
            final float[] matrixValues = new float[9];
            activity.imageMatrix.getValues(matrixValues);

            final Matrix nullifyActiveMatrix = new Matrix();

            activity.animator = ValueAnimator.ofFloat(0, 1);
            activity.animator.setDuration(600L);
            activity.animator.start();
            activity.animator.addUpdateListener(new ScaleAnimMatrixUpdater(this,
                    nullifyActiveMatrix, matrixValues, zoomFactor, translateX, translateY, posX, posY, cropWindow2, cropWindow3));
            activity.animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // When the animation ends, the final zoom around the old crop centre and the
                    // move to the view centre are committed to the matrix.
                    activity.imageMatrix.postScale(zoomFactor, zoomFactor, x, y);
                    activity.imageMatrix.postTranslate(translateX, translateY);
                    activity.ivCrop.setImageMatrix(activity.imageMatrix);
                    // Locks the crop window to the released width and height, each cast to int.
                    activity.ivTransparent.fitAspectRatio((int) width, (int) height);
                    activity.ivTransparent.setFixedAspectRatio(true);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else {
            // Past the zoom limit, the image matrix is left unchanged and only the crop window
            // moves to its target rect.
            activity.animator = ValueAnimator.ofFloat(0, 1);
            activity.animator.setDuration(600L);
            activity.animator.start();
            activity.animator.addUpdateListener(new RectAnimUpdateListener(this, cropWindow2, cropWindow3));
            activity.animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    activity.ivTransparent.fitAspectRatio((int) width, (int) height);
                    activity.ivTransparent.setFixedAspectRatio(true);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }

        Log.d("msg", activity.scale + "");

        // Schedules a further runnable 50 ms later, after both branches.
        ThreadUtil.postDelayed(new androidx.core.widget.c_2(this, 11), 50);
    }

    /**
     * zooms in/out image when user performs zoom gestures, ensuring that user cannot zoom too
     * much in or out
     *
     * @param scaleFactor
     *         zoom setting of the image. greater than 1 zooms in, between 1 and 0 zooms out
     * @param focusPt
     *         point around which the image is zoomed
     */
    @Override
    public final void onPinch(float scaleFactor, final PointF focusPt) {
        Log.d("msg", "listener.on scale(float scale, PointF center)");
        // Zoom-out is ignored only when the total is exactly 1, and zoom-in only when it is above
        // 30. The total can still pass 30, since 29 * 1.1 gives 31.9.
        if ((activity.scale == 1 && scaleFactor < 1) || (activity.scale > 30 && scaleFactor > 1)) {
            return;
        }
        activity.scale *= scaleFactor;
        // When the total drops below 1, it is clamped to 1 and the matrix is divided by its
        // current x scale, around the origin rather than the focus. For example, an MSCALE_X of
        // 0.8 posts a scale of 1.25 on both axes.
        if (activity.scale < 1) {
            activity.scale = 1;
            activity.imageMatrix.getValues(activity.matrixValues);
            activity.imageMatrix.postScale(1 / activity.matrixValues[Matrix.MSCALE_X], 1 / activity.matrixValues[Matrix.MSCALE_X]);
            activity.ivCrop.setImageMatrix(activity.imageMatrix);
        } else {
            activity.imageMatrix.postScale(scaleFactor, scaleFactor, focusPt.x, focusPt.y);
            activity.ivCrop.setImageMatrix(activity.imageMatrix);
        }
    }
}
