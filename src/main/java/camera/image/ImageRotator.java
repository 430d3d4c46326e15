/*
 * Writes encoded photo bytes to their target path so the image is upright. When the EXIF
 * orientation held in ExifData is normal, the original bytes are written as they are. Otherwise
 * the image is decoded, turned or mirrored with a Matrix, and saved through ExifData with
 * orientation reset to 1; for quarter turns, the EXIF width and height are swapped. If decoding or
 * transforming runs out of memory, the original bytes are written instead. PhotoData carries the
 * bytes and path in, and the final dimensions back out.
 */
package camera.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.support.v4.media.MiscHelpers;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import exif.ExifData;
import app.util3.BitmapUtil;
import logging.TagHelper;

import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageRotator {
    public static final String TAG = TagHelper.tagOf(ImageRotator.class);
    public ResultListener listener;
    public Handler thread;

    public interface ResultListener {
    }

    /**
     * Holds the input and output of rotateAndSave: data and path are read, and width and height
     * are overwritten with the saved image's dimensions.
     */
    public static final class PhotoData {
        public byte[] data;
        public int height;
        public String path;
        public int width;
    }

    /**
     * Only the handler is stored; no other field is set here.
     */
    public ImageRotator(Context context, Handler handler) {
        this.thread = handler;
        context.getContentResolver();
    }

    /**
     * Width and height start from photoData and are replaced by the EXIF values. Orientation
     * defaults to normal, so if the first getInt throws, the bytes are written unchanged with
     * photoData's own dimensions.
     */
    public final void rotateAndSave(final ExifData exifData, final PhotoData photoData) {
        int width = photoData.width;
        int height = photoData.height;
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            orientation = exifData.getInt(ExifData.ORIENTATION);
            width = exifData.getInt(ExifData.WIDTH);
            height = exifData.getInt(ExifData.HEIGHT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (orientation == ExifInterface.ORIENTATION_NORMAL) {
            // Already upright: the original bytes are written unchanged
            photoData.width = width;
            photoData.height = height;
            final String path = photoData.path;
            final byte[] data = photoData.data;
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(path);
                fileOutputStream.write(data);
            } catch (Exception e) {
                Log.e(LogTags.TAG, "Failed to write data", e);
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        Log.e(LogTags.TAG, "Failed to close file after write", e);
                    }
                }
            }
            return;
        }
        // A value of 0 or below is logged here and again by the switch's default, leaving the
        // matrix as identity.
        if (orientation <= 0) {
            MiscHelpers.logError("invalid orientation value:", orientation, TAG);
        }
        // Steps are composed with post operations, so each later call applies after the earlier
        // ones; for TRANSPOSE the image is mirrored vertically first and then turned 90 degrees.
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                // FLIP_HORIZONTAL mirrors horizontally and FLIP_VERTICAL vertically. Neither
                // changes the dimensions.
                matrix.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180.0f);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1.0f, -1.0f);
                break;
            // TRANSPOSE to ROTATE_270 (5 to 8) turn the image by 90 or 270 degrees, so EXIF width
            // and height are swapped.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Example: for a 4000x3000 photo, EXIF WIDTH becomes 3000 and HEIGHT 4000.
                matrix.postScale(1.0f, -1.0f);
                matrix.postRotate(90.0f);
                exifData.setInt(ExifData.WIDTH, height);
                exifData.setInt(ExifData.HEIGHT, width);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90.0f);
                exifData.setInt(ExifData.WIDTH, height);
                exifData.setInt(ExifData.HEIGHT, width);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.postScale(-1.0f, 1.0f);
                matrix.postRotate(90.0f);
                exifData.setInt(ExifData.WIDTH, height);
                exifData.setInt(ExifData.HEIGHT, width);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270.0f);
                exifData.setInt(ExifData.WIDTH, height);
                exifData.setInt(ExifData.HEIGHT, width);
                break;
            default:
                MiscHelpers.logError("exif orientation error value:", orientation, TAG);
                break;
        }
        // The pixels are now upright, so the stored orientation must say normal, or viewers would
        // turn the image a second time.
        exifData.setInt(ExifData.ORIENTATION, (short) 1);
        try {
            // Reads back the possibly swapped dimensions so the caller sees the saved image's
            // size.
            photoData.width = exifData.getInt(ExifData.WIDTH);
            photoData.height = exifData.getInt(ExifData.HEIGHT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap rotatedBitmap = null;
        Bitmap sourceBitmap = null;
        try {
            byte[] data = photoData.data;
            sourceBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // createBitmap applies the matrix with filtering; a 4000x3000 source turned 90 degrees
            // comes out 3000x4000.
            rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Too large to turn in memory: the original bytes are written, keeping their own EXIF
            // orientation.
            FileOutputStream fallbackStream = null;
            try {
                fallbackStream = new FileOutputStream(photoData.path);
                fallbackStream.write(photoData.data);
            } catch (Exception writeError) {
                Log.e(TAG, "Failed to write data", writeError);
            } finally {
                if (fallbackStream != null) {
                    try {
                        fallbackStream.close();
                    } catch (Exception closeError) {
                        Log.e(TAG, "Failed to close file after write", closeError);
                    }
                }
            }
        }
        // Saves only when BitmapUtil accepts both bitmaps. After the out-of-memory fallback,
        // rotatedBitmap is still null here.
        if (!(!BitmapUtil.isBitmapValid(rotatedBitmap) || !BitmapUtil.isBitmapValid(sourceBitmap))) {
            try {
                exifData.saveBitmap(rotatedBitmap, photoData.path);
            } catch (IOException e) {
                Log.e(TAG, "write file failed msg:" + e.getMessage());
            } finally {
                // Both bitmaps are recycled even when saving fails, freeing their pixel memory at
                // once.
                sourceBitmap.recycle();
                rotatedBitmap.recycle();
            }
        }
    }
}
