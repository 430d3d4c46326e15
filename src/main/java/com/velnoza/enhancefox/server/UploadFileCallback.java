/*
 * Turns an upload reply into the stored file's url for a ServerManager.UploadCallback. Only
 * resultCode 100 with a data field whose JSON text holds a non-empty fileUrl calls onUploaded. A
 * missing data field, an empty url, a non-2xx status, a network failure or unparsable JSON all
 * call onError.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class UploadFileCallback implements Callback {

    public final ServerManager.UploadCallback callback;

    public UploadFileCallback(ServerManager.UploadCallback callback) {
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
                // Any link of this chain that is missing drops through to the onError after it.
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
