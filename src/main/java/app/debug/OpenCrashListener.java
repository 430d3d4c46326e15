/*
 * Click listener that dismisses the debug menu and then starts the crash browser screen. It uses
 * the dialog's context both to build the intent and to launch it.
 */
package app.debug;

import android.content.Intent;
import android.view.View;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

public final class OpenCrashListener implements View.OnClickListener {

  public final DebugMenuDialog dialog;

  public OpenCrashListener(DebugMenuDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();

    Intent intent = new Intent(dialog.getContext(), CrashBrowseActivity.class);
    dialog.getContext().startActivity(intent);
  }
}
