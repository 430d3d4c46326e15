/*
 * Swipe-to-refresh handler that asks the shared MessageManager to load messages keyed to the first
 * one shown. The activity's loading flag works as a guard, so overlapping swipes start only one
 * load; MessageRefreshTask clears the flag when results arrive.
 */
package feedback.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.feedback.message.adapter.MessageAdapter;

import java.util.List;

public final class FeedbackRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final FeedbackActivity activity;

    public FeedbackRefreshListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (this.activity.loading) {
            return;
        }
        this.activity.loading = true;
        final MessageManager g = MessageManager.Holder.instance;
        final MessageAdapter k = this.activity.messageAdapter;
        final List<Message> mMessages = k.messages;
        // An id of 0 is sent when the list is null or empty; otherwise the first item's id is
        // sent.
        long id = 0L;
        if (mMessages != null && mMessages.size() != 0) {
            id = k.messages.get(0).getMsgId();
        }
        g.loadMessages(id);
    }
}
