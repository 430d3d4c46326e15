/*
 * Shows a one-button notice and starts a countdown each time it is shown; when the countdown runs
 * out the dialog closes if it is still showing, and the button's click goes to a
 * ViewActionClickListener of kind 10.
 */
package app.dialog2;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.click2.ViewActionClickListener;

/**
 * A notice that closes itself once its time is up; its button closes it sooner and cancels the
 * timer.
 */
public class TimedDialog extends LoadingDialog2 {

    public static final int DEFAULT_STYLE = 0;

    public final CountDownTimer timer;

    public TimedDialog(Context context, String message, long durationMs) {
        super(context, message);
        // The tick interval equals the duration, so onTick has nothing to do; with 3000 ms the
        // dialog closes about 3 s after show.
        timer = new CountDownTimer(durationMs, durationMs) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (isShowing()) {
                    dismiss();
                }
            }
        };
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewActionClickListener(this, 10));
    }

    @Override
    public void show() {
        super.show();
        timer.start();
    }
}
