package dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/** Tells that a project made with an older model was reset and may be tried again for free; OK closes it. */
public final class FreeTrialDialog extends LoadingDialog2 {
    public FreeTrialDialog(Context context) {
        super(context, context.getString(R.string.free_trial));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> dismiss());
    }
}
