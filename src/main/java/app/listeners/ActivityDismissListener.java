/*
 * Reacts to a dialog closing in one of two ways, chosen by the integer given at construction. Type
 * 0 treats the target as a video share screen and posts a share task to its UI thread. Any other
 * type treats it as a project dialog screen and sets its project's isNonComplianceEnsure flag.
 */
package app.listeners;

import android.content.DialogInterface;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.activity.album.BaseProjectDialogActivity;

public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
   public final int type;
   public final BaseActivity target;

   public ActivityDismissListener(BaseActivity target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override public final void onDismiss(DialogInterface dialog) {
      switch (this.type) {
         case 0:
            EhVideoShareActivity shareActivity = (EhVideoShareActivity) this.target;
            int shareFlag = EhVideoShareActivity.shareFlag;
            shareActivity.runOnUiThread(new EhVideoShareTask(shareActivity, 1));
         break;
         default:
            // The cast throws ClassCastException if a non-zero type is paired with a target that
            // is not a BaseProjectDialogActivity.
            BaseProjectDialogActivity dialogActivity = (BaseProjectDialogActivity) this.target;
            int defaultValue = BaseProjectDialogActivity.DEFAULT_VALUE;
            dialogActivity.getProject().isNonComplianceEnsure = true;
      }
   }
}
