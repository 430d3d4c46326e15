/*
 * Outlined text: a hidden second TextView, built from the same attributes, paints the text with a
 * 3-pixel white stroke. This view draws that layer first and its own fill on top. Measuring copies
 * the text into the layer, layout gives it the same bounds and layout params are mirrored, so both
 * copies wrap and align alike.
 */
package com.velnoza.enhancefox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {
    public TextView strokeLayer = null;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeLayer = new TextView(context, attrs);
        Paint paint = strokeLayer.getPaint();
//        STROKE边大小
        paint.setStrokeWidth(3);
//        画笔样式，描边
        paint.setStyle(Paint.Style.STROKE);
// 字体颜色
        strokeLayer.setTextColor(Color.parseColor("#FFFFFF"));
        strokeLayer.setGravity(getGravity());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The stroke is drawn first so that the normal fill drawn by super covers the inner half
        // of the outline.
        strokeLayer.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeLayer.layout(left, top, right, bottom);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //下面三行是造字内容一致
        CharSequence tt = strokeLayer.getText();
        // Text set after construction reaches the layer only here, and a change also schedules a
        // redraw so the outline follows it.
        if (tt == null || !tt.equals(this.getText())) {
            strokeLayer.setText(this.getText());
            this.postInvalidate();
        }
        strokeLayer.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeLayer.setLayoutParams(params);
    }


}
