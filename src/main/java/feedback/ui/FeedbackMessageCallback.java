/*
 * Message listener for the feedback screen. The loaded event and the server-callback event both
 * lead to the same static refreshMessages call on the activity, and each is skipped once the
 * activity reports that it is closed.
 */
package feedback.ui;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.MessageManager;

public final class FeedbackMessageCallback implements MessageManager.MessageListener {
    public final FeedbackActivity activity;

    public FeedbackMessageCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onMsgLoaded() {
        if (!this.activity.isClosed()) {
            FeedbackActivity.refreshMessages(this.activity);
        }
    }

    public void onMsgServerCallback() {
        if (!this.activity.isClosed()) {
            FeedbackActivity.refreshMessages(this.activity);
        }
    }
}
