/*
 * A one-button notice whose message is a model name looked up by index in MODEL_NAMES; its only
 * button closes it.
 */
package dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/** Names the enhance model the example is about (0 natural, 1 refined, 2 advanced, 3 pro); OK closes it. */
public final class ModelExampleDialog extends LoadingDialog2 {
    private static final int[] MODEL_NAMES = {R.string.natural_model, R.string.refined_model,
            R.string.advanced_model, R.string.pro_model};

    public ModelExampleDialog(Context context, int model) {
        // The index is clamped into the table, so -1 shows the natural model and 7 shows the pro
        // model instead of throwing.
        super(context, context.getString(MODEL_NAMES[Math.max(0, Math.min(MODEL_NAMES.length - 1, model))]));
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
