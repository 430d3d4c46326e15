/*
 * Text view that paints its glyphs with a two-colour linear gradient running from its top-left
 * corner to its bottom-right corner.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientColorTextView extends AppCompatTextView {
    //渐变色 要画笔
    public TextPaint paint;
    public LinearGradient linearGradient;
    public int w, h;

    @Override
    public final void onDraw(Canvas canvas) {
        paint = getPaint();
        String text = getText().toString();//获取文本内容
        paint.getTextBounds(text, 0, text.length(), new Rect());
        w = getMeasuredWidth();
        h = getMeasuredHeight();
        // The gradient is built once, from the size at the first draw, so later size changes keep
        // the first width and height.
        if (linearGradient == null) {
            //设置渐变色(X0,Y0,X1,Y1,渐变的两个颜色：即开始和结束颜色，平铺方式)，X0和Y0为渐变起点 X1和Y1为渐变终点
            linearGradient = new LinearGradient(0, 0, w, h,
                    new int[]{0xFF6F7382, 0xFFA7AAB8},
                    null,
                    Shader.TileMode.CLAMP);
        }
        //将渐变设置给画笔
        paint.setShader(linearGradient);
        int centerX = getMeasuredWidth() / 2;
        // The shader has to be on the paint before super.onDraw, which draws the text with that
        // same paint.
        super.onDraw(canvas);
    }

    protected GradientColorTextView() {
        super(null);
    }

    public GradientColorTextView(Context context) {
        super(context);
    }

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
