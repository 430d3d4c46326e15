package app.dialog2;

import android.content.Context;

import app.click2.ViewActionClickListener;

/**
 * A message over one button that closes it: an InfoDialog whose button goes through
 * ViewActionClickListener kind 15.
 */
public class RulerTouchListener extends InfoDialog {

    public RulerTouchListener(Context context, String hint) {
        super(context, hint);
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewActionClickListener(this, 15));
    }
}
