package dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/** The home screen's gift-box offer: Go closes it and hands the click to listener; cancel closes it. */
public final class GiftDialog extends LoadingDialog2 {
    public View.OnClickListener listener;

    public GiftDialog(Context context) {
        super(context, context.getString(R.string.purchase_activity_off));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.Go));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> dismiss());
        buttons[1].setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
