/*
 * Packs one deferred UI step into a Runnable: the constructor stores a target object, an int and a
 * kind code, and run() switches on the kind, casts the target to the class that kind expects and
 * acts on it. The int means something different per kind: an image index for the share screen
 * (kinds 0 and 3), a trigger that must be 0 (kind 1), a progress value (kinds 2, 4, 5, 6 and 7) or
 * an index compared with the module's own (the default). Kinds 0, 2, 3, 4, 5 and 6 first check
 * that the activity is neither finishing nor destroyed and skip all work otherwise. A target whose
 * class doesn't match its kind makes run() throw ClassCastException.
 */
package app.listeners;

import android.content.Intent;
import android.widget.RelativeLayout;

import analytics.AnalyticsHelper;
import app.dialog2.ProgressDialogHolder;
import util.ScreenUtils;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;
import video.edit.FaceEditModule;
import format.DateFormatUtils;

import java.util.Objects;

public final class ActivityTaskRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 to 7 each expect a specific target class, and every other
     * value, negative ones included, is treated as a FaceEditModule.
     */
    public final int kind;
    public final Object target;
    public final int position;

    /**
     * Arguments come in the order target, int, kind, so swapping the two ints still compiles but
     * runs the wrong branch.
     */
    public ActivityTaskRunnable(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ColorizeEditActivity activity = (ColorizeEditActivity) target;
                int position = this.position;
                int i = ColorizeEditActivity.sEventCounter;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The wait dialog is closed before the share screen is opened.
                    activity.getWaitDialog().dismiss();
                    Intent intent = new Intent(activity, ShareActivity.class);
                    intent.putExtra("bmIndex", position);
                    intent.putExtra("isFromHistory", activity.fromHistory);
                    intent.putExtra("saveMimeType", activity.project.saveMimeType);
                    // projectType is fixed to 1 here, while the gallery branch forwards the
                    // activity's own value.
                    intent.putExtra("projectType", 1);
                    // hasPopRate is added only in mode 2; in other modes the extra is simply
                    // absent from the intent.
                    if (activity.currentMode == 2) {
                        intent.putExtra("hasPopRate", activity.weeklyTrialPending);
                    }
                    // Launched for a result with request code 102, unlike the gallery branch,
                    // which starts the share screen without one.
                    activity.startActivityForResult(intent, 102);
                    AnalyticsHelper.logEventWithValue("黑白上色_保存", "2.4");
                    AnalyticsHelper.logEventWithValue("主页_C版_黑白上色_保存", "2.4");
                    // Two save events are logged on every save, then one more chosen by mode: 0, 1
                    // and 2 each log their own event, and any other mode logs none.
                    int mode = activity.currentMode;
                    if (mode == 0) {
                        AnalyticsHelper.logEventWithValue("黑白上色_Basic_保存", "1.8");
                    } else if (mode == 1) {
                        AnalyticsHelper.logEventWithValue("黑白上色_Strengthen_保存", "1.8");
                    } else if (mode == 2) {
                        AnalyticsHelper.logEventWithValue("编辑页_黑白上色_超分_保存", "2.6");
                    }
                    return;
                }
                return;
            }
            case 1: {
                DeScratchActivity activity = (DeScratchActivity) target;
                int position = this.position;
                int i = DeScratchActivity.sPageState;
                Objects.requireNonNull(activity);
                // Only position 0 resizes the mask; any other value returns with nothing changed.
                if (position == 0) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // The mask is offset 56 dp from the top and 15 dp from the left, with both
                    // converted to pixels by dpToPx.
                    layoutParams.topMargin = ScreenUtils.dpToPx(56.0f);
                    layoutParams.leftMargin = ScreenUtils.dpToPx(15.0f);
                    // The photo view's measured size replaces the MATCH_PARENT given to the
                    // constructor. Before the first layout pass this size is 0.
                    layoutParams.width = activity.binding.photoView.getMeasuredWidth();
                    layoutParams.height = activity.binding.photoView.getMeasuredHeight();
                    // Assigning new params makes the mask view lay out again at the photo view's
                    // size.
                    activity.binding.maskView.setLayoutParams(layoutParams);
                    return;
                }
                return;
            }
            case 2: {
                EnhanceVideoActivity activity = (EnhanceVideoActivity) target;
                int position = this.position;
                int i = EnhanceVideoActivity.BUTTON_SIZE_DP;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // position is handed to updateDownloadProgress unchanged.
                    activity.getProgressDialog().updateDownloadProgress(position);
                    return;
                }
                return;
            }
            case 3: {
                GalleryActivity activity = (GalleryActivity) target;
                int position = this.position;
                int i = GalleryActivity.DEFAULT_MODE;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Intent intent = new Intent(activity, ShareActivity.class);
                    intent.putExtra("bmIndex", position);
                    intent.putExtra("isFromHistory", activity.isFromHistory);
                    intent.putExtra("saveMimeType", activity.saveMimeType);
                    intent.putExtra("projectType", activity.projectType);
                    // useToon is added only when the index is exactly 312; for any other index the
                    // extra is omitted.
                    if (position == 312) {
                        intent.putExtra("useToon", activity.useToon);
                    }
                    // Started without a request code, so no result comes back to the gallery.
                    activity.startActivity(intent);
                    return;
                }
                return;
            }
            case 4: {
                IvCodeImportCallback callback = (IvCodeImportCallback) target;
                int position = this.position;
                if (!callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
                    // The text is the raw int with '%' appended, e.g. 45 becomes "45%"; the value
                    // is not clamped.
                    IvCodeImportActivity.getProgressDialog(callback.activity).setProgressText(position + "%");
                    return;
                }
                return;
            }
            case 5: {
                AlbumFaChooseActivity activity = (AlbumFaChooseActivity) target;
                int position = this.position;
                int i = AlbumFaChooseActivity.sPageState;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.binding.progressText.setText(position + "%");
                    return;
                }
                return;
            }
            case 6: {
                AlbumShareActivity2 activity = (AlbumShareActivity2) target;
                int position = this.position;
                int i = AlbumShareActivity2.sPageState;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Values above 100 are capped before formatting, e.g. 130 is shown as 100;
                    // values below 0 pass through unchanged.
                    activity.progressDialog().setProgressText(DateFormatUtils.formatPercent(Math.min(100, position)));
                    return;
                }
                return;
            }
            case 7: {
                ProgressDialogHolder holder = (ProgressDialogHolder) target;
                int position = this.position;
                // Unlike the activity branches, this one sets the text without a lifecycle check.
                holder.binding.progressText.setText(position + "%");
                return;
            }
            default: {
                FaceEditModule module = (FaceEditModule) target;
                int position = this.position;
                // The click is replayed only when the module is not gone and its index still
                // equals the one captured at construction, e.g. a runnable built with 2 does
                // nothing once module.index is 3.
                if (!module.isGone() && position == module.index) {
                    module.activity.multiFaceIv.callOnClick();
                    return;
                }
                return;
            }
        }
    }
}
