/*
 * Parses the keyword reply response into a list of KeywordReply and hands it to a
 * KeywordLoadListener. The flag passed with it is true when loading or parsing failed.
 */
package com.prilaren.feedback.message;

import listener.KeywordLoadListener;

import com.prilaren.feedback.http.response.KeywordReply;
import com.prilaren.utils.JsonUtil;

import java.util.List;

import http.ApiClient;
import api.SubmitError;

// 加载关键字回复
public final class KeywordReplyCallback implements ApiClient.Callback {
    public final KeywordLoadListener callback;

    public KeywordReplyCallback(KeywordLoadListener keywordLoadListener) {
        this.callback = keywordLoadListener;
    }

    @Override
    public void onError(SubmitError error, String s) {
        if (this.callback != null) {
            // Transport errors are not logged here; the listener only receives failure and null.
            this.callback.onKeywordsLoaded(true, null);
        }
    }

    @Override
    public void onSuccess(String response) {
        List<KeywordReply> keywordList = null;
        try {
            // A thrown parse error leaves the list null, which the listener receives as a failure.
            keywordList = (List) JsonUtil.readValue(response, new KeywordReplyListTypeReference());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.callback != null) {
            this.callback.onKeywordsLoaded(keywordList == null, keywordList);
        }
    }
}
