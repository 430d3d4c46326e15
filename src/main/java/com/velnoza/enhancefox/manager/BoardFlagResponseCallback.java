/*
 * OkHttp callback that turns a server reply into a success or error call on a BoardFlagListener.
 * It reports success only when the HTTP status is successful and the JSON body carries resultCode
 * 100. Transport failures, unsuccessful statuses, other codes and unparsable bodies all go to
 * onError.
 */
package com.velnoza.enhancefox.manager;

import java.io.IOException;


import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class BoardFlagResponseCallback implements Callback {

    public final ShareCodeManager.BoardFlagListener listener;

    public BoardFlagResponseCallback(ShareCodeManager.BoardFlagListener listener) {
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
        // With a null body, neither listener method is called.
        if (response.body() != null) {
            try {
                JSONObject jo = new JSONObject(response.body().string());
                // For example {"resultCode":100} gives onSuccess, while {"resultCode":200} or a
                // body without that key gives onError.
                if (jo.has("resultCode") && jo.getInt("resultCode") == 100) {
                    // 执行回调
                    listener.onSuccess();
                    return;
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
