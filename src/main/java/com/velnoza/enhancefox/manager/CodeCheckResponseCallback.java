/*
 * Handles the reply to the share-code check request sent by ShareCodeManager.checkShareCodes. A
 * successful HTTP status with resultCode 100 and a non-empty data string is deserialized into
 * ResultCheckCode and passed to the listener. Every other outcome ends in onError. The listener
 * must be a HistoryCodeRefresher, because the success path casts to it.
 */
package com.velnoza.enhancefox.manager;

import android.text.TextUtils;

import com.velnoza.enhancefox.bean.share.ResultCheckCode;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;

import app.listeners.HistoryCodeRefresher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class CodeCheckResponseCallback implements Callback {

    public final ShareCodeManager.CodeCheckListener listener;

    public CodeCheckResponseCallback(ShareCodeManager.CodeCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.getMessage();
        // 执行回调
        listener.onError();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            // 执行回调
            listener.onError();
            return;
        }
        // With a null body, the listener receives no call at all.
        if (response.body() != null) {
            try {
                JSONObject jo = new JSONObject(response.body().string());
                // All three conditions are required; resultCode 100 without a non-empty data field
                // still falls through to onError.
                if (jo.has("resultCode") && jo.getInt("resultCode") == 100
                        && jo.has("data")) {
                    String data = jo.getString("data");
                    if (!TextUtils.isEmpty(data)) {
                        // If the listener is not a HistoryCodeRefresher, the cast on the next call
                        // throws ClassCastException, and the catch below turns it into onError.
                        ResultCheckCode resultCheckCode = JsonUtil.deserialize(data, ResultCheckCode.class);
                        // 执行回调
                        ((HistoryCodeRefresher) listener).onSuccess(resultCheckCode);
                        return;
                    }
                }
                // 执行回调
                listener.onError();
            } catch (Exception e) {
                e.printStackTrace();
                //执行回调
                listener.onError();
            }
        }
    }
}
