/*
 * Opens the debug menu after five quick taps. It keeps its counter, its last tap time and its
 * memory of the open dialog in the static fields of DebugMenuState. It does nothing until an
 * anchor view is set and enabled is true.
 */
package app.debug;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.lang.ref.WeakReference;

public final class DebugTapListener implements View.OnClickListener {

  @Override
  public final void onClick(View v) {
    if (DebugMenuState.anchorRef == null) {
      return;
    }
    if (DebugMenuState.anchorRef.get() == null) {
      return;
    }
    Context context = DebugMenuState.anchorRef.get().getContext();
    if (!DebugMenuState.enabled) {
      return;
    }
    long now = System.currentTimeMillis();
    long sinceLastTime = now - DebugMenuState.lastClickTime;
    // A gap of more than 500 ms starts a new series. For example, taps at 0, 300 and 900 ms give
    // counts 1, 2, then 1.
    if (sinceLastTime > 500) {
      DebugMenuState.clickCount = 0;
    }
    DebugMenuState.lastClickTime = now;
    ++DebugMenuState.clickCount;

    if (DebugMenuState.clickCount < 5) {
      return;
    }
    // The count resets before the context check, so a fifth tap on a context that is not a
    // ContextThemeWrapper still starts a fresh series without showing anything.
    DebugMenuState.clickCount = 0;

    if (!(context instanceof ContextThemeWrapper)) {
      return;
    }

    // A dialog that is still showing is dismissed before a new one is built, so repeated gestures
    // leave only one menu on screen.
    if (DebugMenuState.dialogRef != null
        && DebugMenuState.dialogRef.get() != null
        && DebugMenuState.dialogRef.get().isShowing()) {
      Dialog d = DebugMenuState.dialogRef.get();
      d.dismiss();
      DebugMenuState.dialogRef.clear();
    }
    DebugMenuState.dialogRef = null;

    Dialog dialog = new DebugMenuDialog(context);
    DebugMenuState.dialogRef = new WeakReference<Dialog>(dialog);
    // A failure in show() is printed, not thrown.
    try {
      DebugMenuState.dialogRef.get().show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
