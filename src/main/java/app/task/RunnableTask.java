/*
 * Chain step that runs an optional Runnable and then passes control to the next task. A null
 * action is skipped, and the chain still continues.
 */
package app.task;

import chain.AudioPlayerTask;

public final class RunnableTask extends AudioPlayerTask {
    public Runnable action;

    public RunnableTask(Runnable action) {
        super(2);
        this.action = action;
    }

    @Override
    public final void execute() {
        Runnable action = this.action;
        if (action != null) {
            action.run();
        }

        // Continue with the next task in the chain
        AudioPlayerTask next = this.next;
        if (next != null) {
            next.execute();
        }

    }
}
