/*
 * Turns a normalized crop selection into a pixel rectangle on the crop image and hands it to the
 * crop overlay; for any action other than 0 it instead flags the shared AppConfig and starts
 * editing. Action 0 reads and writes the activity's croppedRect, cropRect, cropChanged and
 * projectAdjust, and sizes the rectangle from imgCrop's current width and height.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.RectF;

import com.velnoza.enhancefox.model.ProjectAdjust;

import app.face.task.AppConfig;
import app.util3.GeometryUtil;

public final class AlbumADEditCropTask implements Runnable {

    public final int action;
    public final AlbumADEditActivity activity;

    public AlbumADEditCropTask(AlbumADEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // A null croppedRect is first seeded from the overlay itself, so with no pending
                // change the overlay gets its own rectangle back.
                if (activity.croppedRect == null) {
                    activity.croppedRect = activity.imgCropRect.getCroppedRect();
                }
                if (activity.cropChanged) {
                    // The rectangle starts as the whole image, and with a null cropRect it stays
                    // that size.
                    RectF rect = new RectF(0.0F, 0.0F, activity.imgCrop.getWidth(), activity.imgCrop.getHeight());
                    activity.croppedRect = rect;
                    GeometryUtil.FloatRect info = activity.cropRect;
                    if (info != null) {
                        // keep the normalized values within [0, 1]
                        if (info.x < 0.0F || info.x > 1.0F) {
                            info.x = 0.0F;
                        }
                        if (info.y < 0.0F || info.y > 1.0F) {
                            info.y = 0.0F;
                        }
                        if (info.width < 0.0F || info.width > 1.0F) {
                            info.width = 1.0F;
                        }
                        if (info.height < 0.0F || info.height > 1.0F) {
                            info.height = 1.0F;
                        }
                        // Example on a 1000x800 image with x 0.1, y 0.2, width 0.5, height 0.5:
                        // left 100, top 160, right 1000 * 0.6 = 600, bottom 800 * 0.7 = 560;
                        // width() and height() are read before left and top move.
                        rect.left = rect.width() * activity.cropRect.x;
                        rect.top = rect.height() * activity.cropRect.y;
                        // The far edges are capped at 1, so x 0.7 with width 0.5 ends at the image
                        // edge.
                        float right = info.width + info.x;
                        right = right > 1.0F ? 1.0F : right;
                        float bottom = info.height + info.y;
                        bottom = bottom > 1.0F ? 1.0F : bottom;
                        rect.right *= right;
                        rect.bottom *= bottom;
                    }
                    activity.croppedRect = rect;
                    ProjectAdjust projectAdjust = activity.projectAdjust;
                    projectAdjust.scaleCorrectParam.cropRect = rect;
                    // Clearing both flags makes the next run skip this rebuild until a new crop
                    // change sets cropChanged again.
                    activity.cropChanged = false;
                    projectAdjust.cropParam.changed = false;
                }
                activity.imgCropRect.setCroppedRect(activity.croppedRect);
                break;
            default:
                AppConfig config = AppConfig.instance;
                config.updated = true;
                config.enabled = true;
                activity.startEdit();
                break;
        }
    }
}
