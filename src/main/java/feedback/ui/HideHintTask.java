package feedback.ui;

import android.view.View;

public final class HideHintTask implements Runnable {
    public final FeedbackMessageCallback owner;

    public HideHintTask(FeedbackMessageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // INVISIBLE, so the hint keeps its layout space while hidden.
        this.owner.activity.hintView.setVisibility(View.INVISIBLE);
    }
}
