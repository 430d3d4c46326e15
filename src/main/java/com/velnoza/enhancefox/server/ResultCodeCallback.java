/*
 * Turns an OkHttp reply into a single onSuccess or onError call on a ServerManager.UrlsCallback.
 * Success needs both an HTTP success status and a JSON body whose resultCode is 100. Transport
 * failures, non-success statuses, other codes and bodies that cannot be parsed all report onError.
 */
package com.velnoza.enhancefox.server;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class ResultCodeCallback implements Callback {

    public final ServerManager.UrlsCallback listener;

    public ResultCodeCallback(ServerManager.UrlsCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        listener.onError();
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            // The body is never read on this path, so closing the response here releases it before
            // the error is reported.
            response.close();
            listener.onError();
            return;
        }

        if (response.body() == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            // For example, {"resultCode":100} gives onSuccess, while {"resultCode":-104} or a body
            // without the key gives onError.
            if (jsonObject.has("resultCode") && jsonObject.getInt("resultCode") == 100) {
                listener.onSuccess();
            } else {
                listener.onError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        }
    }
}
