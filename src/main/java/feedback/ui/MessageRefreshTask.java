/*
 * Delivers a page of loaded messages to the chat. run first stops the refresh spinner and clears
 * the activity's loading flag, even when nothing came back, so a later swipe can load again. If
 * the activity is not destroyed and the page is not empty, the page is prepared. A timestamp of 0
 * makes the page replace the adapter list; otherwise it is inserted ahead of the current messages.
 * The view scrolls to the end when more than one message is shown.
 */
package feedback.ui;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.adapter.MessageAdapter;

import java.util.List;

public final class MessageRefreshTask implements Runnable {
    public final FeedbackMessageCallback owner;
    public final List messages;
    public final long timestamp;

    public MessageRefreshTask(FeedbackMessageCallback owner, List messages, long timestamp) {
        this.owner = owner;
        this.messages = messages;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        this.owner.activity.refreshLayout.setRefreshing(false);
        FeedbackActivity activity = this.owner.activity;
        activity.loading = false;
        if (!activity.destroyed) {
            List messages = this.messages;
            if (messages != null && !messages.isEmpty()) {
                FeedbackActivity.prepareMessages(this.owner.activity, messages);
                // Zero means the first page: replace the list, otherwise prepend older messages
                if (this.timestamp == 0) {
                    MessageAdapter adapter = this.owner.activity.messageAdapter;
                    adapter.messages = messages;
                    adapter.notifyDataSetChanged();
                } else {
                    MessageAdapter adapter = this.owner.activity.messageAdapter;
                    List mMessages = adapter.messages;
                    if (mMessages == null) {
                        adapter.messages = messages;
                    } else {
                        // Inserting at index 0 keeps the current messages after the page; for
                        // example, page [a, b] with list [c] gives [a, b, c].
                        mMessages.addAll(0, messages);
                        adapter.notifyDataSetChanged();
                    }
                }
                if (this.owner.activity.messageAdapter.getMessageCount() > 1) {
                    activity.recyclerView.scrollToPosition(this.owner.activity.messageAdapter.getLastPosition());
                }
            }
        }
    }
}
