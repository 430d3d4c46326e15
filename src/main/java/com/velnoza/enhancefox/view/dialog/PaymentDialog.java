/*
 * Builds all of its content in code in onCreate: one padded text view showing the payment tips in
 * black on white, which dismisses the dialog when tapped.
 */
package com.velnoza.enhancefox.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

/** How payment and renewal work, behind the purchase page's payment button; a tap closes it. */
public class PaymentDialog extends Dialog {

    public PaymentDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(getContext());
        // Converts 20 dp to pixels: a density of 2.0 gives 40 px, and the int cast truncates any
        // fraction.
        int padding = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setBackgroundColor(Color.WHITE);
        text.setTextColor(Color.BLACK);
        text.setText(R.string.payment_tips);
        // The text view is the whole content, so a tap anywhere on it closes the dialog.
        text.setOnClickListener(v -> dismiss());
        setContentView(text);
    }
}
