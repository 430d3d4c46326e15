package com.velnoza.enhancefox.view.dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * Asked before an enhance that an ad pays for: the user closes it, buys Pro to remove ads, or
 * watches the ad. Each button closes the dialog before telling the owner.
 */
public final class WatchAdTipDialog extends LoadingDialog2 {

    public interface Callback {
        void onClose();

        void onBuy();

        void onWatch();
    }

    public final Callback callback;

    public WatchAdTipDialog(Context context, Callback callback) {
        super(context, context.getString(R.string.layout_enhance_photo_progress_ad_tip));
        this.callback = callback;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel),
                context.getString(R.string.remove_ad_content), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
            callback.onClose();
        });
        buttons[1].setOnClickListener(v -> {
            dismiss();
            callback.onBuy();
        });
        buttons[2].setOnClickListener(v -> {
            dismiss();
            callback.onWatch();
        });
    }
}
