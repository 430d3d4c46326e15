/*
 * Handles the reply to the access-token request from BaiduCensorService.censorImage. It reads
 * access_token and expires_in from the JSON body and stores the token and its expiry on the
 * service and in MmkvPrefs. It then tells the TokenCallback either to go on or to fail.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import java.io.IOException;

import app.util3.MmkvPrefs;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenRequestCallback implements Callback{

    public final BaiduCensorService.TokenCallback callback;
    public final BaiduCensorService service;

    public TokenRequestCallback(BaiduCensorService service, BaiduCensorService.TokenCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        if (callback != null) {
            callback.onError();
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body is read before any status check, so an error reply is parsed like any other and
        // ends in onError when it lacks access_token.
        String responseBody = response.body().string();

        JSONObject jsonResponse = null;
        try {
            jsonResponse = new JSONObject(responseBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean tokenFetched = false;
        if (jsonResponse != null) {
            // A value of -1 marks an expires_in that is missing or unreadable.
            long expiresIn = -1;

            if (jsonResponse.has("expires_in")) {
                try {
                    expiresIn = jsonResponse.getLong("expires_in");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (jsonResponse.has("access_token")) {
                try {
                    service.token = jsonResponse.getString("access_token");
                    tokenFetched = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (tokenFetched && !TextUtils.isEmpty(service.token)) {
                long now = System.currentTimeMillis();
                //有效期30天
                if (expiresIn == -1) {
                    expiresIn = 2592000;
                }

                // expires_in is in seconds. For example, 86400 gives now + 86,400,000 ms, which
                // censorImage compares against the clock.
                service.tokenExpireTime = now + expiresIn * 1000L;
                MmkvPrefs.putLong2("KEY_BAIDU_TOKEN_EXPIRES_TIME", service.tokenExpireTime);
                MmkvPrefs.putString2("KEY_BAIDU_TOKEN", service.token);
            }
        }

        // The choice rests on service.token rather than tokenFetched. A reply without access_token
        // leaves the service's earlier value, and censorImage only fetches while that value is
        // null.
        if (service.token != null) {
            //获取成功,继续操作
            if (callback != null) {
                callback.onTokenReady();
            }
        } else {
            if (callback != null) {
                callback.onError();
            }
        }
    }
}
