/*
 * Runnable that makes the feedback hint view visible; HideHintTask does the opposite and sets it
 * to INVISIBLE.
 */
package feedback.ui;

import android.view.View;

public final class ShowHintTask implements Runnable {
    public final FeedbackMessageCallback owner;

    public ShowHintTask(FeedbackMessageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.hintView.setVisibility(View.VISIBLE);
    }
}
