/*
 * A button-less progress dialog that starts with the text "0/total" and exposes its message view
 * as tvProgress once shown.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import com.velnoza.enhancefox.R;

/**
 * Progress of a batch: tvProgress shows current of total, written by the owner.
 */
public class CountProgressDialog extends LoadingDialog2 {
    public final int total;
    public int current;
    public android.widget.TextView tvProgress;

    public CountProgressDialog(Context context, int total) {
        // With total 5 the first text is "0/5".
        super(context, "0/" + total);
        this.total = total;
    }

    @Override
    public View createView() {
        // No button labels, so buttons has nothing to bind.
        return createMessageView(message);
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void show() {
        super.show();
        // Null until show has run; an owner writing progress before show would hit null.
        tvProgress = messageView;
    }
}
