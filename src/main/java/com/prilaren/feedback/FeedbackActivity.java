/*
 * Builds the feedback chat screen in code: a top bar, a pull-to-refresh message list, a hidden
 * hint and a text box with a send button. onCreate registers messageCallback with the shared
 * MessageManager through init, and onDestroy unregisters it if it is still the listener.
 * refreshMessages takes a pending page under the manager's lock, plus any newly arrived messages,
 * and posts their display to the UI thread. On the first fill, prepareMessages may append the "was
 * it solved?" prompt. sendMessage gives the text to the manager and shows it at once.
 */
package com.prilaren.feedback;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.adapter.MessageAdapter;

import java.util.List;

import camera.listener.StateListener;
import feedback.ui.AddMessageTask;
import feedback.ui.AskClickHandler;
import feedback.ui.FeedbackMessageCallback;
import feedback.ui.FeedbackOptionListener;
import feedback.ui.FeedbackRefreshListener;
import feedback.ui.FeedbackTouchListener;
import feedback.ui.MessageListInitializer;
import feedback.ui.MessageListUpdater;
import feedback.ui.MessageRefreshTask;
import feedback.ui.OpenRefundProcessListener;

/**
 * The feedback chat with the support team: the stored conversation, pull down for older
 * messages, common questions to pick, the "was it solved?" prompt and a link to refund progress.
 */
public class FeedbackActivity extends AppCompatActivity {
    public MessageAdapter messageAdapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public EditText messageEdit;
    public View hintView;
    public FeedbackMessageCallback messageCallback;
    /**
     * refreshMessages passes a loaded page on only while this is true; volatile, so a write on one
     * thread is seen on another.
     */
    public volatile boolean loading;
    /**
     * Set in onDestroy; isClosed combines it with isFinishing, so a send failure reported after
     * the screen has closed shows no toast.
     */
    public volatile boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        Button back = new Button(this);
        back.setText("<");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        Button refund = new Button(this);
        refund.setText("refund progress");
        refund.setOnClickListener(new OpenRefundProcessListener(this));
        bar.addView(refund);
        root.addView(bar);

        messageAdapter = new MessageAdapter();
        messageAdapter.askListener = new AskClickHandler(this);
        messageAdapter.optionListener = new FeedbackOptionListener(this);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setOnTouchListener(new FeedbackTouchListener(this));
        refreshLayout = new SwipeRefreshLayout(this);
        refreshLayout.addView(recyclerView);
        refreshLayout.setOnRefreshListener(new FeedbackRefreshListener(this));
        // Height 0 with weight 1 lets the list take whatever height the bar, hint and input row
        // leave.
        root.addView(refreshLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView hint = new TextView(this);
        hint.setText("Not solved yet? Write to us below.");
        // INVISIBLE still reserves the hint's space in the layout, so showing it later does not
        // move the rows around it.
        hint.setVisibility(View.INVISIBLE);
        hintView = hint;
        root.addView(hintView);

        LinearLayout input = new LinearLayout(this);
        messageEdit = new EditText(this);
        input.addView(messageEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        input.addView(send);
        root.addView(input);
        setContentView(root);

        messageCallback = new FeedbackMessageCallback(this);
        // init sets the callback as the manager's listener, refills its pending list from the
        // stored chat, starts the keyword fetch and calls onMsgLoaded before returning.
        MessageManager.Holder.instance.init(messageCallback);
    }

    /** Sends the typed text, under the common question picked before, and shows it at once. */
    private void sendMessage() {
        String text = messageEdit.getText().toString().trim();
        // Text of only spaces trims to empty and sends nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        messageEdit.setText("");
        Message message = Message.createUserTextMessage(text);
        // A common question picked earlier gives the message its qid; with none picked, or a
        // picked one without a qid, the message goes without one.
        if (messageAdapter.appQuestion != null && messageAdapter.appQuestion.qid != null) {
            message.setQid(messageAdapter.appQuestion.qid);
        }
        MessageManager.Holder.instance.sendMessage(message, new StateListener() {
            @Override
            public void onStateChanged(final boolean failed) {
                // failed true means the send did not go through; the toast is skipped once the
                // screen is closing or gone.
                if (failed && !isClosed()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FeedbackActivity.this, "send failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        // The message is shown at once, without waiting for the server; only a failure is reported
        // back, through the toast above.
        runOnUiThread(new AddMessageTask(messageCallback, message));
    }

    public boolean isClosed() {
        return destroyed || isFinishing();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Clears the manager's listener only if it is still this screen's callback, so a listener
        // registered by another screen in the meantime is kept.
        if (MessageManager.Holder.instance.listener == messageCallback) {
            MessageManager.Holder.instance.listener = null;
        }
        super.onDestroy();
    }

    /**
     * Shows what the manager has brought: a page a pull asked for, and messages that arrived; the
     * first messages fill an empty chat, later ones are added at its end.
     */
    public static void refreshMessages(final FeedbackActivity activity) {
        MessageManager manager = MessageManager.Holder.instance;
        List<Message> page;
        long beforeId;
        // The manager's own lock guards the page, because loadMessages' callback stores it under
        // that lock. It is cleared even when no pull is waiting, so an old page cannot be shown by
        // a later call.
        synchronized (manager) {
            page = manager.loadedPage;
            beforeId = manager.loadedBeforeId;
            manager.loadedPage = null;
        }
        if (activity.loading) {
            // page is null when the load failed; beforeId 0 means the newest page was asked for.
            activity.runOnUiThread(new MessageRefreshTask(activity.messageCallback, page, beforeId));
        }
        // takeNewMessages copies and empties the manager's pending list under its lock, so each
        // arrived message is handed to the screen only once.
        final List<Message> fresh = manager.takeNewMessages();
        if (!fresh.isEmpty()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty adapter means this is the first batch, such as the stored chat read
                    // in init. Only that batch is checked for the prompt and starts the list;
                    // later batches are appended.
                    if (activity.messageAdapter.getItemCount() <= 0) {
                        prepareMessages(activity, fresh);
                        new MessageListInitializer(activity.messageCallback, fresh).run();
                    } else {
                        new MessageListUpdater(activity.messageCallback, fresh).run();
                    }
                }
            });
        }
    }

    /**
     * After a reply from the support team that the user has not answered yet, adds the "was it
     * solved?" prompt at the end.
     */
    public static void prepareMessages(FeedbackActivity activity, List<Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Only the last message decides: the prompt follows a support reply, never the user's own
        // text, an auto reply or an existing prompt.
        Message last = messages.get(messages.size() - 1);
        if (last.isAskType() || last.isUserMessage() || last.isAutoReply()) {
            return;
        }
        QuestionState state = MessageManager.Holder.instance.questionState;
        // A saved answer whose last reply id is at or above this message's id was already given.
        // For example, a saved id 42 skips a last message 40 or 42 but asks after 43.
        if (state != null && state.getLastReplyMsgId() >= last.getMsgId()) {
            return;
        }
        // The prompt is appended to the caller's list itself, which refreshMessages then passes to
        // MessageListInitializer.
        messages.add(Message.createAskMessage());
    }

    public static void hideKeyboard(FeedbackActivity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing without the input service or a view to take the window token from; flags 0
        // hides the keyboard with no conditions.
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
