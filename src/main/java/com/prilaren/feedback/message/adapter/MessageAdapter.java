/*
 * Shows a chat list of Message rows, choosing one of three row layouts from each message's
 * MessageType value. getItemViewType returns that value, onCreateViewHolder builds the matching
 * holder around a plain LinearLayout, and onBindViewHolder fills text rows and gives option rows
 * their own OptionAdapter. The message list and both listeners are public fields that the owner
 * sets. askListener is read only when an ask row is created, and optionListener is read each time
 * an option row is bound.
 */
package com.prilaren.feedback.message.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageType;
import com.prilaren.feedback.message.holder.MessageAskHolder;

import java.util.List;

/**
 * The feedback chat: the user's messages on the right, replies on the left with their time, the
 * "was it solved?" row and the common-question options.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Message> messages;
    /** The common question the user picked; the next messages are sent under it. */
    public AppQuestion appQuestion;
    public MessageAskHolder.AskClickListener askListener;
    public OptionAdapter.OptionListener optionListener;

    /**
     * A null list counts as empty, so the adapter can be attached before messages are assigned.
     */
    public int getMessageCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * This is the last index clamped at 0, so a scroll to it never gets -1. For example, 5
     * messages give 4 and an empty list gives 0.
     */
    public int getLastPosition() {
        return Math.max(0, getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return getMessageCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, so messages is non-null here.
        return messages.get(position).getType().typeValue;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 8dp to pixels, e.g. 16 at density 2.
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        // Ask rows keep the layout's default horizontal orientation so the yes and no buttons sit
        // side by side; the other rows stack vertically.
        if (viewType == MessageType.ASK.typeValue) {
            return new MessageAskHolder(row, askListener);
        }
        row.setOrientation(LinearLayout.VERTICAL);
        if (viewType == MessageType.OPTION.typeValue) {
            return new OptionHolder(row);
        }
        // Any value other than ASK and OPTION, TEXT included, falls back to a text row.
        return new TextHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Message message = messages.get(position);
        // Ask rows need no binding here, because their buttons and listener are set when the
        // holder is made.
        if (holder instanceof TextHolder) {
            TextHolder text = (TextHolder) holder;
            boolean mine = message.isUserMessage();
            // The user's own messages go to the right edge and replies go to the left.
            text.row.setGravity(mine ? Gravity.END : Gravity.START);
            // A send time of 0 or below shows no time. The text is cleared rather than left alone,
            // since a recycled row may still hold an earlier message's time.
            text.time.setText(message.getSendTime() > 0 ? message.getFormatTime() : "");
            text.content.setText(message.getMsgContent());
            text.content.setBackgroundColor(mine ? Color.parseColor("#DCF8C6") : Color.parseColor("#EEEEEE"));
        } else if (holder instanceof OptionHolder) {
            ((OptionHolder) holder).list.setAdapter(new OptionAdapter(message.getQuestions(), optionListener));
        }
    }

    /**
     * Holds a time line above the message bubble and keeps the row itself, so bind can move both
     * by gravity.
     */
    static final class TextHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final TextView time;
        final TextView content;

        TextHolder(LinearLayout row) {
            super(row);
            this.row = row;
            time = new TextView(row.getContext());
            time.setTextSize(10);
            content = new TextView(row.getContext());
            int pad = (int) (8 * row.getResources().getDisplayMetrics().density);
            content.setPadding(pad, pad, pad, pad);
            row.addView(time);
            row.addView(content);
        }
    }

    /**
     * Wraps a nested vertical list of the message's options; bind replaces its adapter each time.
     */
    static final class OptionHolder extends RecyclerView.ViewHolder {
        final RecyclerView list;

        OptionHolder(LinearLayout row) {
            super(row);
            list = new RecyclerView(row.getContext());
            list.setLayoutManager(new LinearLayoutManager(row.getContext()));
            row.addView(list);
        }
    }
}
