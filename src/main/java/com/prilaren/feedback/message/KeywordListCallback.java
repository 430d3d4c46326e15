/*
 * Turns the response of the keyword list request into a list of strings for a KeywordListListener,
 * reporting a failure flag together with the list.
 */
package com.prilaren.feedback.message;

import android.util.Log;

import listener.KeywordListListener;

import com.prilaren.utils.JsonUtil;

import java.util.List;

import http.ApiClient;
import api.SubmitError;

public final class KeywordListCallback implements ApiClient.Callback {
    public final KeywordListListener callback;

    public KeywordListCallback(KeywordListListener keywordListListener) {
        this.callback = keywordListListener;
    }

    @Override
    public void onError(SubmitError error, String s) {
        Log.e("MessageManager", "onError: 关键词列表加载失败");
        if (this.callback != null) {
            // true marks failure, and no list is passed.
            this.callback.onKeywordListLoaded(true, null);
        }
    }

    @Override
    public void onSuccess(String response) {
        List<String> keywordList = null;
        try {
            // The TypeReference subclass keeps the List<String> element type for Jackson. If
            // reading throws, the list stays null and the listener sees failure.
            keywordList = (List) JsonUtil.readValue(response, new KeywordListTypeReference());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.callback != null) {
            this.callback.onKeywordListLoaded(keywordList == null, keywordList);
        }
    }
}
