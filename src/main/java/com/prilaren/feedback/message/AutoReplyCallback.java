/*
 * Adapts an ApiClient callback for the auto-reply request to an AutoReplyListener. The listener
 * gets a failure flag first and the parsed AutoReplyResponse second.
 */
package com.prilaren.feedback.message;

import android.util.Log;

import listener.AutoReplyListener;

import com.prilaren.feedback.http.response.AutoReplyResponse;
import com.prilaren.utils.JsonUtil;

import http.ApiClient;
import api.SubmitError;

public final class AutoReplyCallback implements ApiClient.Callback {
    public final AutoReplyListener callback;

    public AutoReplyCallback(AutoReplyListener autoReplyListener) {
        this.callback = autoReplyListener;
    }

    @Override
    public void onError(SubmitError error, String s) {
        Log.e("MessageManager", "loadAutoReplayMessages err=" + s);
        if (this.callback != null) {
            // The first argument means failure, so a transport error reports true with no data.
            this.callback.onAutoRepliesLoaded(true, null);
        }
    }

    @Override
    public void onSuccess(String response) {
        AutoReplyResponse autoReplyResponse = null;
        try {
            autoReplyResponse = JsonUtil.readValue(response, AutoReplyResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.callback != null) {
            this.callback.onAutoRepliesLoaded(autoReplyResponse == null, autoReplyResponse);
        }
    }
}
