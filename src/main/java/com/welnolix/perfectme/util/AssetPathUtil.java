package com.welnolix.perfectme.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import app.AppContext;
import app.util2.UriUtils;
import app.util3.BitmapUtil;

import java.io.InputStream;

/** Bitmap helpers of the beauty editor: loading from assets and uris, scaling, rotating, freeing. */
public final class AssetPathUtil {
    private static final String TAG = "AssetPathUtil";

    private AssetPathUtil() {
    }

    /** Decodes a picture from the app's assets; null when it is missing or unreadable. */
    public static Bitmap getBitmapFromAsset(String assetPath) {
        try (InputStream in = AppContext.context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(TAG, "getBitmapFromAsset: " + assetPath, e);
            return null;
        }
    }

    public static Bitmap loadAsset(String assetPath) {
        return getBitmapFromAsset(assetPath);
    }

    /** The file path of a picture uri: a file uri's own path, else the media store's DATA column. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return UriUtils.getFilePathFromUri(context, uri);
    }

    public static String getImagePath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static boolean isValidBitmap(Bitmap bitmap) {
        return BitmapUtil.isBitmapValid(bitmap);
    }

    /** The EXIF rotation of a picture file in degrees. */
    public static int readDegree(String path) {
        return BitmapUtil.getRotation(path);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        BitmapUtil.recycleBitmap(bitmap);
    }

    public static void recycle(Bitmap bitmap) {
        BitmapUtil.recycleBitmap(bitmap);
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        return BitmapUtil.rotateBitmap(degree, bitmap);
    }

    /** Scaled to fit inside width x height, keeping its aspect. */
    public static Bitmap fitBitmap(Bitmap bitmap, double width, double height) {
        return BitmapUtil.fitBitmap(bitmap, width, height);
    }

    public static Bitmap scaleToFit(Bitmap bitmap, double width, double height) {
        return fitBitmap(bitmap, width, height);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
        return fitBitmap(bitmap, width, height);
    }

    /** Scaled to the given width, the height following the aspect. */
    public static Bitmap scale(Bitmap bitmap, float width) {
        if (bitmap == null || width <= 0) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width)), height, true);
    }

    public static Bitmap resize(Bitmap bitmap, float width) {
        return scale(bitmap, width);
    }

    /** Shrunk so that its longer side is at most maxSide; a smaller picture is returned as it is. */
    public static Bitmap scaleToMax(Bitmap bitmap, double maxSide) {
        if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSide) {
            return bitmap;
        }
        return fitBitmap(bitmap, maxSide, maxSide);
    }
}
