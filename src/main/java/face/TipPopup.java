/*
 * Shows a short text tip as a horizontally centred TextView on the activity's decor view, placed
 * so its bottom sits at anchor.y. The view is built once from the style fields and then reused.
 * Each show re-adds it if needed and sets its text and position. It also posts a UiRunnable after
 * 2 s, carrying the show count at that moment.
 */
package face;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.listeners.UiRunnable;

public final class TipPopup {
    /**
     * Incremented on every non-empty show. Each posted task receives the value current when it was
     * posted.
     */
    public int showCount;
    public TextView tipView;
    public Activity activity;
    public final PointF anchor = new PointF(0.0f, 0.0f);
    public int textColor = Color.parseColor("#FF6B6B6B");
    public int textSize = 14;
    public int backgroundRes = 0;
    public int paddingDp = 10;
    public int verticalPaddingDp = 10;

    public TipPopup(@NonNull Activity activity) {
        this.activity = activity;
    }

    public final void show(String text) {
        if (TextUtils.isEmpty(text)) {
            // Null or empty text does nothing and leaves the count unchanged.
            return;
        }
        ++showCount;
        if (tipView == null) {
            // The style fields are applied only here, so changing them after the first show does
            // not affect the existing view.
            tipView = new TextView(activity);
            tipView.setTextColor(textColor);
            tipView.setTextSize(textSize);
            // A value of 0 leaves the view with no background.
            tipView.setBackgroundResource(backgroundRes);
            int horizontalPadding = dpToPx(paddingDp);
            int verticalPadding = dpToPx(verticalPaddingDp);
            tipView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            tipView.setGravity(Gravity.CENTER);
            tipView.setMaxWidth(dpToPx(300.0f));
        }
        // The view is re-added whenever it has no parent.
        if(tipView.getParent() == null) {
            ViewGroup contentFrame = (ViewGroup)activity.getWindow().getDecorView();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            contentFrame.addView(tipView, layoutParams);
        }
        final String[] lines = text.split("\n");

        Paint.FontMetrics metrics = tipView.getPaint().getFontMetrics();
        float totalHeight = 0.0f;
        // Each line adds one font line height (bottom minus top); the text in each line is not
        // measured.
        for (String line : lines) {
            totalHeight += metrics.bottom - metrics.top;
        }

        // For example, 2 lines of 40 px with 10 dp padding at density 2 gives y = anchor.y - 80 -
        // 40.
        tipView.setY(anchor.y - totalHeight - dpToPx(verticalPaddingDp) * 2);
        tipView.setText(text);
        tipView.postDelayed(new UiRunnable(this, showCount, 12), 2000L);
    }

    public final int dpToPx(float dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 10 dp at
        // density 2.625 is 26.25 + 0.5, which gives 26.
        return (int)(dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
