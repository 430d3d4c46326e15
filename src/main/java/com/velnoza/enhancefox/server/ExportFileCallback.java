/*
 * Turns the server reply to a file request into a file url for a ServerManager.UploadCallback.
 * Success needs resultCode 100 and a data field holding JSON text with a non-empty fileUrl. For
 * example, resultCode 100 with an empty fileUrl still ends in onError, as do transport failures,
 * non-2xx statuses and parse errors.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class ExportFileCallback implements Callback {

    public final ServerManager.UploadCallback callback;

    public ExportFileCallback(ServerManager.UploadCallback callback) {
        this.callback = callback;
    }


    @Override
    public final void onFailure(Call call, IOException e) {
        e.getMessage();
        callback.onError();
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            callback.onError();
            return;
        }

        if (response.body() != null) {

            try {
                JSONObject json = new JSONObject(response.body().string());
                // Every check in this chain that fails falls through to the single onError call
                // after it.
                if (json.has("resultCode") && json.getInt("resultCode") == 100) {
                    if (json.has("data")) {

                        //data解析
                        String data = json.getString("data");
                        if (!TextUtils.isEmpty(data)) {

                            JSONObject dataObject = new JSONObject(data);
                            if (dataObject.has("fileUrl")) {
                                String url = dataObject.getString("fileUrl");
                                if (!TextUtils.isEmpty(url)) {
                                    //成功
                                    callback.onUploaded(url);
                                    return;
                                }
                            }
                        }
                    }
                }

                callback.onError();

            } catch (Exception e) {
                e.printStackTrace();
                callback.onError();
            }
        }
    }
}
