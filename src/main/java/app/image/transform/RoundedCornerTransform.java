/*
 * Resizes a bitmap and redraws it through a clamped BitmapShader into a pooled or newly created
 * ARGB_8888 bitmap, with rounded corners at the top. The radius is a static field shared by every
 * instance. It is reset to 20 dp on each construction and written into the disk cache key, so
 * cached results are separated by radius.
 */
package app.image.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import pool.BitmapStore;

import bitmap.BitmapTransform;
import bitmap.TransformUtils;

public final class RoundedCornerTransform extends BitmapTransform {
    public static float radius;

    public RoundedCornerTransform() {
        float f = Resources.getSystem().getDisplayMetrics().density * 20.0F;
        // With a density of 2.75 the radius is 55 px; because the field is static, the latest
        // construction sets the radius for all instances.
        radius = f;
    }

    @Override
    public final Bitmap transform(@NonNull BitmapStore pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        source = TransformUtils.resize(pool, source, outWidth, outHeight);
        Bitmap dst = pool.obtain(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // The pool may return null, in which case a new bitmap of the same size is allocated.
        if (dst == null) {
            dst = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint();
        Shader.TileMode mode = Shader.TileMode.CLAMP;
        paint.setShader(new BitmapShader(source, mode, mode));
        paint.setAntiAlias(true);
        RectF rect = new RectF(0.0F, 0.0F, source.getWidth(), source.getHeight());
        float cornerRadius = radius;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // Square off everything below the top 100 px so only the top corners stay rounded
        outWidth = source.getWidth();
        outHeight = source.getHeight();
        // The boundary is a fixed 100 px, whatever the radius or density; for a bitmap 100 px tall
        // or less this rect is empty and draws nothing.
        canvas.drawRect(new RectF(0.0F, 100.0F, outWidth, outHeight), paint);
        return dst;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
        // The key is the class name followed by the current static radius; for example, a radius
        // of 55 px appends "55.0".
        digest.update(("app.image.transform.RoundedCornerTransform" + radius).getBytes(StandardCharsets.UTF_8));
    }
}
