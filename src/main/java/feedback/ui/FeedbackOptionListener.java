/*
 * Ties option events to the feedback activity; AskResultCallback reads this held activity as its
 * host.
 */
package feedback.ui;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.adapter.OptionAdapter;

public final class FeedbackOptionListener implements OptionAdapter.OptionListener {

    public final FeedbackActivity activity;

    public FeedbackOptionListener(FeedbackActivity activity) {
        this.activity = activity;
    }
}
