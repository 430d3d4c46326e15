/*
 * When the edit dialog closes, marks the retouch activity as touching, resets the colour mask view
 * if a history state exists, stops buffer swapping on a valid surface, and then drops the history
 * state.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.RetouchActivity;
import app.dialog2.LoadingDialog4;

public final class RetouchMaskCallback implements LoadingDialog4.OnEditClosedListener
{

  public final RetouchActivity activity;

  public RetouchMaskCallback(RetouchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onEditClosed()
  {
    activity.isTouching = true;
    if (activity.historyState != null)
    {
      activity.colorMaskView.reset();
    }
    if (activity.isSurfaceValid)
    {
      activity.surfaceView.setStopSwapBuffer(true);
    }
    // Cleared last, because the reset above depends on whether historyState is set.
    activity.historyState = null;
  }
}
