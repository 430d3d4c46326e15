package app.dialog2;

import android.content.Context;
import android.view.View;
import app.dispatch4.ViewClickDispatcher;
import com.velnoza.enhancefox.R;

/**
 * Close button of the trial that the user was not satisfied with: ends the trial through the
 * callback (the colorize screen).
 */
public class RulerSelectListener extends LoadingDialog2 {
    public interface Callback {
    }

    public Callback callback;

    public RulerSelectListener(Context context) {
        super(context, context.getString(R.string.enhance_server_try));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewClickDispatcher(this, 10));
    }
}
