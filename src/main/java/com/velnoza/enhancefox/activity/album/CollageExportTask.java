/*
 * Renders a collage of the selected album photos into one PNG on a worker thread and hands the
 * file back to the album detail screen. A white canvas the size of the CollageGroup is filled cell
 * by cell from the CollageLayout's layers. Each layer's x, y, w and h are scaled by the group
 * width or height, and each photo is loaded from its editPath, centre-cropped to the cell's shape
 * and drawn in. Exactly two photos take a path that clips each photo to a slanted shape. The file
 * is passed to the main thread via DispatchRunnable mode 9.
 */
package com.velnoza.enhancefox.activity.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.velnoza.enhancefox.bean.collage.CollageGroup;
import com.velnoza.enhancefox.bean.collage.CollageLayer;
import com.velnoza.enhancefox.bean.collage.CollageLayout;
import com.velnoza.enhancefox.model.AlbumPhoto;

import app.dispatch.DispatchRunnable;
import app.util3.BitmapSaver;
import app.util3.BitmapUtil;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;

import java.util.ArrayList;
import java.util.Objects;

public final class CollageExportTask implements Runnable {
    public final AlbumDetailActivity activity;
    public final CollageGroup group;
    public final int count;
    public final CollageLayout layout;
    public final ArrayList photos;

    /**
     * count chooses the drawing path and sets how many entries are read from layout.layers and
     * from photos, so both must hold at least count items.
     */
    public CollageExportTask(AlbumDetailActivity activity, CollageGroup group, int count, CollageLayout layout, ArrayList photos) {
        this.activity = activity;
        this.group = group;
        this.count = count;
        this.layout = layout;
        this.photos = photos;
    }

    @Override
    public final void run() {
        Activity hostActivity = this.activity;
        CollageGroup collageGroup = this.group;
        int photoCount = this.count;
        CollageLayout collageLayout = this.layout;
        ArrayList photoList = this.photos;
        int requestCode = AlbumDetailActivity.REQUEST_CODE;
        Objects.requireNonNull(hostActivity);
        Bitmap collageBitmap = Bitmap.createBitmap(collageGroup.width, collageGroup.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collageBitmap);
        canvas.drawColor(Color.parseColor("#FFFFFF"));
        // Any count other than two uses rectangular cells; a count of zero leaves a plain white
        // image.
        if (photoCount != 2) {
            int index = 0;
            while (index < photoCount) {
                CollageLayer collageLayer = collageLayout.layers.get(index);
                Bitmap photoBitmap = BitmapUtil.loadBitmap(((AlbumPhoto) photoList.get(index)).editPath);
                int groupWidth = collageGroup.width;
                int groupHeight = collageGroup.height;
                // Each cell is inset 30 px from its layer bounds. Edges flagged isPart* are then
                // pulled back by 15 px, which leaves a 15 px inset there. Example: a layer with
                // x=0 and w=0.5 on a 1000 px wide group gives left 30 and right 470, or right 485
                // with isPartRight.
                int left = (int) (collageLayer.x * groupWidth) + 30;
                int top = (int) (collageLayer.y * groupHeight) + 30;
                int right = (int) ((collageLayer.w + collageLayer.x) * groupWidth) - 30;
                int bottom = (int) ((collageLayer.y + collageLayer.h) * groupHeight) - 30;
                if (collageLayer.isPartLeft) {
                    left -= 15;
                }
                if (collageLayer.isPartTop) {
                    top -= 15;
                }
                if (collageLayer.isPartRight) {
                    right += 15;
                }
                if (collageLayer.isPartBottom) {
                    bottom += 15;
                }
                Rect rect = new Rect();
                // aspect is the destination cell's height over its width. It is compared with the
                // photo's height over width to pick which axis to crop.
                float aspect = ((float) (bottom - top)) * 1.0f / ((float) (right - left));
                if (aspect > (((float) photoBitmap.getHeight()) * 1.0f) / ((float) photoBitmap.getWidth())) {
                    rect.top = 0;
                    // When the cell is taller than the photo, the full height is kept and a
                    // centred strip H/aspect wide is taken. Example: a 400x300 photo going into a
                    // square cell (aspect 1) gives left (400-300)/2=50 and right (300+400)/2=350,
                    // a 300x300 source.
                    rect.left = ((int) (((float) photoBitmap.getWidth()) - ((((float) photoBitmap.getHeight()) * 1.0f) / aspect))) / 2;
                    rect.right = ((int) (((((float) photoBitmap.getHeight()) * 1.0f) / aspect) + ((float) photoBitmap.getWidth()))) / 2;
                    rect.bottom = photoBitmap.getHeight();
                } else {
                    rect.top = ((int) (((float) photoBitmap.getHeight()) - ((((float) photoBitmap.getWidth()) * 1.0f) * aspect))) / 2;
                    rect.left = 0;
                    rect.right = photoBitmap.getWidth();
                    rect.bottom = ((int) ((((float) photoBitmap.getWidth()) * 1.0f * aspect) + ((float) photoBitmap.getHeight()))) / 2;
                }
                canvas.drawBitmap(photoBitmap, rect, new RectF((float) left, (float) top, (float) right, (float) bottom), new Paint());
                // Each source bitmap is recycled right after it is drawn, so decoded photos are
                // released one by one instead of piling up over the loop.
                photoBitmap.recycle();
                index++;
            }
        } else {
            // Two-photo layout: each photo is clipped to a slanted shape
            int index = 0;
            while (index < photoCount) {
                CollageLayer collageLayer = collageLayout.layers.get(index);
                Bitmap photoBitmap = BitmapUtil.loadBitmap(((AlbumPhoto) photoList.get(index)).editPath);
                int groupWidth = collageGroup.width;
                int cellLeft = (int) (collageLayer.x * groupWidth);
                int groupHeight = collageGroup.height;
                int cellTop = (int) (collageLayer.y * groupHeight);
                int cellRight = (int) ((collageLayer.w + collageLayer.x) * groupWidth);
                int cellBottom = (int) ((collageLayer.h + collageLayer.y) * groupHeight);
                Rect rect = new Rect();
                // Unlike the rectangular path, the crop ratio here comes from the layer's full
                // cell size, not from the inset rectangle that is drawn into below.
                int cellHeight = (int) (collageLayer.h * groupHeight);
                int cellWidth = (int) (collageLayer.w * groupWidth);
                float heightF = ((float) cellHeight) * 1.0f;
                float widthF = ((float) cellWidth) * 1.0f;
                if (heightF / widthF > (((float) photoBitmap.getHeight()) * 1.0f) / ((float) photoBitmap.getWidth())) {
                    rect.top = 0;
                    rect.left = ((int) (((float) photoBitmap.getWidth()) - ((((float) photoBitmap.getHeight()) * 1.0f) / (heightF / widthF)))) / 2;
                    rect.right = ((int) (((((float) photoBitmap.getHeight()) * 1.0f) / (heightF / widthF)) + ((float) photoBitmap.getWidth()))) / 2;
                    rect.bottom = photoBitmap.getHeight();
                } else {
                    rect.top = ((int) (((float) photoBitmap.getHeight()) - ((((float) photoBitmap.getWidth()) * 1.0f) * (((float) cellHeight) / ((float) cellWidth))))) / 2;
                    rect.left = 0;
                    rect.right = photoBitmap.getWidth();
                    rect.bottom = ((int) ((((float) photoBitmap.getWidth()) * 1.0f * (((float) cellHeight) / ((float) cellWidth))) + (((float) photoBitmap.getHeight()) * 1.0f))) / 2;
                }
                int left = cellLeft + 30;
                int top = cellTop + 30;
                int right = cellRight - 30;
                int bottom = cellBottom - 30;
                if (collageLayer.isPartLeft) {
                    left -= 15;
                }
                if (collageLayer.isPartTop) {
                    top -= 15;
                }
                if (collageLayer.isPartRight) {
                    right += 15;
                }
                if (collageLayer.isPartBottom) {
                    bottom += 15;
                }
                RectF rectF = new RectF((float) left, (float) top, (float) right, (float) bottom);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // Drawing into a separate full-canvas layer makes SRC_IN combine the photo only
                // with this cell's path, not with the white background or the first photo already
                // on the canvas.
                int saveLayer = canvas.saveLayer(0.0f, 0.0f, (float) collageGroup.width, (float) collageGroup.height, paint);
                Path path = new Path();
                // The first photo gets a diagonal cut on its right edge: the lower-right corner is
                // raised by two elevenths of the cell height, using integer division. Example: top
                // 30 and bottom 1030 give (1000/11)*2 = 180, so that corner sits at y 850.
                if (index == 0) {
                    path.moveTo((float) left, (float) top);
                    path.lineTo((float) left, (float) bottom);
                    path.lineTo((float) right, (float) (bottom - (((bottom - top) / 11) * 2)));
                    path.lineTo((float) right, (float) top);
                } else {
                    path.moveTo((float) right, (float) top);
                    path.lineTo((float) right, (float) bottom);
                    path.lineTo((float) left, (float) bottom);
                    path.lineTo((float) left, (float) ((((bottom - top) / 11) * 2) + top));
                }
                path.close();
                canvas.drawARGB(0, 0, 0, 0);
                canvas.drawPath(path, paint);
                // SRC_IN keeps photo pixels only where the path was painted, which clips the photo
                // to the slanted shape.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(photoBitmap, rect, rectF, paint);
                photoBitmap.recycle();
                paint.setXfermode(null);
                canvas.restoreToCount(saveLayer);
                index++;
            }
        }
        String outputPath = MediaUtil.tempDir + BitmapSaver.timestampNow() + ".png";
        BitmapSaver.saveAsPng(collageBitmap, outputPath);
        // The PNG is already saved at this point. If the screen is finishing or destroyed, only
        // the hand-off to the main thread is skipped.
        if (hostActivity.isDestroyed() || hostActivity.isFinishing()) {
            return;
        }
        ThreadUtil.postToMain(new DispatchRunnable(hostActivity, outputPath, photoList, 9));
    }
}
