/*
 * A TextView subclass whose onDraw skips super, so the text view's own rendering never runs; only
 * the two canvas calls in onDraw produce output.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatTextView;

public class LabelView extends AppCompatTextView {

    public void setDividingLine(float width) {
    }

    public void setShowDirection(boolean showDirection) {
    }

    @Override
    public final void onDraw(Canvas canvas) {

        canvas.drawBitmap(null, 0, 0, null);

        canvas.drawText("hello", 0, 50, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
