/*
 * Handles the reply to a general token request. It follows the same path as the toon-token
 * handler: resultCode 100, a non-empty "data" string, AES decryption with AppContext.DECRYPT_KEY,
 * then a "token" field. The result is stored in ServerManager.token and under the server_token
 * keys. The generation time recorded is the timestamp given at construction, not the time the
 * reply is handled. ResultCode -104 calls manager.resetToken without notifying the listener, and
 * every other failure ends in onError.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import java.io.IOException;

import config.AppContext;
import crypto.AES;
import app.util3.MmkvPrefs;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class TokenRefreshCallback implements Callback {

    public final ServerManager manager;
    public final ServerManager.TokenCallback listener;
    /**
     * The caller supplies this value, and it is persisted unchanged as the token's generation time
     * on success.
     */
    public final long timestamp;

    public TokenRefreshCallback(ServerManager manager, ServerManager.TokenCallback listener, long timestamp) {
        this.manager = manager;
        this.listener = listener;
        this.timestamp = timestamp;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        listener.onError();
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            // Closing releases the unread body before the error is reported.
            response.close();
            listener.onError();
            return;
        }

        if (response.body() == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response.body().string());

            // Branches that neither succeed nor reset the token fall through to onError. For
            // example, resultCode 100 whose decrypted text lacks "token" ends there.
            if (jsonObject.has("resultCode")) {
                int resultCode = jsonObject.getInt("resultCode");

                if (resultCode == 100) {
                    if (jsonObject.has("data")) {
                        String data = jsonObject.getString("data");

                        if (!TextUtils.isEmpty(data)) {
                            String token = AES.decrypt(data, AppContext.DECRYPT_KEY);
                            if (!TextUtils.isEmpty(token)) {
                                JSONObject tokenJson = new JSONObject(token);
                                if (tokenJson.has("token")) {
                                    String tokenStr = tokenJson.getString("token");
                                    if (!TextUtils.isEmpty(tokenStr)) {
                                        ServerManager.token = tokenStr;
                                        MmkvPrefs.putString2("server_token", tokenStr);
                                        // Unlike the toon-token path, the stored time comes from
                                        // the constructor rather than System.currentTimeMillis()
                                        // at this point.
                                        MmkvPrefs.putLong2("server_token_gen_time", timestamp);
                                        ServerManager.tokenCleared = false;
                                        listener.onTokenReady();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } else if (resultCode == -104) {
                    manager.resetToken();
                    return;
                }
            }
            listener.onError();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        }
    }
}
