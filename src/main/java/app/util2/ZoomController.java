/*
 * Tracks pan and pinch-zoom of a view rectangle centered in a larger container, keeping its four
 * corners in originalPoints and their transformed positions in currentPoints through imageMatrix.
 * Touch input is expected as onTouchDown, then onPointerDown for a second finger, then
 * onTouchMove. Each move pans with damping near the margins and scales within 0.5x to 10x. When a
 * FaceDetectView is attached, touches near its border drag or resize its square instead, and
 * two-finger gestures refit that square to the displayed image. animateToBounds and zoomToRect run
 * animations that report through MatrixListener and ResultCallback. Until initBounds sets
 * originalPoints, animateToBounds returns early and reset skips its matrix work.
 */
package app.util2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Size;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.graphics.drawable.GeneralHelpers;

import com.prilaren.prettyo.model.image.EditMatrix;
import com.prilaren.prettyo.model.image.MatrixPool;
import com.prilaren.prettyo.view.FaceDetectView;

import app.vision.FaceUtils;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;

import util.DateFormatUtils;

public final class ZoomController {
    /**
     * Receives onZoomStart on each pan or pinch move, onMatrixChanged on each settle-animation
     * frame, and onZoomSettled when settling finishes or is skipped, and on reset.
     */
    public MatrixListener listener;

    public FaceDetectView faceDetectView;
    public PointF focusPoint = new PointF();
    public Matrix imageMatrix = new Matrix();
    /**
     * Rebuilt only inside getMappedPoints, so getBaseScale returns whatever scale that method last
     * computed.
     */
    public final Matrix baseMatrix = new Matrix();
    /**
     * Eight floats holding the corners as x,y pairs: top-left, top-right, bottom-right,
     * bottom-left; indices 0, 1, 2 and 5 are the left, top, right and bottom edges.
     */
    public float[] originalPoints;
    /**
     * 0 without a FaceDetectView or after animateToBounds, 1 for one finger on the image, 2 for a
     * two-finger gesture on the image, 3 while dragging the detect square, 4 while resizing it.
     */
    public int touchMode;
    public boolean touchEnabled = true;
    public float[] currentPoints;
    public float downX, downY;
    public float centerX, centerY; // center of container view
    public float offsetX, offsetY;
    public int viewWidth;
    public int viewHeight;
    public int containerWidth;
    public int containerHeight;
    /**
     * Base scale captured when animateToBounds starts; the update listener compares the current
     * base scale against it.
     */
    public float fitScale;
    /**
     * Zoom the settle animation still has to apply; 1 means no scaling step.
     */
    public float scaleFactor;
    /**
     * Total shift the settle animation spreads over its run; the value comes from the edge checks
     * in animateToBounds.
     */
    public float translateDeltaX;
    public float translateDeltaY;
    /**
     * When true, the margins used for settling and damping grow to at least a quarter of the
     * container width and a fifth of its height.
     */
    public boolean restrictToBounds;
    /**
     * Cleared by onTouchMove and reset, so a running settle animation pauses on its next frame and
     * the end listener stays silent.
     */
    public boolean animationEnabled = true;
    public float lastPinchDistance;
    /**
     * Translation the running animation has already posted, so each frame adds only the
     * difference.
     */
    public float lastTranslateX, lastTranslateY;
    public ValueAnimator animator = ValueAnimator.ofFloat(0f, 100f);
    public boolean pointerDown;
    /**
     * When false, the MatrixPool edit matrices are left out of the scale getters and of
     * getMappedPoints.
     */
    public boolean applyEditMatrices = true;

    public Animator.AnimatorListener animatorEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // If a touch interrupted the animation, animationEnabled is false and no settled event
            // is sent.
            if (listener != null && animationEnabled) listener.onZoomSettled();
        }
    };

    public ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // The paused check and the pause call act on the animator field, which animateToBounds
            // replaces on each call.
            if (animator.isPaused()) return;
            if (!animationEnabled) {
                animator.pause();
                return;
            }
            // The animated value runs from 0 to 100. For example, with translateDeltaX 140, frames
            // at 50 and then 80 post 70 and then 42 pixels, for a running total of 112.
            float factor = value / 100f;
            float translateX = factor * translateDeltaX;
            float translateY = factor * translateDeltaY;
            imageMatrix.postTranslate(translateX - lastTranslateX, translateY - lastTranslateY);

            if (scaleFactor > 1) {
                float scale = GeneralHelpers.interpolate(scaleFactor, 1.0f, factor, 1.0f);
                float baseScale = getBaseScale();
                // The scale from interpolate is divided by how far getBaseScale() has moved from
                // fitScale. That method reads baseMatrix, which changes only when getMappedPoints
                // runs, for example from a listener.
                float scaleValue = scale / (baseScale / fitScale);
                imageMatrix.postScale(scaleValue, scaleValue, focusPoint.x + translateX, focusPoint.y + translateY);
            }

            // Corners are remapped after every frame so listeners see the positions of the current
            // matrix.
            currentPoints = originalPoints.clone();
            imageMatrix.mapPoints(currentPoints);
            if (listener != null) listener.onMatrixChanged();

            lastTranslateX = translateX;
            lastTranslateY = translateY;
        }
    };

    public final void animateToBounds() {
        touchMode = 0;
        if (originalPoints == null) {
            return;
        }
        // A fresh animator has no listeners, so the two added below do not pile up across calls.
        animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 100f);
        fitScale = getBaseScale();

        scaleFactor = 1.0f;
        // For example, a base scale of 0.5 gives scaleFactor 2, which brings the image back to fit
        // size. A base scale of 1 or more leaves scaleFactor at 1, so the animation does no
        // scaling.
        if (fitScale < 1f) {
            scaleFactor = 1.0f / fitScale;
        }

        float targetScale = scaleFactor;
        currentPoints = originalPoints.clone();
        // The copy maps the corners as they would sit after the zoom, and the edge deltas below
        // are measured against that position. imageMatrix itself is left unchanged.
        Matrix targetMatrix = new Matrix(imageMatrix);
        if (targetScale > 1) {
            targetMatrix.postScale(targetScale, targetScale, focusPoint.x, focusPoint.y);
        }
        targetMatrix.mapPoints(currentPoints);
        targetMatrix.postScale(1.0f / targetScale, 1.0f / targetScale, focusPoint.x, focusPoint.y);

        float px = offsetX;
        float py = offsetY;
        if (restrictToBounds) // restrict scrolling
        {
            px = Math.max(px, containerWidth / 4f);
            py = Math.max(py, containerHeight / 5f);
        }

        // the right and bottom edges take precedence over the left and top edges
        float deltaX = 0.0f;
        // For example, with a container 1080 wide and px 40, a left edge at 100 gives deltaX -60.
        // If the right edge is also at 900, below 1040, deltaX becomes 140 instead.
        if (currentPoints[0] > px)
            deltaX = px - currentPoints[0];
        if (currentPoints[2] < containerWidth - px)
            deltaX = containerWidth - px - currentPoints[2];
        float deltaY = 0.0f;
        if (currentPoints[1] > py)
            deltaY = py - currentPoints[1];
        if (currentPoints[5] < containerHeight - py)
            deltaY = containerHeight - py - currentPoints[5];
        float[] translateDelta = new float[]{deltaX, deltaY};

        translateDeltaX = translateDelta[0];
        translateDeltaY = translateDelta[1];

        animationEnabled = true;

        // With nothing to move or scale, listeners are told at once and no animation starts.
        if (translateDeltaX == 0.0f && translateDeltaY == 0.0f && !(scaleFactor > 1)) {
            if (listener != null) listener.onZoomSettled();
        } else {
            animator.setDuration(500);
            // The animation's per-frame bookkeeping must start from zero, or the first frame would
            // subtract the previous run's final offset.
            lastTranslateX = 0f;
            lastTranslateY = 0f;
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(animatorUpdateListener);
            animator.start();
            animator.addListener(animatorEndListener);
        }
    }

    public ZoomController() {
    }

    /**
     * preConcat multiplies each edit matrix onto the right of the product. With no list, or
     * applyEditMatrices false, the identity gives 1.
     */
    public final float getMatrixScaleX() {
        Matrix tempMatrix = new Matrix();
        List<EditMatrix> mList = null;
        if (applyEditMatrices) {
            mList = MatrixPool.getInstance().getMatrixList();
        }
        if (mList != null) {
            for (EditMatrix m : mList) {
                tempMatrix.preConcat(m.matrix);
            }
        }
        float[] values = new float[9];
        tempMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public final float getMatrixScaleY() {
        Matrix tempMatrixy = new Matrix();
        List<EditMatrix> mLis = null;
        if (applyEditMatrices) {
            mLis = MatrixPool.getInstance().getMatrixList();
        }
        if (mLis != null) {
            for (EditMatrix m : mLis) {
                tempMatrixy.preConcat(m.matrix);
            }
        }
        float[] values = new float[9];
        tempMatrixy.getValues(values);
        return values[Matrix.MSCALE_Y];
    }

    /**
     * Returns null before initBounds or zoomToRect has created currentPoints. Otherwise it remaps
     * the corners through imageMatrix and then through each edit matrix in list order, and
     * rebuilds baseMatrix as a side effect.
     */
    public final float[] getMappedPoints() {
        if (currentPoints == null) {
            return null;
        }
        currentPoints = originalPoints.clone();
        imageMatrix.mapPoints(currentPoints);

        List<EditMatrix> mList = MatrixPool.getInstance().getMatrixList();
        if (mList != null && applyEditMatrices) {
            for (EditMatrix m : mList) {
                m.matrix.mapPoints(currentPoints);
            }
        }
        RectF rect = new RectF(currentPoints[0], currentPoints[1], currentPoints[2], currentPoints[5]);
        baseMatrix.reset();
        // For example, viewWidth 1000 with edit scale 1 and a mapped width of 1500 gives a base
        // scale of 1.5. The divisor is truncated to an int first.
        float scale = rect.width() / (int) (viewWidth * getMatrixScaleX());
        // When the offsets come from initBounds, the pivot (viewWidth + 2*offsetX)/2 equals half
        // the container width, so scaling happens about the container center.
        baseMatrix.postScale(scale, scale, (viewWidth + offsetX * 2) / 2, (viewHeight + offsetY * 2) / 2);
        baseMatrix.postTranslate(rect.centerX() - (viewWidth + offsetX * 2) / 2, rect.centerY() - (viewHeight + offsetY * 2) / 2);
        return currentPoints;
    }

    /**
     * Only the Y scale is read; callers use it as the uniform zoom of the displayed image.
     */
    public final float getBaseScale() {
        float[] baseV = new float[9];
        baseMatrix.getValues(baseV);
        return baseV[Matrix.MSCALE_Y];
    }

    /**
     * Maps the container center through imageMatrix and returns how far it moved horizontally.
     */
    public final float getTranslateX() {
        float[] mapP = new float[]{containerWidth / 2f, containerHeight / 2f};
        imageMatrix.mapPoints(mapP);
        return mapP[0] - containerWidth / 2f;
    }

    public final float getTranslateY() {
        float[] mapP = new float[]{containerWidth / 2f, containerHeight / 2f};
        imageMatrix.mapPoints(mapP);
        return mapP[1] - containerHeight / 2f;
    }

    /**
     * View size multiplied by the edit-matrix scales, truncated to whole pixels.
     */
    public final Size getDisplaySize() {
        return new Size((int) (viewWidth * getMatrixScaleX()), (int) (viewHeight * getMatrixScaleY()));
    }

    public final void reset() {
        // Clearing the flag makes any running settle animation pause. baseMatrix is not reset
        // here.
        animationEnabled = false;
        if (listener != null) listener.onZoomSettled();
        if (originalPoints != null) {
            imageMatrix.reset();
            currentPoints = originalPoints.clone();
            imageMatrix.mapPoints(currentPoints);
        }
    }

    /**
     * Runs only while originalPoints is null. For example, a container of 1080x1920 with a view of
     * 1000x1500 gives offsetX 40 and offsetY 210.
     */
    public final void initBounds(int width, int height, int vWidth, int vHeight) {
        if (!isInitialized()) {
            viewWidth = vWidth;
            viewHeight = vHeight;
            containerWidth = width;
            containerHeight = height;
            offsetX = (width - vWidth) / 2f;
            offsetY = (height - vHeight) / 2f;
            centerX = containerWidth / 2f;
            centerY = containerHeight / 2f;
            imageMatrix.reset();
            originalPoints = new float[]{offsetX, offsetY, vWidth + offsetX, offsetY, vWidth + offsetX, vHeight + offsetY, offsetX, vHeight + offsetY};
            currentPoints = originalPoints.clone();
        }
    }

    public final void zoomToRect(@NonNull RectF displayRect, float maxZoom, @Nullable ResultCallback callback) {
        if (originalPoints == null) {
            originalPoints = new float[]{offsetX, offsetY, viewWidth + offsetX, offsetY, viewWidth + offsetX, viewHeight + offsetY, offsetX, viewHeight + offsetY};
        }
        if (currentPoints == null || currentPoints.length < 9) {
            currentPoints = new float[9];
        } else {
            Arrays.fill(currentPoints, 0f);
        }

        // displayRect is expected in fractions of the view, for example 0 to 1. Its center is
        // converted to container pixels.
        float centerX = viewWidth * ((displayRect.left + displayRect.right) * 0.5f) + offsetX;
        float centerY = viewHeight * ((displayRect.top + displayRect.bottom) * 0.5f) + offsetY;

        float transX = containerWidth / 2f - centerX;
        // The vertical shift has the opposite sign to the horizontal one. Both values go to
        // BitmapZoomListener unchanged.
        float transY = -(containerHeight / 2f - centerY);
        // For example, in a 1080x1920 container with a 1000x1500 view, a rect 0.25 wide and 0.2
        // high gives 4.32 and 6.4. The smaller, 4.32, is then capped by maxZoom and kept at least
        // 1.
        float maxWidthScale = containerWidth / (displayRect.width() * viewWidth);
        float mayHeightScale = containerHeight / (displayRect.height() * viewHeight);
        float widthScale = Math.min(maxWidthScale, mayHeightScale);

        float maxScale = Math.min(maxZoom, widthScale);

        maxScale = Math.max(maxScale, 1f);
        // A zoom of about 1 needs no animation, so success is reported at once.
        if (Math.abs(maxScale - 1f) < 0.001) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }

        float[] scaleValue = new float[1];

        // The listener reaches the callback through a SoftReference, so the running animation does
        // not keep it strongly reachable.
        SoftReference<ResultCallback> refCallback = new SoftReference<>(callback);

        // This animator is local rather than the field, so animateToBounds cannot cancel it.
        // AnimatorCleanupListener detaches both listeners when it ends.
        ValueAnimator animator = ValueAnimator.ofFloat(0.16f, 1f);
        animator.setDuration(400);
        animator.addUpdateListener(new BitmapZoomListener(this, scaleValue, maxScale, centerX, centerY, transX, transY, refCallback));
        animator.addListener(new AnimatorCleanupListener(animator));
        animator.start();
    }

    public final void onTouchDown(MotionEvent event) {
        // A new PointF is created here; onPointerDown and onTouchMove then update it in place.
        focusPoint = new PointF(event.getX(), event.getY());
        if (faceDetectView != null) {
            if (faceDetectView.isNearBorder(event.getX(), event.getY())) {
                touchMode = 3;
            } else {
                touchMode = 1;
            }
        } else {
            touchMode = 0;
        }
        downX = event.getX();
        downY = event.getY();
        pointerDown = true;
    }

    public final void onTouchMove(MotionEvent event) {
        // The flag is cleared even when touch is disabled, so any move stops a settle animation.
        animationEnabled = false;
        RectF rect;
        if (!touchEnabled) return;

        if (faceDetectView != null && pointerDown) {
            if (touchMode == 3) {
                // The down position is advanced after each move, so each call passes only the
                // shift since the previous event.
                float moveX = event.getX() - downX;
                float moveY = event.getY() - downY;
                faceDetectView.moveDetectRect(moveX, moveY);
                downX = event.getX();
                downY = event.getY();
                return;
            } else if (touchMode == 4) {
                if (faceDetectView.activity == null) {
                    return;
                }
                float newDist = FaceUtils.distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                // The current two-finger distance is divided by the distance between the pointers
                // FaceDetectView recorded, and detectSize is multiplied by that ratio.
                float scale = newDist / FaceUtils.distance(faceDetectView.firstPoint.x, faceDetectView.firstPoint.y, faceDetectView.secondPoint.x, faceDetectView.secondPoint.y);
                float sizeDelta = faceDetectView.detectSize * scale;
                if (sizeDelta < faceDetectView.minSize)
                    return;
                ZoomController controller = faceDetectView.activity.zoomController;
                // imgW equals viewWidth when the offsets come from initBounds. minX and minY are
                // the left and top edges of the image at base scale, shifted by the current
                // translation.
                float imgW = controller.containerWidth - controller.offsetX * 2;
                float imgH = controller.containerHeight - controller.offsetY * 2;
                float minX = controller.containerWidth / 2.0f + controller.getTranslateX() - imgW / 2.0f * controller.getBaseScale();
                float minY = controller.containerHeight / 2.0f + controller.getTranslateY() - imgH / 2.0f * controller.getBaseScale();
                // A resize that breaks any size limit is dropped for this event rather than
                // clamped.
                if (sizeDelta > controller.viewWidth)
                    return;
                if (sizeDelta > controller.viewHeight)
                    return;
                if (sizeDelta > imgW * controller.getBaseScale())
                    return;
                if (sizeDelta > imgH * controller.getBaseScale())
                    return;
                if (sizeDelta > imgW * controller.getBaseScale() + minX)
                    return;
                if (sizeDelta > imgH * controller.getBaseScale() + minY)
                    return;
                if (sizeDelta > controller.containerWidth - minX)
                    return;
                if (sizeDelta > controller.containerHeight - minY)
                    return;
                // keep the resized detect rect inside the container and the image
                float checkX = faceDetectView.centerX;
                // Per axis, the else-if chain applies at most one correction: container edges
                // first, then image edges.
                if (checkX - sizeDelta / 2 < 0) {
                    faceDetectView.centerX = sizeDelta / 2;
                } else if (checkX + sizeDelta / 2 > controller.containerWidth) {
                    faceDetectView.centerX = controller.containerWidth - sizeDelta / 2;
                } else if (minX > checkX - sizeDelta / 2) {
                    faceDetectView.centerX = minX + sizeDelta / 2;
                } else if (checkX + sizeDelta / 2 > imgW * controller.getBaseScale() + minX) {
                    faceDetectView.centerX = imgW * controller.getBaseScale() + minX - sizeDelta / 2;
                }
                float checkY = faceDetectView.centerY;
                if (checkY - sizeDelta / 2 < 0) {
                    faceDetectView.centerY = sizeDelta / 2;
                } else if (checkY + sizeDelta / 2 > controller.containerHeight) {
                    faceDetectView.centerY = controller.containerHeight - sizeDelta / 2;
                } else if (minY > checkY - sizeDelta / 2) {
                    faceDetectView.centerY = minY + sizeDelta / 2;
                } else if (checkY + sizeDelta / 2 > imgH * controller.getBaseScale() + minY) {
                    faceDetectView.centerY = imgH * controller.getBaseScale() + minY - sizeDelta / 2;
                }

                faceDetectView.detectSize = sizeDelta;
                faceDetectView.detectRect = new RectF(faceDetectView.centerX - faceDetectView.detectSize / 2, faceDetectView.centerY - faceDetectView.detectSize / 2, faceDetectView.centerX + faceDetectView.detectSize / 2, faceDetectView.centerY + faceDetectView.detectSize / 2);
                faceDetectView.invalidate();
                // Pointers are recorded again after each applied resize, and detectSize now holds
                // the new size.
                faceDetectView.recordPointers(event);
                return;
            }
        }
        if (listener != null) listener.onZoomStart();
        // More than two pointers are ignored, but onZoomStart has already fired.
        if (event.getPointerCount() > 2) {
            return;
        }
        if (event.getPointerCount() == 1) {
            float[] baseV = new float[9];
            baseMatrix.getValues(baseV);
            // With one finger and a base scale within 0.0005 of 1, the image does not pan.
            if (Math.abs(baseV[Matrix.MSCALE_Y] - 1.0) < 5e-4) return;
        }

        float middleX = event.getX();
        float middleY = event.getY();
        // A distance of -1 marks a one-finger move. Scaling is skipped, and -1 is also stored in
        // lastPinchDistance.
        float newDist = -1f;
        if (event.getPointerCount() == 2) {
            middleX = (event.getX() + event.getX(1)) / 2;
            middleY = (event.getY() + event.getY(1)) / 2;
            newDist = DateFormatUtils.distance(event.getX(), event.getY(), event.getX(1), event.getY(1));
        }
        // Translate
        float moveX = middleX - focusPoint.x;
        // focusPoint is moved to the current middle at the end of each move, so this is the shift
        // since the previous event.
        float moveY = middleY - focusPoint.y;

        if (originalPoints == null) {
            rect = null;
        } else {
            float[] mappedPoints = getMappedPoints();
            rect = new RectF(mappedPoints[0], mappedPoints[1], mappedPoints[2], mappedPoints[5]);
        }
        // keep the container center covered by the image
        float edgeX = rect.right;
        // Keeps the container center on the image. For example, with the right edge at 600,
        // centerX 540 and moveX -100, the edge would reach 500, so moveX becomes -60. The
        // assignment inside the condition switches edgeX to the left edge only when the right-edge
        // test fails.
        if (edgeX + moveX < centerX || (edgeX = rect.left) + moveX > centerX) {
            moveX = centerX - edgeX;
        }
        float edgeY = rect.bottom;
        if (edgeY + moveY < centerY || (edgeY = rect.top) + moveY > centerY) {
            moveY = centerY - edgeY;
        }

        float px = offsetX;
        float py = offsetY;
        if (restrictToBounds) // restrict scrolling
        {
            px = Math.max(px, containerWidth / 4f);
            py = Math.max(py, containerHeight / 5f);
        }

        Float transX = moveX;
        Float transY = moveY;
        float minX = 0.0f;
        // Each value is the fraction of the distance between the margin and the center that an
        // edge has crossed inward. Only the right and bottom values are used below, and they fall
        // back to the left and top values.
        if (rect.left + moveX > px) {
            minX = (rect.left + moveX - px) / Math.abs(centerX - px);
        }
        float maxX = 0.0f;
        if (rect.right + moveX < containerWidth - px) {
            maxX = Math.abs(containerWidth - px - (rect.right + moveX)) / Math.abs(containerWidth - px - centerX);
        } else {
            maxX = minX;
        }
        float minY = 0.0f;
        if (rect.top + moveY > py) {
            minY = (rect.top + moveY - py) / Math.abs(centerY - py);
        }
        float maxY = 0.0f;
        if (rect.bottom + moveY < containerHeight - py) {
            maxY = Math.abs(containerHeight - py - (rect.bottom + moveY)) / Math.abs(containerHeight - py - centerY);
        } else {
            maxY = minY;
        }
        float[] bounds = new float[]{minX, maxX, minY, maxY};

        // Damps the pan quadratically. For example, with width 1080, px 40 and centerX 540, a
        // right edge landing at 940 gives 100/500 = 0.2, so the move keeps 0.64 of its size.
        transX = (float) (transX * Math.pow(Math.abs(1 - bounds[1]), 2));
        transY = (float) (transY * Math.pow(Math.abs(1 - bounds[3]), 2));

        float[] translateDelta0 = new float[]{transX.floatValue(), transY.floatValue()};
        // getMappedPoints applies the edit matrices after imageMatrix, so the screen movement is
        // divided by their scale before it is posted.
        imageMatrix.postTranslate(translateDelta0[0] / getMatrixScaleX(), translateDelta0[1] / getMatrixScaleY());
        // Scale
        currentPoints = new float[9];
        if (newDist > 0 && lastPinchDistance > 0) {
            float scaleFactor = newDist / lastPinchDistance;
            imageMatrix.getValues(currentPoints);
            // Keeps imageMatrix's Y scale between 0.5 and 10. For example, a current scale of 8
            // and a ratio of 1.5 would give 12, so the ratio becomes 1.25.
            if (currentPoints[Matrix.MSCALE_Y] * scaleFactor > 10) {
                scaleFactor = 10f / currentPoints[Matrix.MSCALE_Y];
            }
            if (currentPoints[Matrix.MSCALE_Y] * scaleFactor < .5) {
                scaleFactor = .5f / currentPoints[Matrix.MSCALE_Y];
            }
            imageMatrix.postScale(scaleFactor, scaleFactor, middleX, middleY);
        }
        currentPoints = originalPoints.clone();
        imageMatrix.mapPoints(currentPoints);

        focusPoint.set(middleX, middleY);
        lastPinchDistance = newDist;


        if (faceDetectView != null && pointerDown) {
            if (event.getPointerCount() == 2) {
                if (faceDetectView.activity == null) {
                    return;
                }
                // After a two-finger move, the detect square is shrunk to fit the displayed image
                // and container, then shifted back inside.
                float recomputeSize = Math.max(faceDetectView.detectSize, faceDetectView.minSize);
                ZoomController controller = faceDetectView.activity.zoomController;
                float imgW = controller.containerWidth - controller.offsetX * 2;
                float imgH = controller.containerHeight - controller.offsetY * 2;
                float imageLeft = controller.containerWidth / 2.0f + controller.getTranslateX() - imgW / 2.0f * controller.getBaseScale();
                float imageTop = controller.containerHeight / 2.0f + controller.getTranslateY() - imgH / 2.0f * controller.getBaseScale();

                boolean changed = false;
                if (recomputeSize > imgW * controller.getBaseScale()) {
                    recomputeSize = imgW * controller.getBaseScale();
                    changed = true;
                }
                if (recomputeSize > imgH * controller.getBaseScale()) {
                    recomputeSize = imgH * controller.getBaseScale();
                    changed = true;
                }
                if (recomputeSize > imgW * controller.getBaseScale() + imageLeft) {
                    recomputeSize = imgW * controller.getBaseScale() + imageLeft;
                    changed = true;
                }
                if (recomputeSize > imgH * controller.getBaseScale() + imageTop) {
                    recomputeSize = imgH * controller.getBaseScale() + imageTop;
                    changed = true;
                }
                if (recomputeSize > controller.containerWidth - imageLeft) {
                    recomputeSize = controller.containerWidth - imageLeft;
                    changed = true;
                }
                if (recomputeSize > controller.containerHeight - imageTop) {
                    recomputeSize = controller.containerHeight - imageTop;
                    changed = true;
                }
                float recomputeCenterX = faceDetectView.centerX;
                float recomputeCenterY = faceDetectView.centerY;
                if (recomputeCenterX - recomputeSize / 2 < 0) {
                    recomputeCenterX = recomputeSize / 2;
                    changed = true;
                } else if (recomputeCenterX + recomputeSize / 2 > controller.containerWidth) {
                    recomputeCenterX = controller.containerWidth - recomputeSize / 2;
                    changed = true;
                } else if (Math.min(imageLeft, controller.offsetX) > recomputeCenterX - recomputeSize / 2) {
                    recomputeCenterX = Math.min(imageLeft, controller.offsetX) + recomputeSize / 2;
                    changed = true;
                } else if (recomputeCenterX + recomputeSize / 2 > Math.max(imgW * controller.getBaseScale() + imageLeft, controller.containerWidth - controller.offsetX)) {
                    recomputeCenterX = Math.max(imgW * controller.getBaseScale() + imageLeft, controller.containerWidth - controller.offsetX) - recomputeSize / 2;
                    changed = true;
                }
                if (recomputeCenterY - recomputeSize / 2 < 0) {
                    recomputeCenterY = recomputeSize / 2;
                    changed = true;
                } else if (recomputeCenterY + recomputeSize / 2 > controller.containerHeight) {
                    recomputeCenterY = controller.containerHeight - recomputeSize / 2;
                    changed = true;
                } else if (Math.min(imageTop, controller.offsetY) > recomputeCenterY - recomputeSize / 2) {
                    recomputeCenterY = Math.min(imageTop, controller.offsetY) + recomputeSize / 2;
                    changed = true;
                } else if (recomputeCenterY + recomputeSize / 2 > Math.max(imgH * controller.getBaseScale() + imageTop, controller.containerHeight - controller.offsetY)) {
                    recomputeCenterY = Math.max(imgH * controller.getBaseScale() + imageTop, controller.containerHeight - controller.offsetY) - recomputeSize / 2;
                    changed = true;
                }

                // The view is rebuilt and redrawn only when a size or center was actually
                // corrected.
                if (changed) {
                    faceDetectView.detectSize = recomputeSize;
                    faceDetectView.centerX = recomputeCenterX;
                    faceDetectView.centerY = recomputeCenterY;
                    faceDetectView.detectRect = new RectF(faceDetectView.centerX - faceDetectView.detectSize / 2, faceDetectView.centerY - faceDetectView.detectSize / 2, faceDetectView.centerX + faceDetectView.detectSize / 2, faceDetectView.centerY + faceDetectView.detectSize / 2);
                    faceDetectView.invalidate();
                }
            } else {
                // A zero move lets FaceDetectView apply its own handling to the current square.
                faceDetectView.moveDetectRect(0, 0);
            }
        }
    }

    public final void onPointerDown(MotionEvent event) {
        // The second finger moves mode 3 to 4 and 1 to 2. From any other mode, the second finger's
        // position against the detect border decides between 4 and 2.
        if (event.getPointerCount() == 2) {
            if (faceDetectView != null) {
                if (touchMode == 3) {
                    touchMode = 4;
                    faceDetectView.recordPointers(event);
                } else if (touchMode == 1) {
                    touchMode = 2;
                } else if (faceDetectView.isNearBorder(event.getX(1), event.getY(1))) {
                    touchMode = 4;
                } else {
                    touchMode = 2;
                }
            }

            // Stores the starting pinch distance and midpoint, so the first two-finger move scales
            // and pans relative to this moment instead of jumping.
            lastPinchDistance = DateFormatUtils.distance(event.getX(), event.getY(), event.getX(1), event.getY(1));
            if (focusPoint != null) {
                if (event.getPointerCount() == 2) {
                    focusPoint.set((event.getX() + event.getX(1)) / 2, (event.getY() + event.getY(1)) / 2);
                }
            }
        }
    }

    public final boolean isInitialized() {
        return originalPoints != null;
    }

    /**
     * Callbacks the controller fires as gestures start, as the matrix animates, and when the image
     * settles.
     */
    public interface MatrixListener {
        void onZoomStart();

        void onMatrixChanged();

        void onZoomSettled();
    }

    /**
     * zoomToRect calls this directly with true when no zoom is needed; otherwise it is handed to
     * BitmapZoomListener.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }
}
