/*
 * Turns an HTTP reply into API switch values for NoticeConfigManager: onResponse reads the body as
 * JSON, deserializes its data string into NoticeSwitchConfigResponse and passes four of its flags
 * to NetCallback.onGetFlagSuccess. onFailure does nothing, so the callback hears only of a parsed
 * success.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import com.prilaren.utils.JsonUtil;
import com.velnoza.enhancefox.manager.NoticeConfigManager;
import com.velnoza.enhancefox.server.response.NoticeSwitchConfigResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Reads the API switch reply (resultCode 100, data holding the switches) and hands the switches
 * to the callback. A failed request or any other reply leaves the current switches as they are.
 */
public final class NoticeSwitchCallback implements Callback {

    public final NoticeConfigManager.NetCallback callback;

    public NoticeSwitchCallback(NoticeConfigManager.NetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // An unsuccessful reply's body is never read, so it is closed here; on the success path,
        // string() reads and closes it.
        if (!response.isSuccessful() || response.body() == null) {
            if (response.body() != null) {
                response.body().close();
            }
            return;
        }
        try {
            JSONObject jo = new JSONObject(response.body().string());
            if (jo.has("resultCode") && jo.getInt("resultCode") == 100 && jo.has("data")) {
                // data holds the switches as a nested JSON string, parsed a second time below.
                String data = jo.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    NoticeSwitchConfigResponse flags = JsonUtil.deserialize(data, NoticeSwitchConfigResponse.class);
                    if (flags != null) {
                        // The order picture, video, CN video, CN picture must match
                        // onGetFlagSuccess's parameters.
                        callback.onGetFlagSuccess(flags.picEnhanceApi, flags.videoEnhanceApi,
                                flags.cnVideoEnhanceApi, flags.cnPicEnhanceApi);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
