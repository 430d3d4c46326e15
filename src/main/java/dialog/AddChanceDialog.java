package dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * Shown when the free enhance chances are used up: get one more by watching an ad, remove the ads
 * by buying, or close. Each button closes the dialog before the callback hears it.
 */
public class AddChanceDialog extends LoadingDialog2 {
    public interface Callback {
        void onAddCredit();

        void onRemoveAd();

        void onClose();
    }

    public final Callback callback;

    public AddChanceDialog(Context context, Callback callback) {
        super(context, context.getString(R.string.free_time_content1));
        this.callback = callback;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel),
                context.getString(R.string.remove_ad_content), context.getString(R.string.Go));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
            callback.onClose();
        });
        buttons[1].setOnClickListener(v -> {
            dismiss();
            callback.onRemoveAd();
        });
        buttons[2].setOnClickListener(v -> {
            dismiss();
            callback.onAddCredit();
        });
    }
}
