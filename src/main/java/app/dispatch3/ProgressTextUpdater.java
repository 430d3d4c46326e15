/*
 * Writes export progress as a percentage into the loading dialog's message view, and does nothing
 * once the activity is finishing or destroyed.
 */
package app.dispatch3;

import android.widget.TextView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.frameconvert.ExportCallbackImpl;

public final class ProgressTextUpdater implements Runnable {
    public final ExportCallbackImpl holder;
    public final long progress;
    public final long max;

    @Override
    public final void run() {
        long progress = this.progress;
        long max = this.max;
        if (!holder.activity.isDestroyed() && !holder.activity.isFinishing()) {
            // The percentage is truncated toward zero and placed after the converting title:
            // progress 45 of 180 gives 25, and 1 of 3 gives 33.
            String message =  holder.activity.getString(R.string.video_converting_title)
                + (int) ((float) progress * 1f / max * 100)
                + "%";
            TextView tvInfo = holder.activity.getLoadingDialog().messageView;
            if (tvInfo != null) {
                tvInfo.setText(message);
            }
        }
    }

    public ProgressTextUpdater(ExportCallbackImpl holder, long progress, long max) {
        this.holder = holder;
        this.progress = progress;
        this.max = max;
    }
}
