/*
 * Receives the reply to the server-time request and passes a timestamp on to
 * VideoServerManager.requestToken. It prefers the server's time and falls back to the device clock
 * on a network failure, a missing body or a value that cannot be parsed.
 */
package com.velnoza.enhancefox.server;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ServerTimeCallback implements Callback {
	public final VideoServerManager manager;
	public final VideoServerManager.TokenCallback callback;
	
	public ServerTimeCallback(VideoServerManager manager, VideoServerManager.TokenCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}
	
	@Override
	public final void onFailure(Call call, java.io.IOException e) {
		VideoServerManager.requestToken(manager, System.currentTimeMillis(), callback);
	}
	
	@Override
	public final void onResponse(Call call, Response response) throws IOException {
		if (response.body() != null) {
			try {
				ResponseBody body = response.body();
				if (body != null) {
					// The body must be a bare decimal number; anything else throws, and the catch
					// below retries with the local clock.
					long time = Long.parseLong(body.string());
					VideoServerManager.requestToken(manager, time, callback);
					System.currentTimeMillis();
				}
			} catch (Exception e) {
				e.printStackTrace();
				VideoServerManager.requestToken(manager, System.currentTimeMillis(), callback);
			}
		} else {
			VideoServerManager.requestToken(manager, System.currentTimeMillis(), callback);
		}
	}
}
