/*
 * Builds the standard one-button message view and puts the icon above the message; the button only
 * dismisses the dialog.
 */
package com.velnoza.enhancefox.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * Tells that a share code is wrong: the icon over the message and a button that closes it.
 */
public final class IncorrectCodeDialog extends LoadingDialog2 {
    public final int iconRes;

    public IncorrectCodeDialog(Context context, int messageRes, int iconRes) {
        super(context, context.getString(messageRes));
        this.iconRes = iconRes;
    }

    @Override
    public View createView() {
        // The icon resource is set when the view is built, so it has to be a drawable the
        // ImageView can load.
        View content = createMessageView(message, context.getString(R.string.confirm));
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        ((LinearLayout) content).addView(icon, 0);
        return content;
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> dismiss());
    }
}
