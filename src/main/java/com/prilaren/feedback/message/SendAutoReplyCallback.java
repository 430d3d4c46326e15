/*
 * Completes sending a batch of auto-reply messages. It parses the returned msgIds, assigns them to
 * the sent messages by position, saves each message locally and tells a StateListener whether the
 * request failed.
 */
package com.prilaren.feedback.message;

import android.util.Log;

import camera.listener.StateListener;

import com.prilaren.feedback.http.response.AutoMsgSendResponse;
import com.prilaren.utils.JsonUtil;

import java.util.List;

import http.ApiClient;
import api.SubmitError;

public final class SendAutoReplyCallback implements ApiClient.Callback {
    public final StateListener callback;
    public final List messages;

    public SendAutoReplyCallback(List list, StateListener stateListener) {
        this.messages = list;
        this.callback = stateListener;
    }

    @Override
    public void onError(SubmitError error, String s) {
        Log.e("MessageManager", "sendAutoReplay err=" + s);
        if (this.callback != null) {
            // As with the other StateListener callers, true means failure.
            this.callback.onStateChanged(true);
        }
    }

    @Override
    public void onSuccess(String response) {
        AutoMsgSendResponse autoMsgSendResponse = null;
        try {
            autoMsgSendResponse = JsonUtil.readValue(response, AutoMsgSendResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing failed, no message is saved and the listener gets true.
        if (autoMsgSendResponse != null) {
            int idx = 0;
            for (Message sendMsg : (List<Message>) this.messages) {
                long msgId = 0;
                // Ids are matched by index, and once the list runs out the remaining messages get
                // id 0. With three messages and msgIds [11, 12], they get 11, 12 and 0.
                if (!(autoMsgSendResponse.msgIds == null || autoMsgSendResponse.msgIds.size() <= idx)) {
                    msgId = autoMsgSendResponse.msgIds.get(idx).longValue();
                    idx++;
                } else {
                    msgId = 0;
                }
                sendMsg.setMsgId(msgId);
                sendMsg.save();
            }
        }
        if (this.callback != null) {
            this.callback.onStateChanged(autoMsgSendResponse == null);
        }
    }
}
