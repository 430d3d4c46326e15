package com.prilaren.feedback.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.prilaren.feedback.http.response.AppAutoReply;
import com.prilaren.feedback.http.response.AutoReplyResponse;
import com.prilaren.feedback.http.response.KeywordReply;
import com.prilaren.utils.JsonUtil;

import org.litepal.crud.DataSupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.AppContext;
import camera.listener.StateListener;
import http.ApiClient;
import api.SubmitError;
import listener.AutoReplyListener;
import listener.KeywordListListener;
import listener.KeywordLoadListener;
import listener.LoadMessagesListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The feedback chat's messages: the ones stored on the device, the support server's replies,
 * keyword and question auto replies, and the user's answer to "was your question solved?".
 * Requests go to the support server; the listener hears when the list has changed.
 */
public final class MessageManager {
    private static final String TAG = "MessageManager";
    private static final String BASE_URL = "https://support.example/guest/";

    public static final class Holder {
        public static final MessageManager instance = new MessageManager();
    }

    /** Told on the network thread when messages were loaded or the server answered. */
    public interface MessageListener {
        void onMsgLoaded();

        void onMsgServerCallback();
    }

    public QuestionState questionState;
    public MessageListener listener;
    /** Messages that arrived since the screen last took them. */
    public final List<Message> newMessages = new ArrayList<>();
    /** A page the last loadMessages brought, and the message id it was loaded before (0: newest). */
    public List<Message> loadedPage;
    public long loadedBeforeId;
    public List<String> keywords;
    /** The user's last message, answered by keyword replies once it is shown. */
    private Message lastSent;

    /** Reads the stored chat and the last answer, then fetches the auto replies and keywords. */
    public synchronized void init(MessageListener listener) {
        this.listener = listener;
        newMessages.clear();
        try {
            newMessages.addAll(DataSupport.where("msgid>=?", "0").find(Message.class));
        } catch (Exception e) {
            Log.e(TAG, "init: ", e);
        }
        questionState = readQuestionState();
        if (newMessages.isEmpty()) {
            loadAutoReplies();
        }
        get("list/keyword", null, new KeywordListCallback(new KeywordListListener() {
            @Override
            public void onKeywordListLoaded(boolean error, List<String> list) {
                keywords = list;
            }
        }));
        if (listener != null) {
            listener.onMsgLoaded();
        }
    }

    /** Hands over the messages that arrived since the last call. */
    public synchronized List<Message> takeNewMessages() {
        List<Message> list = new ArrayList<>(newMessages);
        newMessages.clear();
        return list;
    }

    /** Loads the server's messages before msgId, or the newest page for 0. */
    public void loadMessages(final long msgId) {
        get("list/msg", new String[]{"uuid", FeedbackConfig.InstanceHolder.instance.getDeviceUuid(), "lastMsgId", String.valueOf(msgId)},
                new LoadMessagesCallback(new LoadMessagesListener() {
                    @Override
                    public void onMessagesLoaded(boolean error, List<Message> messages) {
                        synchronized (MessageManager.this) {
                            loadedPage = error ? null : messages;
                            loadedBeforeId = msgId;
                        }
                        if (listener != null) {
                            listener.onMsgServerCallback();
                        }
                    }
                }));
    }

    /** Sends the user's message; it is stored once the server gave it an id. */
    public void sendMessage(Message message, StateListener stateListener) {
        lastSent = message;
        post("c/msg", new String[]{"uuid", FeedbackConfig.InstanceHolder.instance.getDeviceUuid(),
                "qid", message.getRequestQidString(), "content", message.getMsgContent()}, new SendMessageCallback(message, stateListener));
    }

    /** After the user's message is shown: a message holding a known keyword gets its replies. */
    public void onMessageAdded() {
        if (questionState != null && questionState.isSolved()) {
            questionState.setState(QuestionState.STATE_NONE);
            saveQuestionState();
        }
        List<String> words = keywords;
        Message last = lastSent;
        lastSent = null;
        if (words == null || last == null || last.getMsgContent() == null) {
            return;
        }
        for (String word : words) {
            if (word != null && !word.isEmpty() && last.getMsgContent().toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT))) {
                get("list/keyword/reply", new String[]{"keyword", word}, new KeywordReplyCallback(new KeywordLoadListener() {
                    @Override
                    public void onKeywordsLoaded(boolean error, List<KeywordReply> replies) {
                        if (error || replies == null || replies.isEmpty()) {
                            return;
                        }
                        List<Message> messages = new ArrayList<>();
                        for (KeywordReply reply : replies) {
                            Message message = Message.createAutoReplyTextMessage(reply.getReplyContent(), Message.ReplyFlag.REPLY_KW, false);
                            message.addKeywordFlag();
                            messages.add(message);
                        }
                        addMessages(messages, true);
                    }
                }));
                return;
            }
        }
    }

    /** Shows auto replies in the chat; with upload they are also sent, and stored once the server took them. */
    public void addMessages(final List<Message> messages, boolean upload) {
        addMessages(messages, upload, null);
    }

    /** As addMessages; sent tells whether the server took them (false) or not (true). */
    public void addMessages(final List<Message> messages, boolean upload, StateListener sent) {
        if (upload) {
            try {
                String json = JsonUtil.writeValueAsString(messages);
                post("c/autoreply", new String[]{"uuid", FeedbackConfig.InstanceHolder.instance.getDeviceUuid(), "msgs", json},
                        new SendAutoReplyCallback(messages, sent));
            } catch (Exception e) {
                Log.e(TAG, "addMessages: ", e);
            }
        }
        synchronized (this) {
            newMessages.addAll(messages);
        }
        if (listener != null) {
            listener.onMsgServerCallback();
        }
    }

    /** The user answered "solved" to the replies up to msgId: the round of questions ends. */
    public void markResolved(long msgId) {
        if (questionState == null) {
            questionState = new QuestionState();
        }
        questionState.setLastReplyMsgId(msgId);
        questionState.setAskResolveTime(System.currentTimeMillis());
        questionState.setState(QuestionState.STATE_SOLVED);
        saveQuestionState();
        post("c/bout/end", new String[]{"uuid", FeedbackConfig.InstanceHolder.instance.getDeviceUuid(), "msgId", String.valueOf(msgId)},
                new BoutEndCallback(null));
    }

    /** A new chat opens with the welcome replies and the common questions to pick from. */
    private void loadAutoReplies() {
        get("list/autoreply", null, new AutoReplyCallback(new AutoReplyListener() {
            @Override
            public void onAutoRepliesLoaded(boolean error, AutoReplyResponse response) {
                if (error || response == null) {
                    return;
                }
                List<Message> messages = new ArrayList<>();
                if (!response.autoReplaysIsNull()) {
                    for (AppAutoReply reply : response.autoReplys) {
                        messages.add(Message.createAutoReplyTextMessage(reply.getReplyContent()));
                    }
                }
                if (response.questions != null && !response.questions.isEmpty()) {
                    messages.add(Message.createOptionMessage(response.questions));
                }
                if (!messages.isEmpty()) {
                    addMessages(messages, false);
                }
            }
        }));
    }

    private QuestionState readQuestionState() {
        SharedPreferences sp = AppContext.context.getSharedPreferences("feedback_config", Context.MODE_PRIVATE);
        if (!sp.contains("question_state")) {
            return null;
        }
        QuestionState state = new QuestionState();
        state.setState(sp.getInt("question_state", QuestionState.STATE_NONE));
        state.setLastReplyMsgId(sp.getLong("question_last_reply", -1));
        state.setAskResolveTime(sp.getLong("question_resolve_time", -1));
        return state;
    }

    private void saveQuestionState() {
        AppContext.context.getSharedPreferences("feedback_config", Context.MODE_PRIVATE).edit()
                .putInt("question_state", questionState.getState())
                .putLong("question_last_reply", questionState.getLastReplyMsgId())
                .putLong("question_resolve_time", questionState.getAskResolveTime()).apply();
    }

    /** GET BASE_URL + path with params as name, value pairs. */
    private void get(String path, String[] params, ApiClient.Callback callback) {
        HttpUrl url = HttpUrl.parse(BASE_URL + path);
        if (url == null) {
            callback.onError(SubmitError.ParameterConstructError, path);
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        for (int i = 0; params != null && i + 1 < params.length; i += 2) {
            builder.addQueryParameter(params[i], params[i + 1]);
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    /** POST BASE_URL + path with params as a form. */
    private void post(String path, String[] params, ApiClient.Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; params != null && i + 1 < params.length; i += 2) {
            form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        enqueue(new Request.Builder().url(BASE_URL + path).post(form.build()).build(), callback);
    }

    private void enqueue(Request request, final ApiClient.Callback callback) {
        api.ApiClient.instance.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(SubmitError.NetwordError, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.onError(SubmitError.ResponseError, "HTTP " + response.code());
                    } else {
                        callback.onSuccess(body.string());
                    }
                }
            }
        });
    }
}
