/*
 * OkHttp callback for a server token request, built by ProCardPurchaseManager with a listener and
 * a generation time. A failed call or non-success HTTP status goes straight to onError. Otherwise
 * the JSON body must carry resultCode 100 and a non-empty data string that ResponseCipher
 * decrypts, with AppContext.serverKey, into JSON holding a non-empty token. That token is kept in
 * ProCardPurchaseManager.serverToken and in MmkvPrefs before onSuccess; resultCode -104 clears the
 * token through the manager instead.
 */
package com.velnoza.enhancefox.manager;

import android.text.TextUtils;

import java.io.IOException;

import common.AppContext;
import crypto.ResponseCipher;
import app.util3.MmkvPrefs;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class ServerTokenCallback implements Callback
{
    public final ProCardPurchaseManager manager;
    
    public final com.velnoza.enhancefox.server.VideoServerManager.TokenCallback listener;
    
    /**
     * Timestamp chosen by the caller before the request; it is stored with the token as-is, not
     * the time the response arrives.
     */
    public final long genTime;
    
    public ServerTokenCallback(ProCardPurchaseManager manager, com.velnoza.enhancefox.server.VideoServerManager.TokenCallback listener, long genTime) {
        super();
        this.manager = manager;
        this.listener = listener;
        this.genTime = genTime;
    }
    
    @Override
    public final void onFailure(Call call, IOException e) {
        listener.onError();
    }
    
    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The response is closed here because its body is never read on this path.
        if (!response.isSuccessful()) {
            response.close();
            listener.onError();
        } else {
            if (response.body() != null) {
                try {
                    String rspStr = response.body().string();
                    JSONObject rspObj = new JSONObject(rspStr);
                    if (rspObj.has("resultCode")) {
                        int resultCode = rspObj.getInt("resultCode");
                        // Only 100 goes on to decode data; any other code except -104 ends at the
                        // onError below.
                        if (resultCode == 100) {
                            if (rspObj.has("data")) {
                                String dataEncoded = rspObj.getString("data");
                                // An empty data string, as in {"resultCode":100,"data":""}, skips
                                // decoding and falls through to onError.
                                if (!TextUtils.isEmpty(dataEncoded)) {
                                    String dataStr = ResponseCipher.decrypt(dataEncoded, AppContext.serverKey);
                                    if (!TextUtils.isEmpty(dataStr)) {
                                        JSONObject dataObj = new JSONObject(dataStr);
                                        if (dataObj.has("token")) {
                                            String token = dataObj.getString("token");
                                            if (!TextUtils.isEmpty(token)) {
                                                // Static field and persisted copy are written
                                                // together, with genTime saved under
                                                // server_token_gen_time beside the token.
                                                ProCardPurchaseManager.serverToken = token;
                                                MmkvPrefs.putString2("server_token", token);
                                                MmkvPrefs.putLong2("server_token_gen_time", genTime);
                                                listener.onSuccess();
                                                // Returning here keeps the trailing onError from
                                                // firing after onSuccess.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (resultCode == -104) {
                            // This path returns before the shared onError, so the listener hears
                            // nothing from it.
                            manager.clearToken();
                            return;
                        }
                    }
                    // Reached by any missing field, empty decrypted text, empty token or other
                    // resultCode.
                    listener.onError();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    listener.onError();
                }
            }
        }
    }
}
