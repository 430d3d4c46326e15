/*
 * Decodes images from file paths or content Uris, turns them upright from their Exif orientation,
 * and scales, saves and recycles bitmaps. The decode methods read Exif orientation themselves or
 * via readOrientation, then pass the bitmap to rotateBitmap, which recycles its input whenever it
 * makes a new bitmap. Uri decoding opens a ParcelFileDescriptor via openUriDescriptor and closes
 * it with closeQuietly on both success and failure. Failures are mostly printed and turned into
 * null or false.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions above the request.
     * Example: 4000x3000 asked for 1000x750 gives halves 2000x1500; factor 2 passes, then
     * 2000/2=1000 is not above 1000, so the result is 2. A non-positive request returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int requestWidth, int requestHeight) {
        int inSampleSize = 1;
        if (requestHeight <= 0 || requestWidth <= 0) {
            return inSampleSize;
        }
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        if (outHeight > requestHeight || outWidth > requestWidth) {
            int halfHeight = outHeight / 2;
            int halfWidth = outWidth / 2;
            while (halfHeight / inSampleSize > requestHeight && halfWidth / inSampleSize > requestWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 图像解码成Bitmap时, Exif里的旋转信息
     */
    public static Bitmap decodeFileUpright(String path) {
        // Decodes at full size with no sampling, so large images use their full memory footprint.
        Bitmap sampleSize = BitmapFactory.decodeFile(path, null);
        if (sampleSize == null) {
            return null;
        }
        int rotation = readOrientation(path);
        return rotateBitmap(sampleSize, rotation);
    }

    /**
     * 图像解码成Bitmap时, Exif里的旋转信息
     */
    public static Bitmap decodeUriUpright(Context context, Uri uri) {
        ParcelFileDescriptor pfd;
        try {
            pfd = openUriDescriptor(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The options object is passed empty, so this is also a full-size decode.
        Bitmap sampleSize = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
        if (sampleSize == null) {
            closeQuietly(pfd);
            return null;
        }
        FileDescriptor fd = pfd.getFileDescriptor();
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            // Exif is read from the same descriptor used for decoding; if reading fails,
            // orientation stays normal and the image is returned unrotated.
            ExifInterface exif = new ExifInterface(fd);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException | Error e) {
            e.printStackTrace();
        }
        Bitmap result = rotateBitmap(sampleSize, orientation);
        closeQuietly(pfd);
        return result;
    }

    /**
     * 图像解码成Bitmap时, Exif里的旋转信息
     */
    public static Bitmap decodeUriUprightFast(Context context, Uri uri) {
        ParcelFileDescriptor pfd;
        try {
            pfd = openUriDescriptor(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Bitmap bitmap = null;
        try {
            // Unlike decodeUriUpright, exceptions thrown by decoding are caught here and lead to a
            // null return.
            bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == bitmap) {
            closeQuietly(pfd);
            return null;
        }
        FileDescriptor fd = pfd.getFileDescriptor();
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(fd);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException | Error e) {
            e.printStackTrace();
        }
        Bitmap result = rotateBitmap(bitmap, orientation);
        closeQuietly(pfd);
        return result;
    }

    public static void closeQuietly(ParcelFileDescriptor pfd) {
        try {
            pfd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the Uri read-only; the caller owns the returned descriptor and must close it.
     */
    public static ParcelFileDescriptor openUriDescriptor(Context context, Uri uri) throws Exception {
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
        if (pfd == null) {
            throw new IllegalArgumentException("Uri is invalid");
        }
        return pfd;
    }

    public static int readOrientation(String path) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(path);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException | Error e) {
            // Read failures are only logged, so a missing or unreadable file counts as normal
            // orientation.
            Log.e(BitmapUtils.class.getSimpleName(), "readPictureOrientation: " + e.getMessage());
        }
        return orientation;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Returns the input itself for normal or undefined orientation. Otherwise the input is
     * recycled whenever a new bitmap is made, so callers must use only the returned bitmap. Values
     * outside the listed cases leave the matrix as identity.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Bitmap adjustedBitmap = null;
        if (orientation != ExifInterface.ORIENTATION_NORMAL && orientation != ExifInterface.ORIENTATION_UNDEFINED) {
            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.setScale(-1.0F, 1.0F);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180.0F);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.postRotate(180.0F);
                    matrix.postScale(-1.0F, 1.0F);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.postRotate(90.0F);
                    matrix.postScale(-1.0F, 1.0F);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90.0F);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.setRotate(270.0F);
                    matrix.postScale(-1.0F, 1.0F);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270.0F);
                    break;
                default:
                    break;
            }
            try {
                adjustedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            // On OutOfMemoryError the original bitmap is returned unrotated rather than null.
            if (adjustedBitmap == null) {
                adjustedBitmap = bitmap;
            }

            if (bitmap != adjustedBitmap) {
                bitmap.recycle();
            }

            return adjustedBitmap;
        }
        return bitmap;
    }

    /**
     * 保存bitmap
     * 注意调用的地方，避免造成卡顿
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // 取路径最后一个点之后的部分作为格式后缀
            String suffix = path;
            if (suffix != null && suffix.length() > 0) {
                int dotIndex = suffix.lastIndexOf('.');
                // A dot that ends the path is ignored. With no usable dot, suffix stays the whole
                // path, which matches no case and falls to JPEG.
                if (dotIndex > -1 && dotIndex < suffix.length() - 1) {
                    suffix = suffix.substring(dotIndex + 1);
                }
            }
            int index = -1;
            // The hash check is followed by equals, so only the exact lowercase "png" or "webp"
            // pick their formats; "PNG" or "jpg" give JPEG.
            switch (suffix.hashCode()) {
                case 3645340:
                    if (suffix.equals("webp")) {
                        index = 1;
                    }
                    break;
                case 111145:
                    if (suffix.equals("png")) {
                        index = 0;
                    }
            }

            switch (index) {
                case 0:
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    break;
                case 1:
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
                    break;
                default:
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将原bitmap按比例缩放到能放入指定宽高的最大尺寸
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean need_recyle) {
        if (bitmap == null) {
            return bitmap;
        }
        // Non-positive targets return the input unchanged and never recycle it.
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        int targetW = width;
        int targetH = height;

        int ow = bitmap.getWidth();
        int oh = bitmap.getHeight();

        float scaleX = ow * 1.0F / targetW;
        float scaleY = oh * 1.0F / targetH;

        float scale = 1.0f;
        if (scaleX > scaleY) {
            scale = 1.0F / scaleX;
        } else {
            scale = 1.0F / scaleY;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        int source_width = bitmap.getWidth();
        int source_height = bitmap.getHeight();

        Bitmap outBitmap = null;
        if (source_width > 0 && source_height > 0) {
            try {
                outBitmap = Bitmap.createBitmap(bitmap, 0, 0, source_width, source_height, matrix, true);

                // Recycling happens only when a new bitmap was created, so a returned input is
                // never recycled by this call.
                if (bitmap != outBitmap) {
                    if (need_recyle) {
                        bitmap.recycle();
                    }
                }

            } catch (IllegalArgumentException e) {
                // 创建失败时返回 null
            }
        }

        // Null if createBitmap threw IllegalArgumentException; the input is then not recycled.
        return outBitmap;
    }
}
