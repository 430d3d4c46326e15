/*
 * Static image helpers that read an image's pixel size and its EXIF rotation, from an asset, a
 * resource id, a file path or a content URI, and that recycle bitmaps. Content URIs are opened
 * read-only through the app context's content resolver.
 */
package bitmaputil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import common.DateFormatUtils;

import java.io.IOException;
import java.io.InputStream;

import util.uri.UriUtils;

public final class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    public static int[] getImageSize(String src, int usage) throws IOException {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Only the bounds are decoded, so outWidth and outHeight are filled without allocating
        // pixels.
        bitmapOptions.inJustDecodeBounds = true;

        // usage 1 is an asset path, 2 is a resource id given as a decimal string, and 0 is a file
        // path or content URI; any other value decodes nothing.
        if (usage == 1) {
            try (InputStream istr = DateFormatUtils.context.getAssets().open(src)) {
                BitmapFactory.decodeStream(istr, null, bitmapOptions);
            }
        }
        else if (usage == 2) {
            // A non-numeric string throws NumberFormatException.
            int source = Integer.valueOf(src);
            BitmapFactory.decodeResource(DateFormatUtils.context.getResources(), source, bitmapOptions);
        }
        else if (usage == 0) {
            if (UriUtils.isContentUri(src)) {
                Uri uri = Uri.parse(src);
                try (ParcelFileDescriptor fileDescriptor = DateFormatUtils.context
                        .getContentResolver()
                        .openFileDescriptor(uri, "r")) {
                    if (fileDescriptor != null) {
                        BitmapFactory.decodeFileDescriptor(
                                fileDescriptor.getFileDescriptor(), null, bitmapOptions);
                    }
                }
            }
            else {
                BitmapFactory.decodeFile(src, bitmapOptions);
            }
        }

        // Both values stay -1 when decoding failed or gave a non-positive size; an IOException
        // from opening the source propagates instead.
        int[] size = new int[] {-1, -1};
        if (bitmapOptions.outWidth > 0 && bitmapOptions.outHeight > 0) {
            size[0] = bitmapOptions.outWidth;
            size[1] = bitmapOptions.outHeight;
        }
        return size;
    }

    public static int readOrientation(String imagePath) {
        int orientation = 0;
        try {
            ExifInterface exifInterface;
            if (UriUtils.isContentUri(imagePath)) {
                Uri uri = Uri.parse(imagePath);

                try (ParcelFileDescriptor fileDescriptor = DateFormatUtils.context
                        .getContentResolver()
                        .openFileDescriptor(uri, "r")) {
                    // A null descriptor also gives 0 degrees.
                    if (fileDescriptor == null) {
                        return 0;
                    }
                    exifInterface = new ExifInterface(fileDescriptor.getFileDescriptor());
                }
            }
            else {
                exifInterface = new ExifInterface(imagePath);
            }
            int orientationAttr =
                    exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees; normal, mirrored and transposed
            // values leave 0.
            switch (orientationAttr) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    orientation = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    orientation = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    orientation = 270;
                    break;
                }
            }
        } catch (IOException e) {
            // A read failure is logged and reported as 0 degrees.
            Log.d(TAG, "readPictureDegree: ", e);
        }
        return orientation;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return;
        // Null and already-recycled bitmaps are skipped; System.gc only requests a collection.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }
}
