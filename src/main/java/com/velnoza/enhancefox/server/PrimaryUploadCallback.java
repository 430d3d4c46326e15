package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads the reply of a picture upload made with the enhance token. resultCode 100 with a data
 * string is success, and data is the uploaded file's name on the server; a token error (-104,
 * -106) clears the token so the next call fetches a new one. Anything else is a failure.
 */
public class PrimaryUploadCallback implements Callback {
    public final ServerManager.UploadCallback listener;

    public PrimaryUploadCallback(ServerManager.UploadCallback listener) {
        this.listener = listener;
    }

    String authToken() {
        return ServerManager.token;
    }

    void onTokenInvalid() {
        ServerManager.SingletonHolder.instance.resetToken();
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        listener.onError();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (!response.isSuccessful() || response.body() == null) {
            if (response.body() != null) response.close();
            listener.onError();
            return;
        }
        try {
            JSONObject json = new JSONObject(response.body().string());
            int resultCode = json.optInt("resultCode", 0);
            String data = json.optString("data", "");
            if (resultCode == 100 && !TextUtils.isEmpty(data)) {
                listener.onUploaded(data);
                return;
            }
            if (resultCode == -104 || resultCode == -106) {
                onTokenInvalid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listener.onError();
    }
}
