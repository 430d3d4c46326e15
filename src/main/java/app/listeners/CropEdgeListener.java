/*
 * Keeps AdjustEditActivity in step with its crop window. Any adjustment marks the crop as changed
 * and sets the guidelines to 1, and each corner change moves the four corner handle views. Corner
 * coordinates arrive in imgCropRect's space and are mapped through rlEdit's scale about its pivot,
 * so the handles follow the crop window even when the edit area is scaled.
 */
package app.listeners;

import android.graphics.PointF;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.edmodo.cropper.cropwindow.CropImageView;

import crop.CropHandle;
import com.velnoza.enhancefox.util.DensityUtils;

/**
 * Only onCropWindowAdjusted() and onCornersChanged() react; the other callbacks are left empty
 * on purpose of this listener's scope.
 */
public final class CropEdgeListener implements CropImageView.CropWindowListener {
    public final AdjustEditActivity activity;

    public CropEdgeListener(AdjustEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPinch(float f2, PointF pointF) {

    }


    @Override
    public final void onHandleReleased(CropHandle cropHandle) {

    }


    @Override
    public final void onCropWindowAdjusted() {
        AdjustEditActivity activity = this.activity;
        activity.cropChanged = true;
        activity.imgCropRect.setGuidelines(1);
    }


    @Override
    public final void onCornersChanged(float left, float top, float right, float bottom) {
        // The position is left + pivot + (local − pivot) × scale. With rlEdit left 0, pivotX 500
        // and scaleX 0.8, and imgCropRect left 20 with a crop left of 80, this gives 500 + (100 −
        // 500) × 0.8 = 180, before the 12.5 dp inset.
        float corner_left_x = (activity.rlEdit.getLeft() + activity.rlEdit.getPivotX()) + (activity.imgCropRect.getLeft() + left - activity.rlEdit.getPivotX()) * activity.rlEdit.getScaleX() - DensityUtils.dp2px(12.5f);
        float corner_top_y = (activity.rlEdit.getTop() + activity.rlEdit.getPivotY()) + (activity.imgCropRect.getTop() + top - activity.rlEdit.getPivotY()) * activity.rlEdit.getScaleY() - DensityUtils.dp2px(12.5f);
        // Right and bottom handles subtract 32 dp instead of 12.5 dp. The four handles share these
        // two x values and two y values between them.
        float corner_right_x = (activity.rlEdit.getLeft() + activity.rlEdit.getPivotX()) + (activity.imgCropRect.getLeft() + right - activity.rlEdit.getPivotX()) * activity.rlEdit.getScaleX() - DensityUtils.dp2px(32f);
        float corner_bottom_y = (activity.rlEdit.getTop() + activity.rlEdit.getPivotY()) + (activity.imgCropRect.getTop() + bottom - activity.rlEdit.getPivotY()) * activity.rlEdit.getScaleY() - DensityUtils.dp2px(32f);
        activity.ivCorner1.setX(corner_left_x);
        activity.ivCorner1.setY(corner_top_y);

        activity.ivCorner2.setX(corner_right_x);
        activity.ivCorner2.setY(corner_top_y);

        activity.ivCorner3.setX(corner_left_x);
        activity.ivCorner3.setY(corner_bottom_y);

        activity.ivCorner4.setX(corner_right_x);
        activity.ivCorner4.setY(corner_bottom_y);
    }


    @Override
    public final void onDragOutside(float f2, float f3) {

    }
    

    @Override
    public final void onGestureEnd(){}
}
