/*
 * Drives the crop screen's magnifier while the crop edge view reports touch moves. Each move first
 * moves the magnifier to the opposite side if the touch falls under it. It then renders a region
 * around the touch from two layers, the drag layout and the image, into two bitmaps cached on the
 * activity. Copies of those bitmaps are shown in the magnifier's two image views.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import screen.ScreenUtils;

import com.velnoza.enhancefox.view.CropEdge;

public final class CropEdgeDragListener
implements CropEdge.TouchCallback {
    public CropEdgeDragListener(AlbumCropActivity albumCropActivity) {
        this.activity = albumCropActivity;
    }

    public final AlbumCropActivity activity;

    @Override
    public final void onTouchMove(MotionEvent motionEvent) {
        this.activity.binding.ivCropMag.setVisibility(View.VISIBLE);
        AlbumCropActivity albumCropActivity = this.activity;
        PointF point = new PointF();
        point.x = motionEvent.getX();
        point.y = motionEvent.getY();
        // Example: with a 300 px magnifier and 10 dp equal to 30 px, a touch at (100, 50) lies
        // inside the 330 by 330 top-start zone, so the magnifier moves to the end side.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) albumCropActivity.binding.ivCropMag.getLayoutParams();
        // Move the magnifier to the other corner when the touch point is under it
        if (point.x < ScreenUtils.dp2px(10.0f) + layoutParams.width && point.y < ScreenUtils.dp2px(10.0f) + layoutParams.height) {
            // The magnifier jumps to the end side with a 10 dp margin.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.rightMargin = ScreenUtils.dp2px(10.0f);
        } else if (point.x < albumCropActivity.binding.rlContainer.getMeasuredWidth() - ScreenUtils.dp2px(10.0f) && point.x > albumCropActivity.binding.rlContainer.getMeasuredWidth() - ScreenUtils.dp2px(10.0f) - layoutParams.width && point.y < ScreenUtils.dp2px(10.0f) + layoutParams.height) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.leftMargin = ScreenUtils.dp2px(10.0f);
        }
        albumCropActivity.binding.ivCropMag.setLayoutParams(layoutParams);
        int width = (int) (albumCropActivity.binding.magnifierView.getWidth() / 1.0f);
        int height = (int) (albumCropActivity.binding.magnifierView.getWidth() / 1.0f);
        // The region is centered on the touch. Integer halving means an odd size puts the extra
        // pixel to the right of and below the center.
        float left = point.x - width / 2;
        float top = point.y - height / 2;
        int maxX = albumCropActivity.offsetX;
        // Clamped horizontally into 0 to offsetX. For example, width 200 and touch x 50 give left
        // -50, clamped to 0; with offsetX 1000, touch x 950 gives 850, pulled back to 800.
        if (width + left > maxX) {
            left = maxX - width;
        } else if (left < 0.0f) {
            left = 0.0f;
        }
        float bottom = height + top;
        int maxY = albumCropActivity.offsetY;
        // The same clamp applies vertically against offsetY.
        if (bottom > maxY) {
            top = maxY - height;
        } else if (top < 0.0f) {
            top = 0.0f;
        }
        // Both cached bitmaps are created on the first move only, so their size is fixed by the
        // magnifier width at that time.
        if (albumCropActivity.magnifyBitmap == null) {
            albumCropActivity.magnifyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            albumCropActivity.canvas = new Canvas(albumCropActivity.magnifyBitmap);
        }
        // Clearing first stops the previous frame from showing through transparent parts of the
        // new one.
        albumCropActivity.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        albumCropActivity.canvas.save();
        float translateX = -left;
        float translateY = -top;
        // Translating by the negative region origin puts the region's top-left corner at the
        // bitmap's origin when the layout draws itself.
        albumCropActivity.canvas.translate(translateX, translateY);
        albumCropActivity.binding.dragLayout.draw(albumCropActivity.canvas);
        albumCropActivity.canvas.restore();
        ImageView edgeImage = albumCropActivity.binding.ivMagEdge;
        Bitmap magnifyBitmap = albumCropActivity.magnifyBitmap;
        // The view gets a copy because the cached bitmap is cleared and redrawn on the next move.
        edgeImage.setImageBitmap(magnifyBitmap.copy(magnifyBitmap.getConfig(), false));
        if (albumCropActivity.previewBitmap == null) {
            albumCropActivity.previewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            albumCropActivity.magnifyCanvas = new Canvas(albumCropActivity.previewBitmap);
        }
        albumCropActivity.magnifyCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        albumCropActivity.magnifyCanvas.save();
        // The image layer uses the same offset so it lines up with the drag layer shown in the
        // other view.
        albumCropActivity.magnifyCanvas.translate(translateX, translateY);
        albumCropActivity.binding.ivImage.draw(albumCropActivity.magnifyCanvas);
        albumCropActivity.magnifyCanvas.restore();
        ImageView previewImage = albumCropActivity.binding.ivMagImage;
        Bitmap previewBitmap = albumCropActivity.previewBitmap;
        previewImage.setImageBitmap(previewBitmap.copy(previewBitmap.getConfig(), false));
    }
}
