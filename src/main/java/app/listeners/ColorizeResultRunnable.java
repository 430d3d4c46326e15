/*
 * Finishes a colorize job on the activity's side once the processing task reports a result. It
 * stops if the activity is finishing or destroyed. A failure shows an error toast and closes the
 * screen. A success loads the controller's bitmap into the edit view and filter, re-applies the
 * current mode and records the image sizes. It can also show a colour tip and write size details
 * to the debug log.
 */
package app.listeners;

import android.widget.Toast;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity.ColorizeProcessTask;

import analytics.AnalyticsHelper;
import display.ScreenUtils;
import app.util3.ToastHelper;
import app.util3.ToastUtil;

public final class ColorizeResultRunnable implements Runnable {
   public final ColorizeProcessTask owner;
   public final boolean success;
   public final boolean showTip;

   public ColorizeResultRunnable(ColorizeProcessTask owner, boolean success, boolean showTip) {
      this.owner = owner;
      this.success = success;
      this.showTip = showTip;
   }

   @Override public final void run() {
      ColorizeProcessTask owner = this.owner;
      boolean success = this.success;
      boolean showTip = this.showTip;
      // Views of a finishing or destroyed activity must not be touched, so the result is dropped
      // in both cases.
      if (owner.activity.isFinishing()) {
         return;
      } else if (owner.activity.isDestroyed()) {
         return;
      }
      // On failure the screen cannot show anything, so it closes after the error toast.
      if (!success) {
         String errorText = owner.activity.getString(R.string.error);
         ToastHelper.instance.showText(errorText);
         owner.activity.finish();
         return;
      }
      // The tip and its analytics event appear only for a fresh job, not when reopened from
      // history, and only if the task asked for it.
      if (!owner.activity.fromHistory && showTip) {
         AnalyticsHelper.logEventWithValue("黑白上色_彩色提示", "1.9");
         ToastUtil.showToastWithDuration(owner.activity.getString(R.string.colorize_color_tip), Toast.LENGTH_LONG);
      }
      // The edit area's width and height go into static fields, so they are shared by every
      // ColorizeEditActivity instance.
      ColorizeEditActivity.sEventCounter = owner.activity.rlEdit.getWidth();
      ColorizeEditActivity.sPendingCount = owner.activity.rlEdit.getHeight();
      int editWidth = ColorizeEditActivity.sEventCounter;
      int editHeight = ColorizeEditActivity.sPendingCount;
      ScreenUtils.dpToPx(50.0f);
      editWidth = ColorizeEditActivity.sEventCounter;
      editHeight = ColorizeEditActivity.sPendingCount;
      // The album size is filled from the loaded bitmap only if no width is recorded yet, the
      // image was not cropped and the bitmap exists; for example, a 1200x800 bitmap sets
      // albumImageWidth 1200 and albumImageHeight 800.
      if (owner.activity.albumImageWidth == 0 && !owner.activity.cropped && enhance.EnhanceController.getInstance().getOrBlankBitmap() != null) {
         owner.activity.albumImageWidth = enhance.EnhanceController.getInstance().getOrBlankBitmap().getWidth();
         owner.activity.albumImageHeight = enhance.EnhanceController.getInstance().getOrBlankBitmap().getHeight();
      }
      owner.activity.editView.setOriginBm(enhance.EnhanceController.getInstance().getOrBlankBitmap());
      owner.activity.concatFilter.setBitmap(enhance.EnhanceController.getInstance().getOrBlankBitmap(), false);
      owner.activity.concatFilter.setSubLine(1.0f);
      owner.activity.editView.setFilter(owner.activity.filterGroup);
      // Touch is unfrozen before switchMode, which re-applies the current mode with both flags
      // set.
      owner.activity.touchFreezed = false;
      owner.activity.switchMode(owner.activity.currentMode, true, true);
      // A follow-up task runs on the white mask view 300 ms later.
      owner.activity.whiteMaskView.postDelayed(new androidx.core.widget.a_2(owner, 12), 300L);
      if (enhance.EnhanceController.getInstance().getOrBlankBitmap() != null) {
         // The imported bitmap's width and height are stored here; the debug log below reports
         // them as the import size next to the album size.
         owner.activity.basicMaxParam = enhance.EnhanceController.getInstance().getOrBlankBitmap().getWidth();
         owner.activity.strengthenMaxParam = enhance.EnhanceController.getInstance().getOrBlankBitmap().getHeight();
      }
      // Size and MIME type lines are written only when both the debug build flag and the on-screen
      // debug flag are on.
      if (BaseApplication.debugMode && ScreenUtils.showDebugInfo) {
         ColorizeEditActivity.appendLog(owner.activity, "原图尺寸：" + owner.activity.albumImageWidth + "X" + owner.activity.albumImageHeight);
         ColorizeEditActivity.appendLog(owner.activity, "\n原图类型：" + owner.activity.project.saveMimeType);
         ColorizeEditActivity.appendLog(owner.activity, "\n导入尺寸:" + owner.activity.basicMaxParam + "X" + owner.activity.strengthenMaxParam);
      }
   }
}
