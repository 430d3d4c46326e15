/*
 * Image view that draws one vertical line, a third of the way across and as tall as its layout
 * params, over its image using a default Paint. It reads its size from RelativeLayout params, so
 * it must sit inside a RelativeLayout.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class CropMaskView extends AppCompatImageView {
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        requestLayout();
        float startX = params.width / 3, endX = params.width / 3, startY = 0, endY = params.height;
        canvas.drawLine(startX, startY, endX, endY, new Paint());
    }

    public CropMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
