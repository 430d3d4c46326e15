/*
 * Handles the user's answer to the "was this resolved?" prompt in the feedback chat. onClick finds
 * the highest message id in the adapter. A resolved answer marks that id resolved in the shared
 * MessageManager. Otherwise the id is stored as the last reply in a new or existing QuestionState.
 * Both branches queue one auto-reply text through addMessages, and the method then removes every
 * ASK-type message from the adapter list so the prompt disappears.
 */
package feedback.ui;

import com.weltetec.moledetect.R;
import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.feedback.message.MessageType;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.adapter.MessageAdapter;
import com.prilaren.feedback.message.holder.MessageAskHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AskClickHandler implements MessageAskHolder.AskClickListener {
    public final FeedbackActivity activity;

    public AskClickHandler(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final boolean resolved) {
        final List<Message> ms = this.activity.messageAdapter.messages;
        // The code scans for the largest id instead of taking the last element, so list order does
        // not matter. For example, ids 4, 9, 7 give 9, and a null or empty list leaves -1.
        long lastId;
        if (ms == null) {
            lastId = -1L;
        } else {
            lastId = -1L;
            for (final Message m : ms) {
                if (m.getMsgId() > lastId) {
                    lastId = m.getMsgId();
                }
            }
        }
        if (resolved) {
            final MessageManager g = MessageManager.Holder.instance;
            g.markResolved(lastId);
            final Message reply = Message.createAutoReplyTextMessage(this.activity.getString(R.string.feedback_resolved));
            final ArrayList<Message> replies = new ArrayList<>(1);
            replies.add(reply);
            g.addMessages(replies, true);
        }
        else {
            final MessageManager g = MessageManager.Holder.instance;
            if (g.questionState == null) {
                g.questionState = new QuestionState();
            }
            // The existing state is overwritten in place, with no resolve time set and keyed to
            // the newest id found above.
            g.questionState.setLastReplyMsgId(lastId);
            g.questionState.setAskResolveTime(-1L);
            g.questionState.setState(2);
            final Message reply = Message.createAutoReplyTextMessage(this.activity.getString(R.string.feedback_unresolve));
            final ArrayList<Message> replies = new ArrayList<>(1);
            replies.add(reply);
            g.addMessages(replies, true);
        }

        // Removal goes through the iterator so entries can be dropped while walking the list; the
        // adapter is notified only when a list exists.
        final MessageAdapter messageAdapter = this.activity.messageAdapter;
        final List<Message> messages = messageAdapter.messages;
        if (messages != null) {
            final Iterator<Message> it = messages.iterator();
            while (it.hasNext()) {
                if (it.next().getType() == MessageType.ASK) {
                    it.remove();
                }
            }
            messageAdapter.notifyDataSetChanged();
        }
    }

}
