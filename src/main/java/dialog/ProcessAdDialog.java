package dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * Offered when the ad that pays for a server job is left early: watch it again, remove the ads by
 * buying, or close. Each button closes the dialog before the callback hears it.
 */
public final class ProcessAdDialog extends LoadingDialog2 {
    public interface Callback {
        void onRewatch();

        void onRemoveAd();

        void onShow();

        void onClose();
    }

    public final Callback callback;

    public ProcessAdDialog(Context context, Callback callback) {
        super(context, context.getString(R.string.layout_enhance_photo_progress_ad_tip));
        this.callback = callback;
        setOnShowListener(d -> callback.onShow());
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel),
                context.getString(R.string.remove_ad_content), context.getString(R.string.Retry));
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
            callback.onRewatch();
        });
    }
}
