/*
 * Handles the message history response. It parses the messages, marks each as text and stores
 * through LitePal the ones not yet saved locally. It then reverses the list and hands it to a
 * LoadMessagesListener.
 */
package com.prilaren.feedback.message;

import listener.LoadMessagesListener;

import com.prilaren.feedback.http.response.MsgLoadResponse;
import com.prilaren.utils.JsonUtil;

import java.util.Collections;
import java.util.List;

import http.ApiClient;
import api.SubmitError;

import org.litepal.crud.DataSupport;

public final class LoadMessagesCallback implements ApiClient.Callback {

    public final LoadMessagesListener callback;
    public final FeedbackConfig config = FeedbackConfig.InstanceHolder.instance;

    public LoadMessagesCallback(final LoadMessagesListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final String json) {

        List<Message> msgs;

        try {
            // A null parse result makes the msgs access throw inside this try, so it is also
            // reported as a failure.
            MsgLoadResponse msgLoadResponse = JsonUtil.readValue(json, MsgLoadResponse.class);
            msgs = msgLoadResponse.msgs;
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
				callback.onMessagesLoaded(true, null);
			}
            return;
        }

        for (int i = 0; i < msgs.size(); i++) {
            Message msg = msgs.get(i);
            msg.setType(MessageType.TEXT);
            // 本地已存在相同 msgId 的消息时不再保存
            List<Message> localMsgs = DataSupport.where("msgid=?", String.valueOf(msg.getMsgId())).find(Message.class);
            Message localMsg = localMsgs != null && localMsgs.size() > 0 ? localMsgs.get(0) : null;
            if (localMsg == null) {
                msg.save();
            }
        }
        // Reversal happens after saving, so records are inserted in server order while the
        // listener gets the reversed order. The list is reversed in place.
        Collections.reverse(msgs);

        if (callback != null) {
			callback.onMessagesLoaded(false, msgs);
		}

    }

    @Override
    public void onError(final SubmitError error, final String message) {
        if (callback != null) {
			callback.onMessagesLoaded(true, null);
		}
    }
}
