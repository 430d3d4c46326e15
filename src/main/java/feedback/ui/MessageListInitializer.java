/*
 * Fills the message list the first time data arrives. run acts only when the adapter exists and
 * has no items. It adopts the given list, or appends it to an empty existing one, then redraws and
 * scrolls to the end when there is more than one message. It shows the hint unless the shared
 * QuestionState reports solved.
 */
package feedback.ui;

import android.view.View;

import com.prilaren.feedback.message.MessageManager;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.adapter.MessageAdapter;

import java.util.List;

public final class MessageListInitializer implements Runnable {
    public final FeedbackMessageCallback owner;
    public final List messages;

    public MessageListInitializer(FeedbackMessageCallback owner, List messages) {
        this.owner = owner;
        this.messages = messages;
    }

    @Override
    public void run() {
        MessageAdapter adapter = this.owner.activity.messageAdapter;
        if (adapter != null) {
            // An adapter that already shows items is left alone, so a late first load cannot add
            // the same messages twice.
            if (adapter.getItemCount() <= 0) {
                List messages = this.messages;
                List mMessages = adapter.messages;
                if (mMessages == null) {
                    adapter.messages = messages;
                } else {
                    mMessages.addAll(messages);
                }
                adapter.notifyDataSetChanged();
                if (this.owner.activity.messageAdapter.getMessageCount() > 1) {
                    this.owner.activity.recyclerView.scrollToPosition(this.owner.activity.messageAdapter.getLastPosition());
                }
                QuestionState state = MessageManager.Holder.instance.questionState;
                // A null QuestionState counts as unsolved, so the hint is shown.
                if (!(state != null && state.isSolved())) {
                    this.owner.activity.hintView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
