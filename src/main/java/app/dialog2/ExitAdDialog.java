/*
 * A three-button dialog for leaving an ad-backed task: cancel only closes, and the remove-ad and
 * retry buttons each go to a click listener that holds this dialog. The listener's onRewatch and
 * onRemoveAd are not called from this class.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.ViewClickListener;
import app.click2.ViewActionClickListener;
import com.velnoza.enhancefox.R;

/**
 * Offered when leaving a task that runs behind an ad: watch the ad again or remove the ads,
 * through the listener.
 */
public class ExitAdDialog extends LoadingDialog2 {
    public interface Listener {
        void onRewatch();
        void onRemoveAd();
    }

    public static final int DEFAULT_STYLE = 0;

    public Listener listener;

    public ExitAdDialog(Context context, Listener listener) {
        super(context, context.getString(R.string.layout_enhance_photo_progress_ad_tip));
        this.listener = listener;
    }

    @Override
    public View createView() {
        // Labels in button order: cancel is buttons[0], remove ads buttons[1], retry buttons[2].
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.remove_ad_content), context.getString(R.string.Retry));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
        });
        // The remove-ad button goes to ViewActionClickListener and not the listener directly.
        buttons[1].setOnClickListener(new ViewActionClickListener(this, 9));
        // The retry button is wired through ViewClickListener.
        buttons[2].setOnClickListener(new ViewClickListener(this, 12));
    }
}
