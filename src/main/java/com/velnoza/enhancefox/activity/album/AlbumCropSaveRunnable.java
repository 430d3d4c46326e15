/*
 * Produces a perspective-corrected crop of the activity's source bitmap, saves it as a PNG in the
 * photo's folder, and points the album photo record at the new file. The bounding box and corner
 * quad arrive as fractions of the source size. run() scales them to pixels, warps the quad onto a
 * new bitmap, writes and recycles that bitmap, and deletes the old file. It then stores the
 * corners, queues a project save and posts a UI callback to the main thread.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.face.task.UiCallbackTask;
import app.util3.BitmapSaver;
import util.BitmapUtil;
import app.util3.FileUtil;
import app.util3.ThreadUtil;

import com.velnoza.enhancefox.manager.DataManager;

import java.io.File;

public final class AlbumCropSaveRunnable
implements Runnable {
    /**
     * Arguments come in the order right, left, bottom, top. Each is a fraction of the source size,
     * so right minus left is the crop width as a share of the source width.
     */
    public AlbumCropSaveRunnable(AlbumCropActivity albumCropActivity, float f, float f2, float f3, float f4, float[] fArray) {
        this.activity = albumCropActivity;
        this.right = f;
        this.left = f2;
        this.bottom = f3;
        this.top = f4;
        this.cornerPoints = fArray;
    }

    public final AlbumCropActivity activity;

    public final float right;

    public final float left;

    public final float bottom;

    public final float top;

    /**
     * Eight floats holding four x,y pairs, each a fraction of the source size. From the
     * destination mapping in run() their order is top-left, top-right, bottom-left, bottom-right.
     */
    public final float[] cornerPoints;

    @Override
    public final void run() {
        AlbumCropActivity albumCropActivity = this.activity;
        float f = this.right;
        float f2 = this.left;
        float f3 = this.bottom;
        float f4 = this.top;
        float[] fArray = this.cornerPoints;
        // The output size is the box span times the source size. For example, right 0.8 and left
        // 0.2 on a 1000 px wide source give 600 px.
        int n = (int) ((f - f2) * (float) albumCropActivity.sourceBitmap.getWidth());
        int n2 = (int) ((f3 - f4) * (float) albumCropActivity.sourceBitmap.getHeight());
        // A zero span is bumped to 1 px because a bitmap cannot have a zero dimension.
        albumCropActivity.cropBitmap = Bitmap.createBitmap((n == 0 ? n + 1 : n), 
            (n2 == 0 ? n2 + 1 : n2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(albumCropActivity.cropBitmap);
        Matrix matrix = new Matrix();
        float[] fArray2 = new float[8];
        // Each pair is scaled from fractions to source pixels: even indices by the width, odd
        // indices by the height.
        fArray2[0] = fArray[0] * (float) albumCropActivity.sourceBitmap.getWidth();
        fArray2[1] = fArray[1] * (float) albumCropActivity.sourceBitmap.getHeight();
        fArray2[2] = fArray[2] * (float) albumCropActivity.sourceBitmap.getWidth();
        fArray2[3] = fArray[3] * (float) albumCropActivity.sourceBitmap.getHeight();
        fArray2[4] = fArray[4] * (float) albumCropActivity.sourceBitmap.getWidth();
        fArray2[5] = fArray[5] * (float) albumCropActivity.sourceBitmap.getHeight();
        fArray2[6] = fArray[6] * (float) albumCropActivity.sourceBitmap.getWidth();
        fArray2[7] = fArray[7] * (float) albumCropActivity.sourceBitmap.getHeight();
        // Destination corners of the whole output bitmap, listed in the same top-left, top-right,
        // bottom-left, bottom-right order as the source pairs.
        float[] fArray3 = new float[]{0.0f, 0.0f, (float) albumCropActivity.cropBitmap.getWidth(), 0.0f, 0.0f, (float) albumCropActivity.cropBitmap.getHeight(), (float) albumCropActivity.cropBitmap.getWidth(), (float) albumCropActivity.cropBitmap.getHeight()};
        // With four point pairs the matrix is a full perspective mapping, so a tilted quad in the
        // source fills the whole upright output rectangle.
        matrix.setPolyToPoly(fArray2, 0, fArray3, 0, 4);
        canvas.drawBitmap(albumCropActivity.sourceBitmap, matrix, new Paint());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(albumCropActivity.albumPhoto.folderPath);
        stringBuilder.append(File.separator);
        stringBuilder.append(BitmapSaver.timestampNow());
        stringBuilder.append(".png");
        String string = stringBuilder.toString();
        // The bitmap is written before it is recycled. Recycling first would leave nothing valid
        // to save.
        BitmapUtil.saveAsPng(albumCropActivity.cropBitmap, string);
        BitmapUtil.recycleBitmap(albumCropActivity.cropBitmap);
        // The original file is removed and both paths now name the new PNG, so later edits start
        // from the crop.
        FileUtil.deleteFile(albumCropActivity.albumPhoto.originalPath);
        albumCropActivity.albumPhoto.originalPath = string;
        albumCropActivity.albumPhoto.editPath = string;
        // Stored corner order swaps the last two points
        fArray = new float[8];
        System.arraycopy(this.cornerPoints, 0, fArray, 0, 4);
        // After the swap the stored order runs around the quad: top-left, top-right, bottom-right,
        // bottom-left.
        fArray[4] = this.cornerPoints[6];
        fArray[5] = this.cornerPoints[7];
        fArray[6] = this.cornerPoints[4];
        fArray[7] = this.cornerPoints[5];
        albumCropActivity.albumPhoto.cropPos = fArray;
        DataManager.getInstance().queueProjectSave(albumCropActivity.project);
        // Posted last, so the UI callback runs after the paths and cropPos are updated; it
        // receives the new file path.
        ThreadUtil.postToMain(new UiCallbackTask(albumCropActivity, string, 19));
    }
}
