/*
 * Reads a server timestamp from the reply and passes it to ServerManager.fetchToonToken with the
 * same manager and listener, so the token request follows this reply. If the timestamp cannot be
 * obtained, the device's current time is passed instead. That covers a transport failure, a null
 * body, or a body that does not parse as a long. The listener is never notified here; its outcome
 * depends on fetchToonToken.
 */
package com.velnoza.enhancefox.server;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class TimestampCallback implements Callback {
    public final ServerManager manager;
    public final ServerManager.TokenCallback listener;

    public TimestampCallback(ServerManager manager, ServerManager.TokenCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // A network failure does not stop the chain: the token fetch still runs, using local time.
        ServerManager.fetchToonToken(manager, System.currentTimeMillis(), listener);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (response.body() != null) {
            try {
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    return;
                }

                // The body must be a bare decimal long. For example, "12345" parses to 12345L,
                // while JSON or extra text makes parseLong throw and lands in the catch.
                long timestamp = Long.parseLong(responseBody.string());
                ServerManager.fetchToonToken(manager, timestamp, listener);
                System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
                ServerManager.fetchToonToken(manager, System.currentTimeMillis(), listener);
            }
        } else {
            ServerManager.fetchToonToken(manager, System.currentTimeMillis(), listener);
        }
    }
}
