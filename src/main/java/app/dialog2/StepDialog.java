package app.dialog2;

import android.content.Context;
import android.view.View;
import app.click.SwitchedClickListener;
import com.velnoza.enhancefox.R;

/**
 * One step of a guide; next tells the listener, or closes the dialog when there is none.
 */
public class StepDialog extends LoadingDialog2 {
    public interface Listener {
        void onNext();
    }

    public Listener listener;

    public StepDialog(Context context) {
        super(context, context.getString(R.string.scan_course_tips_1));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new SwitchedClickListener(this, 27));
    }
}
