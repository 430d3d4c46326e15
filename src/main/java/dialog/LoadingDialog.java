/*
 * Builds a spinner dialog entirely in code. The constructors store the message and turn off
 * closing by back press or outside touch. createView assembles a dark rounded card holding a
 * spinner and a message line. bindListeners is empty because there is no button, so the dialog
 * stays up until its caller calls dismiss.
 */
package dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small spinner, with an optional message under it, shown while work runs. It cannot be closed
 * by the user; the work that opened it dismisses it.
 */
public final class LoadingDialog extends BaseDialog<LoadingDialog> {
    public final String message;
    public TextView messageText;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createView() {
        // Sizes are in dp and become pixels through the screen density: at density 2, pad is 40 px
        // and the corner radius 24 px.
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = Math.round(20 * density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        // 0xCC000000 is black at alpha 0xCC, about 80 percent opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(12 * density);
        layout.setBackground(background);
        layout.addView(new ProgressBar(activity));
        messageText = new TextView(activity);
        messageText.setTextColor(Color.WHITE);
        messageText.setGravity(Gravity.CENTER);
        messageText.setPadding(0, Math.round(10 * density), 0, 0);
        // A null or empty message hides the line with GONE, so the card shrinks to the spinner
        // alone.
        if (TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setText(message);
        }
        layout.addView(messageText);
        // The wrap-content holder centers the card instead of letting it stretch to the dialog's
        // width.
        LinearLayout holder = new LinearLayout(activity);
        holder.setGravity(Gravity.CENTER);
        holder.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void bindListeners() {
    }
}
