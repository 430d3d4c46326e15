/*
 * Shows the warning dialog on an activity that is still live and keeps it in a static field;
 * hiding is scheduled separately through a main-thread Handler.
 */
package app.lifecycle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.exoplayer2.d.x_2;
import com.applovin.impl.sdk.a0_2;

public final class WarningDialogHelper {
  public static x_2 player;
  public static Handler mainHandler;
  public static FpjWarningDialog dialog;

  public static void showWarning(Activity activity) {
    // A finishing or destroyed activity gets no dialog.
    if (activity.isDestroyed() || activity.isFinishing()) {
      return;
    }
    dialog = new FpjWarningDialog(activity);
    dialog.show();
  }

  public static void scheduleHide() {
    // Handler is created once, on the main looper. a0_2.HIDE_WARNING_DIALOG runs on it after 50 ms.
    if (mainHandler == null) {
      mainHandler = new Handler(Looper.getMainLooper());
    }
    mainHandler.postDelayed(a0_2.HIDE_WARNING_DIALOG, 50L);
  }
}
