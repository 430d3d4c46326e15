/*
 * One-button notice built from the incorrect-code tip string.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import com.velnoza.enhancefox.R;

/**
 * Tells that the code could not be used; OK closes it.
 */
public class IvCodeDialog extends LoadingDialog2 {

    public IvCodeDialog(Context context) {
        super(context, context.getString(R.string.use_incorrect_code_tips));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            // The button only dismisses and tells no one, while back stays blocked by the key
            // listener the base sets.
            dismiss();
        });
    }
}
