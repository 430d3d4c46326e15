/*
 * Handles the reply to a toon-token request. On resultCode 100 it AES-decrypts the "data" string
 * with AppContext.DECRYPT_KEY, parses the plaintext as JSON and takes its "token" field. A
 * non-empty token goes into the static ServerManager.toonToken and is persisted through MmkvPrefs
 * with the current time as its generation time. The cleared flag is then reset and the listener
 * gets onTokenReady. ResultCode -104 hands control to manager.resetToken without notifying the
 * listener here; every other outcome ends in onError.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import config.AppContext;
import crypto.AES;
import app.util3.MmkvPrefs;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenFetchCallback implements Callback {

    public final ServerManager manager;
    public final ServerManager.TokenCallback listener;

    public TokenFetchCallback(ServerManager manager, ServerManager.TokenCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onFailure(@NonNull Call call, @NonNull IOException e) {
        listener.onError();
    }

    @Override
    public final void onResponse(@NonNull Call call, @NonNull final Response response)
            throws IOException {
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
            JSONObject responseJSON = new JSONObject(response.body().string());

            // Any branch that does not reach onTokenReady or resetToken falls through to onError
            // below. For example, resultCode 100 with an empty "data" string, or decrypted JSON
            // that lacks "token", both end there.
            if (responseJSON.has("resultCode")) {
                int resultCode = responseJSON.getInt("resultCode");
                if (resultCode == 100) {
                    if (responseJSON.has("data")) {
                        String data = responseJSON.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            String token = AES.decrypt(data, AppContext.DECRYPT_KEY);
                            if (!TextUtils.isEmpty(token)) {
                                JSONObject tokenJson = new JSONObject(token);
                                if (tokenJson.has("token")) {
                                    String tokenString = tokenJson.getString("token");
                                    if (!TextUtils.isEmpty(tokenString)) {
                                        ServerManager.toonToken = tokenString;
                                        // The token and the local time it was stored use the
                                        // server_toon_token keys, which are separate from the
                                        // server_token keys written by TokenRefreshCallback.
                                        MmkvPrefs.putString2("server_toon_token", tokenString);
                                        MmkvPrefs.putLong2("server_toon_token_gen_time", System.currentTimeMillis());
                                        // The flag is cleared only after the in-memory and
                                        // persisted copies are both written, so other code sees a
                                        // stored token once the flag is false.
                                        ServerManager.toonTokenCleared = false;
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
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError();
        }
    }
}
