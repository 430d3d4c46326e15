/*
 * Click listener for the composite edit screen whose kind picks the action: kind 1 shows a
 * reminder that carries a CompositeTask of kind 1, and every other kind passes the clicked view to
 * the activity's onViewClick.
 */
package app.listeners;

import android.view.View;

import app.reminder.FriendlyReminder;
import com.velnoza.enhancefox.activity.CompositeEditActivity;

public final class CompositeClickListener implements View.OnClickListener {
    public final CompositeEditActivity activity;
    public final int kind;


    public CompositeClickListener(CompositeEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 1:
                FriendlyReminder.getInstance().showReminder(this.activity, 0, new CompositeTask(this.activity, 1));
                return;

            case 0:
            default:
                this.activity.onViewClick(v);
                return;
        }
    }
}
