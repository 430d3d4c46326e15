package app.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view whose content can be panned and zoomed: translateX/Y and scale are the content's current
 * offset and zoom, startTranslateX/Y and startScale a snapshot a gesture starts from. Subclasses
 * draw their content with this transform; each change redraws.
 */
public abstract class ZoomState extends View {
    public float translateX;
    public float translateY;
    public float scale = 1.0F;
    public float startTranslateX;
    public float startTranslateY;
    public float startScale = 1.0F;

    public ZoomState(Context context) {
        super(context);
    }

    public ZoomState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void translateTo(float x, float y) {
        translateX = x;
        translateY = y;
        invalidate();
    }

    public void scaleTo(float scale) {
        this.scale = scale;
        invalidate();
    }
}
