/*
 * Click listener that closes the debug menu dialog it was given.
 */
package app.debug;

import android.view.View;

public final class DismissListener implements View.OnClickListener {
  public final DebugMenuDialog dialog;

  public DismissListener(DebugMenuDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    this.dialog.dismiss();
  }
}
