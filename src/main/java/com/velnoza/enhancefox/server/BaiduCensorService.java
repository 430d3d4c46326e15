/*
 * Runs the image censor step for a bitmap and reports the outcome to a CensorCallback. censorImage
 * skips the step when censoring is off or no bitmap is given. Otherwise it needs an access token:
 * a missing or expired one is fetched asynchronously through TokenRequestCallback, which stores
 * the token on this instance and then calls back into censorImage. With a valid token, the work
 * goes to e0_2 on a background thread. The token and its expiry time in milliseconds live both in
 * fields and in MmkvPrefs, so they survive restarts.
 */
package com.velnoza.enhancefox.server;

import android.graphics.Bitmap;
import android.util.Log;

import com.velnoza.enhancefox.manager.CensorConfig;

import java.util.concurrent.TimeUnit;

import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;

import com.applovin.exoplayer2.h.e0_2;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class BaiduCensorService {

    public OkHttpClient client;
    public String token;
    public long tokenExpireTime;

    /**
     * Builds an OkHttp client with 10-second connect, read and write timeouts, then loads any
     * saved token.
     */
    public BaiduCensorService() {
        client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        // This is a one-time reset. The first construction that finds KEY_FORCE_EXPIRES_SECRET
        // unset drops the stored token and sets the flag, so later launches keep their tokens.
        if (!MmkvPrefs.getBoolean2("KEY_FORCE_EXPIRES_SECRET", false)) {
            MmkvPrefs.putString2("KEY_BAIDU_TOKEN", null);
            MmkvPrefs.putBoolean2("KEY_FORCE_EXPIRES_SECRET", true);
        }
        token = MmkvPrefs.getString2("KEY_BAIDU_TOKEN", null);
        // This is -1 when nothing was saved, so a saved token without a time counts as expired at
        // the first check in censorImage.
        tokenExpireTime = MmkvPrefs.getLong2("KEY_BAIDU_TOKEN_EXPIRES_TIME", -1L);
    }


    /**
     * The shared instance is created when the holder class is first used.
     */
    public static final class BaiduServiceHolder {
        public static BaiduCensorService instance = new BaiduCensorService();
    }

    public interface TokenCallback extends FailureCallback {
        // Called once a token is available so the pending censor request can go on.
        void onTokenReady();
    }

    public interface CensorCallback extends FailureCallback {
        void onSuccess();
    }


    public final void censorImage(String imgPath, Bitmap bmp, CensorCallback callback) {
        Log.e("BaiduService", "imgCensor: " + imgPath);

        // When censoring is disabled or there is no bitmap, the callback gets onSuccess at once and
        // no request is made.
        if (!CensorConfig.getInstance().imageCensorEnabled) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        if (bmp == null) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // tokenExpireTime is an absolute time in milliseconds. An expired token is cleared from
        // memory and storage so that the branch below fetches a new one.
        if (token != null && System.currentTimeMillis() >= tokenExpireTime) {
            token = null;
            MmkvPrefs.putString2("KEY_BAIDU_TOKEN", null);
        }

        if (token == null) {
            // onTokenReady calls censorImage again with the same arguments, and the new token then
            // takes the else branch. If the token fetch fails, the callback still gets onSuccess.
            TokenCallback tokenCallback = new TokenCallback() {
                @Override
                public final void onError() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public final void onTokenReady() {
                    censorImage(imgPath, bmp, callback);
                }
            };

            // The token request is a POST with an empty JSON body; the client credentials travel
            // in the query string, taken from CensorConfig.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), "");
            String tokenUrl = String.format("https://aip.baidubce.com/oauth/2.0/token?client_id=%s&client_secret=%s&grant_type=client_credentials",
                    CensorConfig.getInstance().apiKey, CensorConfig.getInstance().secretKey);
            Request request = new Request.Builder()
                    .url(tokenUrl)
                    .method("POST", body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .build();
            // enqueue returns at once, and TokenRequestCallback later runs on OkHttp's thread and
            // drives the retry.
            client.newCall(request).enqueue(new TokenRequestCallback(this, tokenCallback));

        } else {
            // With a token in hand, the bitmap, path and callback are passed to e0_2 on a
            // background thread.
            ThreadUtil.runInBackground(new e0_2(this, bmp, imgPath, callback, 3));
        }
    }
}
