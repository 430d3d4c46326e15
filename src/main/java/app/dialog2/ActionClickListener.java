/*
 * Routes a click to one of two actions on a PhotoCutDialog, chosen by the kind given at
 * construction.
 */
package app.dialog2;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

  public final int kind;

  public final PhotoCutDialog owner;

  public ActionClickListener(PhotoCutDialog owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    int kind = this.kind;
    // Kind 0 finishes the dialog's activity; every other kind closes the video instead.
    switch (kind) {
      case 0: {
         this.owner.activity.finish();
      }
      break;
      default: {
         this.owner.closeVideo();
      }
      break;
    }
  }
}
