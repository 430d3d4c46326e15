/*
 * Finishes an export once it has ended. It releases the exporter and then, if the activity is
 * still alive, either records a successful output as a new timeline entry and spends one credit,
 * or shows a failure dialog. The stored callback runs after a success or after error code 1001.
 * For any other code it is not run; it is handed to the dialog instead.
 */
package app.dispatch3;

import com.velnoza.enhancefox.activity.frameconvert.ExportCallbackImpl;
import com.velnoza.enhancefox.manager.PurchaseManager;

import analytics.AnalyticsHelper;
import app.dialog2.ConvertResultDialog;
import app.export.EndCause;
import app.export.VideoExporter;
import app.media.MediaMetadata;
import app.media.MediaType2;
import app.util3.MmkvPrefs;

public final class ExportResultHandler implements Runnable {
    public final ExportCallbackImpl holder;
    public final VideoExporter exporter;
    public final EndCause result;
    public final String path;
    public final ExportOptions options;
    public final MediaMetadata item;
    public final Runnable callback;

    @Override
    public final void run() {
        // Cleanup happens before the lifecycle check, so the exporter is released even when the
        // activity is already gone.
        if (exporter != null) {
            exporter.cleanup();
        }
        if (!holder.activity.isDestroyed() && !holder.activity.isFinishing()) {
            if (result.errCode == 1000) {
                holder.activity.getLoadingDialog().dismiss();
                AnalyticsHelper.logEventWithValue("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_convert_\u5f39\u7a97_\u6210\u529f", "4.9");

                MediaMetadata metadata = MediaMetadata.create(MediaType2.VIDEO, path);
                // The new entry points at the exported file at path and keeps the options it was
                // made with.
                holder.activity.frameRateModel.addEntry(metadata, options);

                // A non-VIP user spends exactly one credit per success, taken from the first
                // non-empty store in the order eh_times, ad_times, purchased_credit. With eh_times
                // 0 and ad_times 2, ad_times drops to 1 and purchased_credit is untouched. If all
                // three are 0, nothing changes.
                if (!PurchaseManager.isVip()) {
                    int ehTimes = MmkvPrefs.getInt2("eh_times", 0);
                    int adTimes = MmkvPrefs.getInt2("ad_times", 0);
                    if (ehTimes > 0) {
                        ehTimes--;
                        MmkvPrefs.putInt2("eh_times", ehTimes);
                    }else if (adTimes > 0) {
                        adTimes--;
                        MmkvPrefs.putInt2("ad_times", adTimes);
                    }else {
                        int purchased = MmkvPrefs.getInt2("purchased_credit", 0);
                        if (purchased > 0) {
                            purchased--;
                            MmkvPrefs.putInt2("purchased_credit", purchased);
                        }
                    }
                }

                holder.activity.saveProjectState();
            } else {
               // Code 1001 only closes the loading dialog and then falls through to the callback
               // like a success, without adding an entry or spending credit.
               if (result.errCode == 1001) {
                   holder.activity.getLoadingDialog().dismiss();
               } else {
                   AnalyticsHelper.logEventWithValue("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_convert_\u5f39\u7a97_\u5931\u8d25", "4.9");
                   new ConvertResultDialog(holder.activity,
                       new ConvertDialogCallback(holder.activity, callback, item, options)).show();
                   // Returning here skips the callback below; the dialog now holds it through
                   // ConvertDialogCallback.
                   return;
               }
            }
            if (callback != null) {
                callback.run();
            }
        }
    }

    public ExportResultHandler(ExportCallbackImpl holder, VideoExporter exporter, EndCause result, String path,
                               ExportOptions options, boolean flag, MediaMetadata item, Runnable callback) {
        this.holder = holder;
        this.exporter = exporter;
        this.result = result;
        this.path = path;
        this.options = options;
        this.item = item;
        this.callback = callback;
    }
}
