/*
 * Click listener that dismisses the debug menu and starts the event selection screen from the
 * dialog's context.
 */
package app.debug;

import android.content.Intent;
import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

public final class OpenEventsListener implements View.OnClickListener {

  public final DebugMenuDialog dialog;

  public OpenEventsListener(DebugMenuDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    // With no context there is nothing to launch from, so the dialog is left open.
    if (dialog.getContext() == null) return;
    dialog.dismiss();

    Intent intent = new Intent(dialog.getContext(), EventSelectActivity.class);
    dialog.getContext().startActivity(intent);
  }
}
