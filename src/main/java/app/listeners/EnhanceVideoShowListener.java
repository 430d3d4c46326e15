/*
 * Dialog show listener that, as soon as a dialog appears, gets a loading dialog from the video
 * activity and dismisses it at once.
 */
package app.listeners;

import android.content.DialogInterface;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

public final class EnhanceVideoShowListener implements DialogInterface.OnShowListener {
   public final EnhanceVideoActivity activity;

   public EnhanceVideoShowListener(EnhanceVideoActivity activity) {
      this.activity = activity;
   }

   @Override public final void onShow(DialogInterface dialog) {
      EnhanceVideoActivity videoActivity = this.activity;
      int stateCode = EnhanceVideoActivity.REQUEST_CODE;
      // Whatever showLoadingDialog returns for two null arguments is dismissed immediately, so it
      // is not left on screen.
      videoActivity.showLoadingDialog(null, null).dismiss();
   }
}
