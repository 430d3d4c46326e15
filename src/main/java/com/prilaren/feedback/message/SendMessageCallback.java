/*
 * Finishes sending one message: the server's msgId is written into the message, which is then
 * saved through LitePal. A StateListener then learns whether the send failed.
 */
package com.prilaren.feedback.message;

import camera.listener.StateListener;

import com.prilaren.feedback.http.response.MsgSendResponse;
import com.prilaren.utils.JsonUtil;

import http.ApiClient;
import api.SubmitError;

public final class SendMessageCallback implements ApiClient.Callback {
    public final StateListener callback;
    public final Message message;

    public SendMessageCallback(Message message, StateListener stateListener) {
        this.message = message;
        this.callback = stateListener;
    }

    @Override
    public void onError(SubmitError error, String s) {
        if (this.callback != null) {
            // An error leaves the message unsaved and reports true, meaning failure.
            this.callback.onStateChanged(true);
        }
    }

    @Override
    public void onSuccess(String response) {
        MsgSendResponse msgSendResponse = null;
        try {
            msgSendResponse = JsonUtil.readValue(response, MsgSendResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a parsed response updates and saves the message; the listener flag is true when
        // parsing failed.
        if (msgSendResponse != null) {
            this.message.setMsgId(msgSendResponse.msgId);
            this.message.save();
        }
        if (this.callback != null) {
            this.callback.onStateChanged(msgSendResponse == null);
        }
    }
}
