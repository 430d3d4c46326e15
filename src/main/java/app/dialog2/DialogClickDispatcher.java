package app.dialog2;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;

import app.listeners.EnhanceEditListener;
import ui.progress.EnhanceProgressView;

/** OK button of the super resolution progress view: closes it through the enhance screen. */
public final class DialogClickDispatcher implements View.OnClickListener {
    public final EnhanceProgressView target;
    public final int kind;

    public DialogClickDispatcher(EnhanceProgressView target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        EnhanceProgressView.ProgressCallback callback = target.callback;
        if (callback != null) {
            // The callback must be an EnhanceEditListener, as for the close button.
            EnhanceEditActivity activity = ((EnhanceEditListener) callback).activity;
            activity.hideServerProcess();
        }
    }
}
