/*
 * Handles the token-generation reply: on resultCode 100 it decrypts the data field with
 * ResponseCipher and AppContext.cipherKey, reads a token from the resulting JSON, and stores it in
 * VideoServerManager.token and in MMKV before calling onSuccess. A non-2xx status, an exception,
 * or any step that is missing or empty ends in onError.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import java.io.IOException;

import app.util3.MmkvPrefs;
import common.AppContext;
import crypto.ResponseCipher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class TokenResponseCallback implements Callback {
	public final VideoServerManager manager;
	public final VideoServerManager.TokenCallback callback;
	public final long requestTime;
	
	public TokenResponseCallback(VideoServerManager manager, VideoServerManager.TokenCallback callback, long requestTime) {
		this.manager = manager;
		this.callback = callback;
		this.requestTime = requestTime;
	}
	
	@Override
	public final void onFailure(Call call, java.io.IOException e) {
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
				JSONObject object = new JSONObject(response.body().string());
				// A reply without resultCode, or with a code other than 100 or -104, skips
				// straight to onError.
				if (object.has("resultCode")) {
					int resultCode = object.getInt("resultCode");
					if (resultCode == 100) {
						if (object.has("data")) {
							String data = object.getString("data");
							if (!TextUtils.isEmpty(data)) {
								String t = ResponseCipher.decrypt(data, AppContext.cipherKey);
								if (!TextUtils.isEmpty(t)) {
									JSONObject object2 = new JSONObject(t);
									if (object2.has("token")) {
										String tk = object2.getString("token");
										if (!TextUtils.isEmpty(tk)) {
											VideoServerManager.token = tk;
											MmkvPrefs.putString2("server_token", tk);
											// Saves the now value that requestToken built this
											// request with; its later age check subtracts this
											// from a new now.
											MmkvPrefs.putLong2("server_token_gen_time", requestTime);
											callback.onSuccess();
											return;
										}
									}
								}
							}
						}
					} else if (resultCode == -104) {
						// On -104 the stored token is wiped and the method returns without calling
						// either callback method.
						manager.clearToken();
						return;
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
