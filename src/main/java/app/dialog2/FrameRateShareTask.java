package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.click.SwitchedClickListener;
import app.click2.ViewActionClickListener;

/**
 * Prompt shown before sharing or saving when the app lacks what it needs (a permission): Go
 * hands over to the listener, cancel closes.
 */
public class FrameRateShareTask extends LoadingDialog2 {

    public interface SharePromptListener {
        void onShare();
    }

    public SharePromptListener listener;

    public FrameRateShareTask(Context context, SharePromptListener listener) {
        super(context, context.getString(R.string.permission_dialog_content));
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.Go));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new SwitchedClickListener(this, 20));
        buttons[1].setOnClickListener(new ViewActionClickListener(this, 22));
    }
}
