/*
 * Appends one message to the feedback chat on the UI side. It adds the message to the adapter's
 * list and redraws the whole list. It then scrolls to the adapter's last position and tells the
 * shared MessageManager that a message was added.
 */
package feedback.ui;

import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.feedback.message.adapter.MessageAdapter;

import java.util.ArrayList;

public final class AddMessageTask implements Runnable {
    public final FeedbackMessageCallback owner;
    public final Message message;

    public AddMessageTask(FeedbackMessageCallback owner, Message message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        MessageAdapter adapter = owner.activity.messageAdapter;
        Message message = this.message;
        // A null list means nothing has been shown yet, so creating it here lets the add succeed.
        if (adapter.messages == null) {
            adapter.messages = new ArrayList<>();
        }
        adapter.messages.add(message);
        adapter.notifyDataSetChanged();
        this.owner.activity.recyclerView.scrollToPosition(this.owner.activity.messageAdapter.getLastPosition());
        MessageManager.Holder.instance.onMessageAdded();
    }
}
