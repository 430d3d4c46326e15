package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

/**
 * The ad offer of the album screens: watch the ad, go premium, or close; the listener hears
 * each choice and when the dialog is shown.
 */
public class AlbumFaDialog extends LoadingDialog2 {

    public final AdDialog.Listener listener;

    public AlbumFaDialog(Context context, AdDialog.Listener listener) {
        super(context, context.getString(R.string.layout_enhance_photo_progress_ad_tip));
        this.listener = listener;
        setOnShowListener(d -> listener.onShown());
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.remove_ad_content), context.getString(R.string.Retry));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
            listener.onClose();
        });
        buttons[1].setOnClickListener(v -> {
            dismiss();
            listener.onVipClick();
        });
        buttons[2].setOnClickListener(v -> {
            dismiss();
            listener.onAdClick();
        });
    }
}
