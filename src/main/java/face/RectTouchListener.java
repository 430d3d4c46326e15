/*
 * Turns a touch on a FaceRectView into a rect index. On a press, it normalizes the point by the
 * view size and reports the first rect containing it to the view's select listener.
 */
package face;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public final class RectTouchListener implements View.OnTouchListener {
    public final FaceRectView view;

    public RectTouchListener(FaceRectView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        FaceRectView faceRectView = view;
        RectF[] rectArr = faceRectView.rects;
        // Without rects or a listener, the event is not consumed, so other handlers still receive
        // it.
        if (rectArr == null || faceRectView.selectListener == null) {
            return false;
        }
        // Other actions are consumed without effect.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            if (faceRectView.rects != null) {
                // rects are stored in normalized coordinates
                float x2 = x / faceRectView.viewWidth;
                // For example, x 250 in a 1000 px wide view becomes 0.25.
                float y2 = y / faceRectView.viewHeight;
                int i2 = 0;
                while (true) {
                    RectF[] rectFArr = faceRectView.rects;
                    if (i2 >= rectFArr.length) {
                        // A press outside every rect is consumed without a callback.
                        return true;
                    }
                    RectF rectF = rectFArr[i2];
                    // Edges count as inside. When rects overlap, the lowest index wins.
                    if (rectF.left <= x2 && rectF.right >= x2 && rectF.top <= y2 && rectF.bottom >= y2) {
                        break;
                    }
                    i2++;
                }
                faceRectView.selectListener.onRectSelected(i2);
            }
        }
        return true;
    }
}
