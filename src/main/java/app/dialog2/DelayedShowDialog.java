package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.click.ViewClickListener;

/**
 * A dialog whose text appears only when asked: a tap on it shows the content, which then fades
 * in (DelayedShowRunnable).
 */
public class DelayedShowDialog extends LoadingDialog2 {

    /** The views of the dialog. */
    public static final class Holder {
        public View contentView;
    }

    public final Holder holder = new Holder();

    public DelayedShowDialog(Context context) {
        super(context, context.getString(R.string.import_tips_1));
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View createView() {
        View content = createMessageView(message);
        holder.contentView = messageView;
        messageView.setVisibility(View.INVISIBLE);
        content.setOnClickListener(new ViewClickListener(this, 19));
        return content;
    }

    @Override
    public void bindListeners() {
    }
}
