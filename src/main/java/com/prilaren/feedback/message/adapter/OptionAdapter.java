/*
 * Lists an option message's common questions and turns a tap into a new user message. Each bind
 * sets a click listener that builds a one-message list from the question's content, copies its qid
 * when present, and hands the list to the shared MessageManager instance. A result callback is
 * attached only when the owning listener is a FeedbackOptionListener; otherwise the message is
 * added with a null callback.
 */
package com.prilaren.feedback.message.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageManager;

import java.util.ArrayList;
import java.util.List;

import feedback.ui.AskResultCallback;
import feedback.ui.FeedbackOptionListener;

/**
 * The common questions of an option message. A tap sends the question as the user's message;
 * once the server took it, the chat marks it as the question being asked.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder> {
    public List<AppQuestion> questions;
    public OptionListener listener;

    public OptionAdapter(List<AppQuestion> questions, OptionListener listener) {
        this.questions = questions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(Color.BLUE);
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
        // Final so that the click listener below reads the question of this bind, not a later one.
        final AppQuestion question = questions.get(position);
        holder.text.setText(question.getContent());
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = Message.createUserTextMessage(question.getContent());
                // A null qid leaves the message's own qid as Message set it.
                if (question.qid != null) {
                    message.setQid(question.qid);
                }
                // addMessages takes a list, so the single message is wrapped in a list of size 1.
                List<Message> messages = new ArrayList<>(1);
                messages.add(message);
                // Any other listener type, or a null listener, sends a null callback, so no result
                // comes back for the question.
                MessageManager.Holder.instance.addMessages(messages, true, listener instanceof FeedbackOptionListener
                        ? new AskResultCallback((FeedbackOptionListener) listener, question) : null);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null question list shows no rows.
        return questions == null ? 0 : questions.size();
    }

    /** Marks the chat screen that owns the options. */
    public interface OptionListener {
    }

    public static final class OptionHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public OptionHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
