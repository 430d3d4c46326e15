/*
 * Chain step that passes the context, the type and a TaskRunnable4 callback to FriendlyReminder.
 * It never calls next itself and leaves any continuation to that callback.
 */
package app.task;

import android.content.Context;

import app.listeners.TaskRunnable4;

import app.reminder.FriendlyReminder;

import chain.AudioPlayerTask;

public final class ShowAdTask extends AudioPlayerTask {
    public Context context;
    public int type;

    public ShowAdTask(Context context, int type) {
        super(2);
        this.context = context;
        this.type = type;
    }

    @Override
    public final void execute() {
        FriendlyReminder reminder = FriendlyReminder.getInstance();
        reminder.showReminder(this.context, this.type, new TaskRunnable4(this, 19));
    }
}
