/*
 * Obtains a time value from the server and passes it to ProCardPurchaseManager.fetchServerToken
 * along with the given TokenCallback. A body that parses as a long is used as the time in
 * milliseconds. On a network failure, a null body or a body that does not parse, the device clock
 * is used instead, so the token request goes ahead whether or not the server time arrives.
 */
package com.velnoza.enhancefox.manager;

import com.velnoza.enhancefox.server.VideoServerManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ProCardTimeCallback implements Callback {
    public final ProCardPurchaseManager manager;
    public final VideoServerManager.TokenCallback listener;

    public ProCardTimeCallback(ProCardPurchaseManager manager, VideoServerManager.TokenCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ProCardPurchaseManager.fetchServerToken(manager, System.currentTimeMillis(), listener);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.body() == null) {
            ProCardPurchaseManager.fetchServerToken(manager, System.currentTimeMillis(), listener);
            return;
        }
        try {
            ResponseBody body = response.body();
            if (body != null) {
                String str = body.string();
                // A body of "12345" is passed on as 12345; text such as "abc" throws
                // NumberFormatException, and the catch falls back to the device clock.
                long serviceTimeMills = Long.parseLong(str);
                ProCardPurchaseManager.fetchServerToken(manager, serviceTimeMills, listener);
                long now = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ProCardPurchaseManager.fetchServerToken(manager, System.currentTimeMillis(), listener);
        }
    }
}
