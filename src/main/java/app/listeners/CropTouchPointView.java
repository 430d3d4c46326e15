/*
 * TouchPointView subclass for the crop screen that handles no touches itself: it forwards every
 * event to the activity's ivTransparent view and returns that view's answer on whether the event
 * was consumed.
 */
package app.listeners;

import android.content.Context;
import android.view.MotionEvent;

import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.view.TouchPointView;

public final class CropTouchPointView extends TouchPointView {

    private final CropEditActivity activity;

    public CropTouchPointView(CropEditActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.activity.ivTransparent.onTouchEvent(event);
    }
}
