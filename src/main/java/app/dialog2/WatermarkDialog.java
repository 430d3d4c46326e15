package app.dialog2;

import android.content.Context;
import android.view.View;
import app.dispatch4.ViewClickDispatcher;
import com.velnoza.enhancefox.R;

/**
 * Offers removing the watermark by watching an ad; the callback (the enhance screen) shows the ad.
 */
public class WatermarkDialog extends LoadingDialog2 {
    public interface Callback {
    }

    public Callback callback;

    public WatermarkDialog(Context context) {
        super(context, context.getString(R.string.load_ad_fail2));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
        });
        buttons[1].setOnClickListener(new ViewClickDispatcher(this, 21));
    }
}
