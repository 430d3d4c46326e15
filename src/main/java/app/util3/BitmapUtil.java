/*
 * Collects static Android bitmap helpers: decoding files, content URIs and resources down to a
 * pixel or side limit and turning them upright from EXIF orientation, scaling, cropping, rotating
 * and mirroring, per-pixel alpha scans, view capture, saving as PNG or JPEG, and a pixel budget
 * derived from device RAM. The decode paths share one shape: a bounds-only pass fills the options,
 * a scale or sample size is derived, the real decode runs, then rotation is applied. Many helpers
 * recycle their input when they return a different bitmap, so callers must keep only the result.
 * App context and screen size come from BaseApplication statics.
 */
package app.util3;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.velnoza.enhancefox.BaseApplication;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class BitmapUtil {

    /**
     * Null and already-recycled bitmaps are skipped, so this can be called more than once on the
     * same bitmap.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * System.gc() is requested only when this call actually recycled something.
     */
    public static void recycleBitmapAndGc(Bitmap bitmap) {
        if (bitmap == null)
            return;

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }

    /**
     * 按长宽铺满屏幕来缩放图片
     */
    public static Bitmap scaleToScreen(Bitmap bitmap, int destW, int destH) {
        // Starts from the requested size and steps it by powers of two toward the screen size held
        // in BaseApplication, then hands it to scaleAndCrop.
        int imgWidth = destW;
        int screenWidth = BaseApplication.screenWidth;
        int imgHeight = destH;
        int screenHeight = BaseApplication.screenHeight;
        // Doubles both sides while both are under half the screen. With a 1080x1920 screen,
        // 200x300 becomes 400x600, then 800x1200, where 800 is no longer under 540.
        while ((imgWidth < screenWidth / 2) && (imgHeight < screenHeight / 2)) {
            imgWidth *= 2;
            imgHeight *= 2;
        }
        // A single halving when either side reaches twice the screen: 3000x1000 on that screen
        // becomes 1500x500, while a 5000-wide request stays at 2500, still above 2160.
        if ((imgWidth >= screenWidth * 2) || (imgHeight >= screenHeight * 2)) {
            imgWidth /= 2;
            imgHeight /= 2;
        }
        // Scale type 4 reads ScaleTypeMap slot 3 to pick the crop; recycle true lets scaleAndCrop
        // recycle the input once it produces a new bitmap.
        return scaleAndCrop(bitmap, imgWidth, imgHeight, 4, true);
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        // Rotates about the origin; createBitmap sizes the result to the rotated bounds, so 90 and
        // 270 swap width and height. The input is not recycled here, unlike rotateBitmapIfNeeded.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateBitmapIfNeeded(Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return null;
        }
        // Any multiple of 360, including 0 and negative ones, returns the input object untouched.
        if (degrees % 360 != 0) {
            Bitmap newBitmap = null;
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            try {
                newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            if (newBitmap == null) {
                newBitmap = bitmap;
            }
            // The input is recycled only when a distinct rotated copy exists; callers must switch
            // to the returned bitmap.
            if (bitmap != newBitmap) {
                bitmap.recycle();
            }
            return newBitmap;
        } else {
            return bitmap;
        }
    }

    public static Bitmap scaleBitmapToWidth(Bitmap bitmap, double scaleWidth) {
        if (bitmap == null) {
            return null;
        }

        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        Matrix matrix = new Matrix();

        // One factor for both axes so the aspect ratio holds: a 400x300 bitmap with scaleWidth 200
        // gets scale 0.5 and comes out 200x150. The input is left alive for the caller.
        float scale = (float) scaleWidth / width;

        matrix.postScale(scale, scale);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    /**
     * 缩放图片
     *
     * @param toWidth
     * @param toHeight
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int toWidth, int toHeight) {
        try {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();

            // Same size returns a mutable copy rather than the input object.
            if (width == toWidth && height == toHeight)
                return bitmap.copy(bitmap.getConfig(), true);

            Matrix matrix = new Matrix();
            // Separate factors per axis, so the aspect ratio may change: 100x50 to 200x200 uses sx
            // 2 and sy 4.
            float sx = (toWidth / width);
            float sy = (toHeight / height);
            matrix.postScale(sx, sy);

            if (bitmap.isRecycled()) {
                return bitmap;
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
        } catch (Exception e) {
            // Any exception, including one from the copy above, is reported as null.
            return null;
        }
        return bitmap;
    }

    /**
     * 缩放图片
     *
     * @param toWidth
     * @param toHeight
     */
    public static Bitmap fitBitmap(Bitmap bitmap, double toWidth, double toHeight) {
        try {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();

            // Unlike resizeBitmap, an exact size returns the same object, not a copy.
            if (width == toWidth && height == toHeight)
                return bitmap;

            Matrix matrix = new Matrix();
            float sx = ((float) toWidth / width);
            float sy = ((float) toHeight / height);
            // The smaller factor keeps the whole image inside the box: 400x200 into 100x100 gives
            // sx 0.25, sy 0.5, zoom 0.25, so 100x50.
            float zoom = Math.min(sx, sy);
            matrix.postScale(zoom, zoom);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
        } catch (Exception e) {
        }
        // An exception during scaling is swallowed and the unscaled input returned.
        return bitmap;
    }

    public static boolean saveBitmap(Bitmap bitmap, String filePath, String format) {
        // A recycled bitmap is refused before any file is created.
        if (bitmap.isRecycled()) {
            return false;
        }

        FileOutputStream out = null;
        try {
            // The stream opened here is closed in the finally block on every exit path, including
            // the early return when the copy fails.
            out = new FileOutputStream(FileUtil.createFile(filePath));
            Bitmap finalBitmap = bitmap.copy(bitmap.getConfig(), true);
            if (finalBitmap == null) {
                return false;
            }
            // Only the copy becomes unpremultiplied, so the caller's bitmap keeps its state. Its
            // colours are read before the flag changes and written back after, since the flag alone
            // does not convert the pixels. Any format other than "jpeg" is written as PNG, where
            // quality 100 has no effect.
            int[] pixels = new int[finalBitmap.getWidth() * finalBitmap.getHeight()];
            finalBitmap.getPixels(pixels, 0, finalBitmap.getWidth(), 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight());
            finalBitmap.setPremultiplied(false);
            finalBitmap.setPixels(pixels, 0, finalBitmap.getWidth(), 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight());
            if (format.equals("jpeg")) {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else {
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            out.flush();
            finalBitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The boolean from compress is not checked, so true means only that no
        // FileNotFoundException or IOException was thrown.
        return true;
    }

    /**
     * RGBA排列的bitmap 转为 RGB
     *
     * @param input 请注意：必须为RGBA通道的bitmap
     */
    public static byte[] toRgbBytes(Bitmap input) {
        // copyPixelsToBuffer writes raw bytes in the bitmap's own layout; nothing here checks the
        // config, so the four-bytes-per-pixel assumption rests on the caller.
        ByteBuffer byteBuffer = ByteBuffer.allocate(input.getByteCount());
        input.copyPixelsToBuffer(byteBuffer);
        byte[] rgbaData = byteBuffer.array();
        // Four bytes in, three out per pixel; the fourth byte of each group is dropped. A 2x2
        // bitmap gives 16 bytes in and 12 out.
        byte[] rgbData = new byte[rgbaData.length / 4 * 3];
        for (int i = 0; i < rgbaData.length / 4; i++) {
            rgbData[i * 3 + 0] = rgbaData[i * 4 + 0];
            rgbData[i * 3 + 1] = rgbaData[i * 4 + 1];
            rgbData[i * 3 + 2] = rgbaData[i * 4 + 2];
        }
        return rgbData;
    }

    public static Bitmap clearLowAlphaPixels(Bitmap src) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        // Reads from src and writes into a mutable copy, so src keeps its pixels and is not
        // recycled.
        Bitmap newBitmap = src.copy(src.getConfig(), true);
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                // Alpha 0 to 249 becomes fully transparent 0; 250 to 255 stays as is. Each pixel
                // costs one getPixel and possibly one setPixel call, so cost grows with w*h.
                if (Color.alpha(src.getPixel(i, j)) < 250) {
                    newBitmap.setPixel(i, j, 0);
                }
            }
        }
        return newBitmap;
    }

    static public Bitmap decodeResourceScaled(int id, int limitCount, int limitLength) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(BaseApplication.appContext.getResources(), id, options);
        int totalCount = options.outHeight * options.outWidth;
        // The limit is a pixel count, the product of the two arguments.
        float desiredCount = limitCount * limitLength;
        float scale = 1;
        if (totalCount > desiredCount) {
            // Square root because scaling both sides by 1/scale divides the area by scale squared:
            // 4000x3000 (12,000,000 pixels) against 3,000,000 gives scale 2, about 2000x1500.
            scale = (float) Math.sqrt((float) totalCount / desiredCount);
        }
        options.inJustDecodeBounds = false;
        // A density ratio of 1,000,000 to 1,000,000/scale makes the decoder scale by 1/scale; the
        // large base keeps the integer target precise. Scale 2 gives a target of 500,000.
        options.inDensity = 1000000;
        options.inTargetDensity = (int) (1000000 / scale);

        Bitmap resourceBitmap = BitmapFactory.decodeResource(BaseApplication.appContext.getResources(), id, options);
        if (resourceBitmap != null) {
            // Density 0 marks the bitmap as having no density, so later drawing does not rescale
            // it again.
            resourceBitmap.setDensity(0);
        }
        return resourceBitmap;
    }

    static public Bitmap decodeUriScaled(String uriStr, int maxLength, String[] mime) {
        // A null mime is replaced by a local array, so the caller then receives no MIME type; a
        // passed array gets outMimeType in slot 0.
        if (mime == null) {
            mime = new String[1];
            mime[0] = "png";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Content URIs on this branch are read through a descriptor from the content resolver;
        // everything else is treated as a file path.
        if (UriUtil.isAndroidQ() && UriUtil.isContentUri(uriStr)) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = BaseApplication.appContext.getContentResolver().openFileDescriptor(Uri.parse(uriStr), "r");
                if (parcelFileDescriptor == null || parcelFileDescriptor.getFileDescriptor() == null) {
                    return null;
                }
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                // getUriRotation opens its own descriptor on the same URI to read the EXIF
                // orientation.
                int degree = getUriRotation(Uri.parse(uriStr));
                Log.d("BitmapUtil", "readPictureDegree: " + degree);
                int w = options.outWidth;
                int h = options.outHeight;
                mime[0] = options.outMimeType;
                // No lower bound on scale, so small images are enlarged: 1000x500 with maxLength
                // 2000 gives scale 0.5 and target density 2,000,000, about 2000x1000; 4000x3000
                // with maxLength 1000 gives scale 4, about 1000x750.
                float scale = (float) (Math.max(w, h)) / maxLength;
                options.inJustDecodeBounds = false;
                options.inDensity = 1000000;
                options.inTargetDensity = (int) (1000000 / scale);
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                if (bitmap == null) {
                    return null;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // F16格式的bitmap转为ARGB_8888
                    if (options.outConfig == Bitmap.Config.RGBA_F16) {
                        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    }
                }

                bitmap.setDensity(0);
                // Rotation runs after scaling, so maxLength bounds the longest side whichever way
                // the image ends up. The pre-rotation bitmap is recycled only when the rotation
                // returned a new object.
                if (degree != 0) {
                    Bitmap newBitmap = rotateBitmap(degree, bitmap);
                    if (bitmap != newBitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        System.gc();
                    }
                    bitmap = newBitmap;
                }
                return bitmap;
            } catch (FileNotFoundException | NullPointerException |
                    UnsupportedOperationException e) {
                // These three exceptions end in null after the descriptor is closed; other
                // exceptions propagate to the caller.
                e.printStackTrace();
            } finally {
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        } else {
            options.inJustDecodeBounds = false;

            // The path branch builds its own options, and mime is non-null here as
            // decodeFileScaled requires.
            return decodeFileScaled(uriStr, maxLength, mime);
        }
    }

    static public Bitmap decodeFileScaled(String path, int maxLength, String[] mime) {
        // Same scaling as decodeUriScaled, for a file path; mime must be non-null with at least
        // one slot, since it is written without a check.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int degree = getExifRotation(path);
        int w = options.outWidth;
        int h = options.outHeight;
        mime[0] = options.outMimeType;
        float scale = (float) (Math.max(w, h)) / maxLength;
        options.inJustDecodeBounds = false;
        options.inDensity = 1000000;
        options.inTargetDensity = (int) (1000000 / scale);
        Bitmap srcBitmap = BitmapFactory.decodeFile(path, options);
        // Returns null when the file cannot be decoded.
        if (srcBitmap == null) {
            return null;
        }
        srcBitmap.setDensity(0);
        if (degree != 0) {
            Bitmap newBitmap = rotateBitmap(degree, srcBitmap);
            if (srcBitmap != newBitmap && !srcBitmap.isRecycled()) {
                srcBitmap.recycle();
                System.gc();
            }
            srcBitmap = newBitmap;
        }
        return srcBitmap;

    }

    public static Bitmap captureView(View view) {
        // The drawing cache holds the view's rendering; it is torn down again below, so the pixels
        // are copied out first.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap viewCacheBitmap = view.getDrawingCache();
        Bitmap bitmap = null;
        if (viewCacheBitmap != null && !viewCacheBitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(viewCacheBitmap);
        }
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);

        // A null or recycled result becomes a 1x1 ARGB_8888 bitmap, so callers never receive null.
        if (!isBitmapValid(bitmap))
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        return bitmap;
    }

    /**
     * scaleType 为5时直接拉伸，其他取值经 ScaleTypeMap 映射后决定缩放与裁剪方式
     */
    public static Bitmap scaleAndCrop(Bitmap image, int targetWidth, int targetHeight, int scaleType, boolean recycle) {
        // Null or empty images give null; an image already at the target size comes back as the
        // same object and is not recycled.
        if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
            return null;
        }
        if (image.getWidth() == targetWidth && image.getHeight() == targetHeight) {
            return image;
        }
        // Type 5 stretches to the exact target with unfiltered scaling, ignoring aspect ratio, and
        // never consults ScaleTypeMap.
        if (scaleType == 5) {
            Bitmap image2 = Bitmap.createScaledBitmap(image, targetWidth, targetHeight, false);
            if (recycle && image != image2) {
                image.recycle();
            }
            return image2;
        }
        try {
            final int sourceWidth = image.getWidth();
            final int sourceHeight = image.getHeight();
            // Ratios are source over target; dividing 1 by one of them gives the uniform scale.
            float widthRatio = (1.0f * sourceWidth / targetWidth);
            float heightRatio = (1.0f * sourceHeight / targetHeight);
            float scale;

            // ScaleTypeMap is indexed at scaleType - 1; a value outside its range throws inside
            // this try and ends at the generic catch with the input unrecycled. A slot value of 3
            // divides by the larger ratio and fits the image inside the target: 400x200 to 100x100
            // has ratios 4 and 2, scale 0.25, giving 100x50. Every other value divides by the
            // smaller ratio and covers it: scale 0.5, giving 200x100.
            switch (ScaleTypeMap.scaleTypeMap[scaleType - 1]) {
                case 3:
                    scale = widthRatio > heightRatio ? 1.0f / widthRatio : 1.0f / heightRatio;
                    break;
                default:
                    scale = widthRatio > heightRatio ? 1.0f / heightRatio : 1.0f / widthRatio;
                    break;
            }

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            final Bitmap bitmap = Bitmap.createBitmap(image, 0, 0, sourceWidth, sourceHeight, matrix, true);
            if (recycle && image != bitmap) {
                image.recycle();
            }
            // Slot values 1, 2 and 4 crop the covered bitmap to at most the target, and the scaled
            // intermediate is recycled once a crop yields a new object.
            switch (ScaleTypeMap.scaleTypeMap[scaleType - 1]) {
                case 1:
                    // Centre crop: for 200x100 cut to 100x100, the offsets are 50 and 0.
                    int xOffset1 = (bitmap.getWidth() - targetWidth) / 2;
                    int yOffset1 = (bitmap.getHeight() - targetHeight) / 2;
                    xOffset1 = Math.max(xOffset1, 0);
                    yOffset1 = Math.max(yOffset1, 0);
                    int cropWidth = Math.min(bitmap.getWidth(), targetWidth);
                    int cropHeight = Math.min(bitmap.getHeight(), targetHeight);
                    Bitmap bit1 = Bitmap.createBitmap(bitmap, xOffset1, yOffset1, cropWidth, cropHeight);
                    if (bitmap != bit1) {
                        bitmap.recycle();
                    }
                    return bit1;
                case 2:
                    // Top-left crop, starting at 0,0.
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    cropWidth = Math.min(w, targetWidth);
                    cropHeight = Math.min(h, targetHeight);
                    Bitmap bit2 = Bitmap.createBitmap(bitmap, 0, 0, cropWidth, cropHeight);
                    if (bitmap != bit2) {
                        bitmap.recycle();
                    }
                    return bit2;
                case 4:
                    w = bitmap.getWidth();
                    h = bitmap.getHeight();
                    cropWidth = Math.min(w, targetWidth);
                    cropHeight = Math.min(h, targetHeight);
                    // Bottom-right crop: for 200x100 cut to 100x100, the x offset is 100.
                    int xOffset3 = w - cropWidth;
                    int yOffset3 = h - cropHeight;
                    xOffset3 = Math.max(xOffset3, 0);
                    yOffset3 = Math.max(yOffset3, 0);
                    Bitmap bit3 = Bitmap.createBitmap(bitmap, xOffset3, yOffset3, cropWidth, cropHeight);
                    if (bitmap != bit3) {
                        bitmap.recycle();
                    }
                    return bit3;
                default:
                    // A slot value of 3, and an unset slot holding 0, return the scaled bitmap
                    // uncropped; after the cover scale used for 0 it can exceed the target on one
                    // side.
                    return bitmap;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the input comes back, unless it was already recycled after scaling, in which
        // case null.
        return image.isRecycled() ? null : image;
    }

    public static Bitmap cropBitmap(Bitmap src, int x, int y, int cw, int ch) {
        // Clamps the rectangle into src: with src 100 wide, x 80 and cw 50 become a width of 20; a
        // negative x moves to 0 without shrinking cw.
        if (x < 0) {
            x = 0;
        }
        if (x + cw > src.getWidth()) {
            cw = src.getWidth() - x;
        }
        if (y < 0) {
            y = 0;
        }
        if (y + ch > src.getHeight()) {
            ch = src.getHeight() - y;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(src, x, y, cw, ch);
            // src is recycled only after a successful crop into a new bitmap; any failure, such as
            // a width or height clamped to 0 or below, returns src unrecycled.
            if (bitmap != src) {
                src.recycle();
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    @Nullable
    public static Bitmap decodeFileDescriptorRotated(FileDescriptor fd, BitmapFactory.Options options, int rotationDegrees) {
        // Decodes with the caller's options and rotates by rotationDegrees; multiples of 360 skip
        // rotation.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
            if (rotationDegrees % 360 != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationDegrees);
                // A null decode throws here from getWidth and is caught below, returning null.
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                if (newBitmap != null && bitmap != newBitmap) {
                    bitmap.recycle();
                    bitmap = newBitmap;
                }
            }
        } catch (OutOfMemoryError e) {
            // Each OutOfMemoryError bumps the caller's inSampleSize by one, recycles any decoded
            // bitmap and decodes again, so options keeps the raised value afterwards; the retries
            // continue until a decode finishes without that error.
            options.inSampleSize++;
            if (bitmap != null) {
                bitmap.recycle();
            }
            return decodeFileDescriptorRotated(fd, options, rotationDegrees);
        } catch (Exception e) {
            // Other exceptions return whatever was decoded so far, possibly null or an unrotated
            // bitmap.
            return bitmap;
        }
        return bitmap;
    }

    public static Bitmap decodeFileRotated(String file, BitmapFactory.Options options, int rotationDegrees) {
        Bitmap bitmap = null;
        try {
            // Same flow as decodeFileDescriptorRotated, reading from a path.
            bitmap = BitmapFactory.decodeFile(file, options);
            if (rotationDegrees % 360 != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationDegrees);
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                if (newBitmap != null && bitmap != newBitmap) {
                    bitmap.recycle();
                    bitmap = newBitmap;
                }
            }
        } catch (OutOfMemoryError e) {
            options.inSampleSize++;
            if (bitmap != null) {
                bitmap.recycle();
            }
            return decodeFileRotated(file, options, rotationDegrees);
        } catch (Exception e) {
            return bitmap;
        }
        return bitmap;
    }

    public static Bitmap decodeFileToMaxSize(String file, float maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass; outWidth and outHeight stay as decoded, before any EXIF swap.
        BitmapFactory.decodeFile(file, options);

        options.inJustDecodeBounds = false;
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        int exifDegree = getExifRotation(file);

        // For 90 and 270 the sides are swapped so the limit is judged on the upright image; the
        // swapped values are also written back into options.
        if (exifDegree % 180 != 0) {
            int width = imageWidth;
            int height = imageHeight;
            imageWidth = height;
            imageHeight = width;
            options.outWidth = imageWidth;
            options.outHeight = imageHeight;
        }

        int inSampleSize = 1;
        if (imageWidth >= imageHeight && imageWidth > maxSize) {
            // The longer side over maxSize, rounded: 4000x3000 with maxSize 1000 gives 4, while
            // 1400x900 gives round(1.4) = 1, leaving the shrink to scaleAndCrop below.
            inSampleSize = Math.round(imageWidth / maxSize);
        } else if (imageWidth < imageHeight && imageHeight > maxSize) {
            inSampleSize = Math.round(imageHeight / maxSize);
        }
        options.inSampleSize = inSampleSize <= 0 ? 1 : inSampleSize;

        // decodeFileRotated applies the sample size and rotation, and may raise inSampleSize
        // further if memory runs out.
        Bitmap bitmap = decodeFileRotated(file, options, exifDegree);
        if (bitmap == null) {
            return null;
        } else if (bitmap.getWidth() > maxSize || bitmap.getHeight() > maxSize) {
            // Still over maxSize on either side: scaleAndCrop to a maxSize square with type 4,
            // recycling the decoded bitmap when a new one is made.
            bitmap = scaleAndCrop(bitmap, (int) maxSize, (int) maxSize, 4, true);
        }
        return bitmap;
    }

    /**
     * 加载指定图片为位图对象，不会对图片进行缩放处理
     *
     * @param res   资源管理对象
     * @param resId 图片ID
     */
    public static Bitmap decodeResourceNoScale(Resources res, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        // resolve true follows references so value.density is the density of the actual resource
        // file; with inScaled false the decoder keeps its native pixel size.
        res.getValue(resId, value, true);
        opts.inTargetDensity = value.density;
        opts.inScaled = false;
        return BitmapFactory.decodeResource(res, resId, opts);
    }

    public static float getTotalMemoryGb() {
        ActivityManager activityManager = (ActivityManager) BaseApplication.appContext.getSystemService(Activity.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        // -1 signals that the activity service was unavailable.
        if (activityManager == null) {
            return -1;
        }
        activityManager.getMemoryInfo(outInfo);

        // Decimal gigabytes: totalMem of 3,000,000,000 bytes gives 3.0.
        float totalMemGb = outInfo.totalMem / 1000f / 1000f / 1000f;
        return totalMemGb;
    }

    public static float getMemoryPixelBudget() {
        float memtotal = getTotalMemoryGb();
        Log.e("testMem", "getPixelsByMemory: memtotal : " + memtotal);
        // Tiers by total RAM: unknown or non-positive gives 262144 pixels, under 1.6 GB 129600,
        // under 3.5 GB 262144, under 7.5 GB 640000, otherwise 1440000. A 6 GB device gets 640000.
        float result = 262144;
        if (memtotal <= 0) {
            result = 262144;
        } else if (memtotal < 1.6f) {
            result = 129600;
        } else if (memtotal < 3.5f) {
            result =  262144;
        } else if (memtotal < 7.5f) {
            result = 640000;
        } else {
            result = 1440000;
        }
        Log.e("testMem", "getPixelsByMemory: result pixels " + result);
        return result;
    }

    /**
     * 逐列扫描像素：不透明像素超过100个前，非不透明像素超过10个则视为透明图
     */
    public static boolean isAlphaBitmap(Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int transparentCount = 0;
        int c = 0;
        // Checks after every pixel, so the scan stops at whichever threshold is crossed first: if
        // the first 11 pixels scanned all have alpha below 255, it returns true at the 11th. An
        // image small enough to cross neither returns false.
        for (int i = 0; i < width; i++) {
            for (int h = 0; h < height; h++) {
                int alpha = Color.alpha(bitmap.getPixel(i, h));
                android.support.v4.media.MiscHelpers.logError("isAlphaBitmap: ", alpha, "BitmapUtil");
                if (alpha < 255) {
                    transparentCount++;
                } else {
                    c++;
                }
                if (c > 100) {
                    return false;
                }
                if (transparentCount > 10) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * 判断图片能否被解析出尺寸
     */
    public static boolean isImageDecodable(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        boolean canDecode = true;
        // Content URIs on this branch go through the content resolver; other strings are decoded
        // as file paths.
        if (UriUtil.isAndroidQ() && UriUtil.isContentUri(path)) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = BaseApplication.appContext.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
                if (parcelFileDescriptor == null || parcelFileDescriptor.getFileDescriptor() == null) {
                    // canDecode is still true here, so a URI whose descriptor is null counts as
                    // decodable.
                    return canDecode;
                }
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                int imageWidth = options.outWidth;
                // A bounds decode that fails leaves outWidth at zero or below, which means not
                // decodable.
                if (imageWidth <= 0) {
                    return false;
                }
                return true;
            } catch (FileNotFoundException | NullPointerException |
                    UnsupportedOperationException e) {
                e.printStackTrace();
            } finally {

                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The caught exceptions end here as not decodable, after the descriptor is closed.
            return false;
        } else {
            BitmapFactory.decodeFile(path, options);
            int imageWidth = options.outWidth;
            if (imageWidth <= 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * 计算bitmap中透明像素所占比例
     *
     * @param srcBitmap  待计算的bitmap
     * @param needRecycl 是否需要回收bitmap
     */
    public static float getTransparentRatio(Bitmap srcBitmap, boolean needRecycl) {
        if (srcBitmap == null) {
            // A null bitmap is reported as fully transparent.
            return 1.0f;
        }
        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();
        int count = 0;
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                // The arithmetic shift keeps the sign, but the result is 0 exactly when alpha is
                // 0, so only fully transparent pixels count. 25 such pixels out of 100 gives 0.25.
                if ((srcBitmap.getPixel(i, j) >> 24) == 0) {
                    count++;
                }
            }
        }
        // Recycles the input only when asked, after the scan.
        if (needRecycl && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        return count * 1.0f / (w * h);
    }

    /**
     * 根据view生成bitmap
     */
    public static Bitmap viewToBitmap(View view) {
        // An unmeasured or zero-sized view yields null; otherwise the view draws into a fresh
        // ARGB_8888 bitmap of its current size.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) return null;
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        } catch (final OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap flipHorizontal(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        Bitmap newBitmap = null;
        Matrix matrix = new Matrix();
        // Scale -1 on x mirrors left to right; createBitmap shifts the result back to start at
        // 0,0, and the input is recycled when a new bitmap is returned.
        matrix.setScale(-1, 1);
        newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (newBitmap != bitmap) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    public static int countOpaquePixels(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int count = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // Any non-zero alpha counts, so partly transparent pixels are included.
                if (bitmap.getPixel(i, j) >> 24 != 0) {
                    count++;
                }
            }
        }
        // The bitmap is recycled after counting; callers must not use it again.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return count;
    }

    public static BitmapFactory.Options getBitmapOptions(String inputPath, boolean supportUri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // supportUri false sends content strings down the file-path branch.
        if (UriUtil.isAndroidQ() && UriUtil.isContentUri(inputPath) && supportUri) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = BaseApplication.appContext.getContentResolver().openFileDescriptor(Uri.parse(inputPath), "r");
                if (parcelFileDescriptor == null || parcelFileDescriptor.getFileDescriptor() == null) {
                    // Without a descriptor the options come back with nothing decoded.
                    return options;
                }
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                int degree = getUriRotation(Uri.parse(inputPath));
                // 90 and 270 swap the reported sides so they describe the upright image;
                // inJustDecodeBounds is still true in the returned options, so decoding with them
                // yields no pixels until it is cleared.
                if (degree % 180 != 0) {
                    int width = options.outWidth;
                    options.outWidth = options.outHeight;
                    options.outHeight = width;
                }

            } catch (FileNotFoundException | NullPointerException |
                    UnsupportedOperationException e) {
                e.printStackTrace();
            } finally {
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return options;
        } else {
            BitmapFactory.decodeFile(inputPath, options);
            int degree = getExifRotation(inputPath);
            if (degree % 180 != 0) {
                int width = options.outWidth;
                options.outWidth = options.outHeight;
                options.outHeight = width;
            }
            return options;
        }
    }

    /**
     * Returns whether to down sample a picture
     *
     * @param picPath       Pic Path
     * @param resultPicSize Receives the pic size, with width and height swapped for rotated pics.
     * @return True, if need to down sample, or else false.
     */
    public static boolean needsDownscale(String picPath, int[] resultPicSize) {
        float finalScale = 1.0f;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // On this branch a content URI goes through the content resolver. resultPicSize needs at
        // least two slots and is left untouched when no descriptor
        // opens.
        if (UriUtil.isAndroidQ() && UriUtil.isContentUri(picPath)) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = BaseApplication.appContext.getContentResolver().openFileDescriptor(Uri.parse(picPath), "r");
                if (parcelFileDescriptor == null || parcelFileDescriptor.getFileDescriptor() == null) {
                    // finalScale is still 1 here, so this answers false.
                    return finalScale > 1.01;
                }
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                int width = options.outWidth;
                int height = options.outHeight;
                resultPicSize[0] = width;
                resultPicSize[1] = height;
                Uri uri = Uri.parse(picPath);
                int degree = getUriRotation(uri);
                // The swap is written only to resultPicSize; width and height keep the decoded
                // orientation, which leaves their product unchanged for the budget test.
                if (degree % 180 != 0) {
                    resultPicSize[0] = options.outHeight;
                    resultPicSize[1] = options.outWidth;
                }

                float maxPixels = getMemoryPixelBudget();
                if (width * height > maxPixels) {
                    // Square root of the area ratio gives the per-side factor: 4000x3000 against
                    // 640000 pixels is sqrt(18.75), about 4.33.
                    finalScale = (float) Math.sqrt(width * height / maxPixels);
                }
            } catch (FileNotFoundException | NullPointerException |
                    UnsupportedOperationException e) {
                e.printStackTrace();
            } finally {
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // File-path branch with the same steps, reading EXIF from the path.
            BitmapFactory.decodeFile(picPath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            resultPicSize[0] = width;
            resultPicSize[1] = height;
            int degree = getExifRotation(picPath);
            if (degree % 180 != 0) {
                resultPicSize[0] = options.outHeight;
                resultPicSize[1] = options.outWidth;
            }

            float maxPixels = getMemoryPixelBudget();
            if (width * height > maxPixels) {
                finalScale = (float) Math.sqrt(width * height / maxPixels);
            }
        }

        // The 0.01 margin means the area must exceed the budget by about 2 percent: 264000 pixels
        // against 262144 gives about 1.0035, so false.
        return finalScale - 1 > 0.01;

    }

    /**
     * Decode File To Bitmap, but rely on its EXIF Information.
     *
     * @param filePath Pic Path.
     * @return Bitmap.
     */
    public static Bitmap decodeFileUpright(String filePath) {
        // Decodes at full resolution with no sampling, then turns the bitmap upright using EXIF;
        // the unrotated bitmap is recycled when rotation made a new one.
        int degree = getExifRotation(filePath);

        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return null;
        }
        bitmap.setDensity(0);
        if (degree != 0) {
            Bitmap newBitmap = rotateBitmap(degree, bitmap);
            if (bitmap != newBitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            bitmap = newBitmap;
        }
        return bitmap;
    }

    public static int getUriRotation(Uri uri) {
        int degree = 0;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            // Opens a separate read descriptor for the URI and closes it in finally.
            parcelFileDescriptor = BaseApplication.appContext.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor == null || parcelFileDescriptor.getFileDescriptor() == null) {
                return degree;
            }
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            ExifInterface exifInterface = new ExifInterface(fileDescriptor);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.d("BitmapUtil", "readPictureDegree: orientation" + ori);
            // Only the three pure rotations map to degrees; mirrored, transposed or missing
            // orientations give 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (Exception e) {
        } finally {
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any exception while opening or parsing leaves 0.
        return degree;
    }


    public static int getExifRotation(String file) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(file);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Same mapping as getUriRotation; any Throwable, such as an unreadable path, leaves 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (Throwable t) {
        }
        return degree;
    }

    /**
     * Save Bitmap as PNG File
     *
     * @param outputBitmap Bitmap.
     * @param savingPath   Saving Path
     * @return False, if any exceptions happened.
     */
    public static boolean saveAsPng(Bitmap outputBitmap, String savingPath) {
        // PNG through saveBitmap, with the same true and false rules.
        return saveBitmap(outputBitmap, savingPath, "png");
    }

    // The helpers above under the names other callers use.

    public static void recycle(Bitmap bitmap) {
        // Each alias forwards its arguments unchanged, so the rules of the target method apply.
        recycleBitmap(bitmap);
    }

    public static boolean isValid(Bitmap bitmap) {
        return isBitmapValid(bitmap);
    }

    public static Bitmap scaleBitmap(Bitmap image, int targetWidth, int targetHeight, int scaleType, boolean recycle) {
        return scaleAndCrop(image, targetWidth, targetHeight, scaleType, recycle);
    }

    public static Bitmap resize(Bitmap image, int targetWidth, int targetHeight, int scaleType, boolean recycle) {
        return scaleAndCrop(image, targetWidth, targetHeight, scaleType, recycle);
    }

    public static Bitmap resize(Bitmap bitmap, int toWidth, int toHeight) {
        return resizeBitmap(bitmap, toWidth, toHeight);
    }

    public static Bitmap scale(Bitmap bitmap, int toWidth, int toHeight) {
        return resizeBitmap(bitmap, toWidth, toHeight);
    }

    public static Bitmap decodeFile(String filePath) {
        return decodeFileUpright(filePath);
    }

    public static Bitmap loadBitmap(String filePath) {
        return decodeFileUpright(filePath);
    }

    public static int getRotation(String file) {
        return getExifRotation(file);
    }

    public static boolean isImageFileValid(String path) {
        return isImageDecodable(path);
    }

    public static boolean isValidImage(String path) {
        return isImageDecodable(path);
    }

    public static boolean save(Bitmap bitmap, String filePath, String format) {
        return saveBitmap(bitmap, filePath, format);
    }

    public static boolean saveBitmapAs(Bitmap bitmap, String filePath, String format) {
        return saveBitmap(bitmap, filePath, format);
    }

    /** Puts the picture's upright width and height into size[0] and size[1]. */
    public static void readImageSize(String picPath, int[] size) {
        // Called only for its side effect of filling size; the downscale answer is discarded,
        // though the memory budget lookup still runs and logs.
        needsDownscale(picPath, size);
    }
}
