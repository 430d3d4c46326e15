package dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/** Tells that a project made with an older model had its results reset; OK closes it. */
public final class ProjectUpgradeDialog extends LoadingDialog2 {
    public ProjectUpgradeDialog(Context context) {
        super(context, context.getString(R.string.reset_ai_correction_tip));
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
