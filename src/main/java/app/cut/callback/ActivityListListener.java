/*
 * Receives batches of sampled thumbnail frames and hands each batch to the crop progress view,
 * together with the source duration, and appends it to the activity's entry list.
 */
package app.cut.callback;

import com.velnoza.enhancefox.activity.cut.CutActivity;

import app.cache.FrameSampler;
import app.dialog2.TranscodeDialog;

import java.util.List;

public final class ActivityListListener implements FrameSampler.Callback, TranscodeDialog.TranscodeCallback {
    public final CutActivity activity;

    @Override
    public final void addItems(List list) {
        CutActivity thiz = activity;
        thiz.binding.cropProgressView.updateThumbnails(list, thiz.videoSource.durationUs);
        thiz.entries.addAll(list);
    }

    public ActivityListListener(CutActivity activity) {
        this.activity = activity;
    }
}
