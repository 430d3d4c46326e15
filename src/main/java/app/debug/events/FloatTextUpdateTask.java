/*
 * Sets the floating view's text and sizes its padding to match: null or empty text gets zero
 * padding, otherwise 2dp vertically and twice that horizontally.
 */
package app.debug.events;

import android.text.TextUtils;

public final class FloatTextUpdateTask implements Runnable {


    public final FloatViewManager manager;
    public final String text;

    public FloatTextUpdateTask(FloatViewManager manager, String text) {
        this.manager = manager;
        this.text = text;
    }

    @Override
    public void run() {
        this.manager.textView.setText(this.text == null ? "" : this.text);
        // For example, at density 2.0 a non-empty text gives 2*2+0.5=4.5, truncated to 4px
        // vertical and 8px horizontal padding.
        int padding = FloatViewManager.dpToPx(TextUtils.isEmpty(this.text) ? 0 : 2);
        this.manager.textView.setPadding(padding * 2, padding, padding * 2, padding);
    }
}
