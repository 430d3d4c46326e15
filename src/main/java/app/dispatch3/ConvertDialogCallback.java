/*
 * Carries what the convert result dialog needs after a failed export: the frame rate activity, the
 * follow-up runnable, the source item and the export options that ExportResultHandler passed in.
 */
package app.dispatch3;

import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;

import app.dialog2.ConvertResultDialog;
import app.media.MediaMetadata;

public final class ConvertDialogCallback implements ConvertResultDialog.ConvertDialogListener {
    public final FrameRateActivity activity;
    public final Runnable runnable;
    public final MediaMetadata item;
    public final ExportOptions options;

    public ConvertDialogCallback(FrameRateActivity activity, Runnable runnable, MediaMetadata item, ExportOptions options) {
        this.activity = activity;
        this.runnable = runnable;
        this.item = item;
        this.options = options;
    }
}
