/*
 * A touch-point view with no gesture handling of its own: every MotionEvent goes to the edit
 * activity's imgCropRect, and that object's return value decides whether the event is consumed.
 */
package app.listeners;

import android.content.Context;
import android.view.MotionEvent;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.view.TouchPointView;

public final class AdjustTouchPointView
    extends TouchPointView {

  public final AdjustEditActivity activity;

  public AdjustTouchPointView(AdjustEditActivity activity,
      Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent e) {
    return activity.imgCropRect.onTouchEvent(e);
  }
}
