/*
 * Keeps the ad-edit activity in step with its crop view. Adjusting the crop window marks the crop
 * as changed and sets guidelines mode 1. Each corner change moves the four corner image views onto
 * the crop rectangle's corners as drawn on screen.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.PointF;

import com.edmodo.cropper.cropwindow.CropImageView;

import crop.CropHandle;
import com.velnoza.enhancefox.util.DensityUtils;

/**
 * Only onCropWindowAdjusted and onCornersChanged act; the other crop callbacks are ignored.
 */
public final class CropListener implements CropImageView.CropWindowListener {
    public final AlbumADEditActivity activity;

    public CropListener(AlbumADEditActivity albumADEditActivity) {
        this.activity = albumADEditActivity;
    }

    @Override // com.edmodo.cropper.cropwindow.CropImageView.CropWindowListener
    public void onHandleReleased(CropHandle cropHandle) {
    }

    @Override // com.edmodo.cropper.cropwindow.CropImageView.CropWindowListener
    public void onDragOutside(float f, float f2) {
    }

    @Override // com.edmodo.cropper.cropwindow.CropImageView.CropWindowListener
    public void onGestureEnd() {
    }

    @Override // com.edmodo.cropper.cropwindow.CropImageView.CropWindowListener
    public void onPinch(float f, PointF pointF) {
    }

    @Override // com.edmodo.cropper.cropwindow.CropImageView.CropWindowListener
    public void onCropWindowAdjusted() {
        // This listener only ever sets cropChanged to true and never clears it.
        this.activity.cropChanged = true;
        this.activity.imgCropRect.setGuidelines(1);
    }

    // places the four corner markers over the crop rectangle, following the edit area's scale
    @Override // com.edmodo.cropper.cropwindow.CropImageView.CropWindowListener
    public void onCornersChanged(float f, float f2, float f3, float f4) {
        // f and f2 are offsets inside imgCropRect, so imgCropRect's left is added first and
        // rlEdit's scale is then applied about its pivot. For example, with rlEdit left 0, pivotX
        // 500, scale 2, crop view left 100 and f 100, the result is 0 + 500 + (200 - 500) * 2 =
        // -100, and 12.5dp is then subtracted.
        float left = (this.activity.rlEdit.getLeft() + this.activity.rlEdit.getPivotX()) + (((this.activity.imgCropRect.getLeft() + f) - this.activity.rlEdit.getPivotX()) * this.activity.rlEdit.getScaleX()) + (-DensityUtils.dp2px(12.5f));
        float top = this.activity.rlEdit.getTop() + this.activity.rlEdit.getPivotY() + (((this.activity.imgCropRect.getTop() + f2) - this.activity.rlEdit.getPivotY()) * this.activity.rlEdit.getScaleY()) + (-DensityUtils.dp2px(12.5f));
        // The f3 and f4 edges use a 32dp offset instead of 12.5dp, so those markers are shifted
        // farther up and left relative to their edge.
        float left2 = this.activity.rlEdit.getLeft() + this.activity.rlEdit.getPivotX() + (((this.activity.imgCropRect.getLeft() + f3) - this.activity.rlEdit.getPivotX()) * this.activity.rlEdit.getScaleX()) + (-DensityUtils.dp2px(32.0f));
        float top2 = this.activity.rlEdit.getTop() + this.activity.rlEdit.getPivotY() + (((this.activity.imgCropRect.getTop() + f4) - this.activity.rlEdit.getPivotY()) * this.activity.rlEdit.getScaleY()) + (-DensityUtils.dp2px(32.0f));
        // Each marker pairs one x with one y: markers 1 and 2 share the top value and markers 3
        // and 4 share the top2 value.
        this.activity.ivCorner1.setX(left);
        this.activity.ivCorner1.setY(top);
        this.activity.ivCorner2.setX(left2);
        this.activity.ivCorner2.setY(top);
        this.activity.ivCorner3.setX(left);
        this.activity.ivCorner3.setY(top2);
        this.activity.ivCorner4.setX(left2);
        this.activity.ivCorner4.setY(top2);
    }
}
