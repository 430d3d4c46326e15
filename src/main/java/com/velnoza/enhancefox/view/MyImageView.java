/*
 * Image view that logs and swallows drawing exceptions, and clears itself instead of showing a
 * null or recycled bitmap.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class MyImageView extends AppCompatImageView {

    private static final String TAG = "MyImageView";

    public MyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Exceptions from the default drawing are logged, not rethrown, so that frame may be left
        // undrawn.
        try {
            super.onDraw(canvas);
        } catch (Exception exception) {
            Log.e(TAG, "onDraw: 发生了绘制throw" + exception.getMessage());
        }

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A recycled bitmap is replaced with null, clearing the image.
        if (bm != null && !bm.isRecycled()) {
            super.setImageBitmap(bm);
        } else {
            super.setImageBitmap(null);
        }
    }
}
