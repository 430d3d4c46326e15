package dialog;

import android.content.Context;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/** A spinner with "saving" while a result is written; the owner closes it. */
public final class SavingDialog extends LoadingDialog2 {
    public SavingDialog(Context context) {
        super(context, context.getString(R.string.saving));
    }
}
