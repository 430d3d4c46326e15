/*
 * Clips a RelativeLayout's children to a nine-patch chat-bubble shape. dispatchDraw draws the
 * children into an offscreen layer, then draws the bubble over them with DST_IN, so only pixels
 * under the bubble's opaque parts remain. The bubble is drawn in a box whose size defaults to half
 * the screen width by a quarter of the screen height. setRatio shrinks that box to a given
 * width-to-height ratio while keeping it inside those bounds.
 */
package com.prilaren.feedback.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.weltetec.moledetect.R;

public class BubbleMaskFrame extends RelativeLayout {

    public Paint maskPaint;
    public Bitmap bubbleBitmap;
    public int baseWidth;
    public int baseHeight;
    public int frameWidth;
    public int frameHeight;

    public BubbleMaskFrame(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        // For a 1080x1920 screen the base box is 540 by 480 pixels.
        baseWidth = outMetrics.widthPixels / 2;
        baseHeight = outMetrics.heightPixels / 4;

        frameWidth = baseWidth;
        frameHeight = baseHeight;

        // The view's tag must be a numeric string, set in layout XML before the constructor runs;
        // 0 selects the first bubble and any other number selects the second.
        if (Integer.parseInt((String) this.getTag()) == 0) {
            bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_bubble1);
        } else {
            bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_bubble2);
        }

        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.RED);

        maskPaint = new Paint();
        // DST_IN keeps what is already in the layer only where the drawn bubble is opaque, scaled
        // by the bubble's alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // The separate layer confines the masking to this view's children, so whatever lies
        // beneath the view is not erased.
        canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

        super.dispatchDraw(canvas);
        final Rect dst = new Rect(0, 0, frameWidth, frameHeight);
        // The nine-patch chunk lets the bubble stretch to any frame size without distorting its
        // corners and tail.
        NinePatch patch = new NinePatch(bubbleBitmap, bubbleBitmap.getNinePatchChunk(), null);

        patch.draw(canvas, dst, maskPaint);
    }

    /**
     * ratio is width divided by height. With a 540x480 base, ratio 2 gives 2*480 = 960 > 540, so
     * the box becomes 540x270. Ratio 0.5 gives 240 <= 540, so it becomes 240x480. A ratio of zero
     * or less is treated as 1.
     */
    public void setRatio(double ratio){
        if(ratio <= 0){
            ratio = 1;
        }
        if(ratio * baseHeight > baseWidth){
            frameWidth = baseWidth;
            frameHeight = (int)(frameWidth / ratio);
        }else{
            frameHeight = baseHeight;
            frameWidth = (int)(frameHeight * ratio);
        }
        invalidate();
    }
}
