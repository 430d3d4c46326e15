/*
 * Merges newly received messages into the chat. run makes sure the adapter has a list, removes any
 * ASK-type prompts and appends the new batch. It passes the whole list through prepareMessages,
 * sets it on the adapter, redraws and scrolls to the last position.
 */
package feedback.ui;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MessageListUpdater implements Runnable {
    public final FeedbackMessageCallback owner;
    public final List messages;

    public MessageListUpdater(FeedbackMessageCallback owner, List messages) {
        this.owner = owner;
        this.messages = messages;
    }

    @Override
    public void run() {
        MessageAdapter adapter = owner.activity.messageAdapter;
        if (adapter.messages == null) {
            adapter.messages = new ArrayList();
        }
        List mMessages = adapter.messages;
        // Drop pending "was this resolved?" prompts before appending the new messages
        if (mMessages != null) {
            Iterator iterator = mMessages.iterator();
            while (iterator.hasNext()) {
                if (((Message) iterator.next()).isAskType()) {
                    iterator.remove();
                }
            }
        }
        mMessages.addAll(this.messages);
        // prepareMessages runs on the merged list rather than only the new batch, so it sees old
        // and new messages together.
        FeedbackActivity.prepareMessages(this.owner.activity, mMessages);
        MessageAdapter currentAdapter = this.owner.activity.messageAdapter;
        // The list is set again on whichever adapter the activity holds now, which may not be the
        // one read at the start.
        currentAdapter.messages = mMessages;
        currentAdapter.notifyDataSetChanged();
        this.owner.activity.recyclerView.scrollToPosition(this.owner.activity.messageAdapter.getLastPosition());
    }
}
