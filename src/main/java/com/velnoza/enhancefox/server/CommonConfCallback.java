/*
 * Reads the common config reply and hands its android section, mapped to an
 * ImageCensorSwitchConfigResponse, to a NoticeConfigFetcher.ResultCallback. A reply counts only
 * with resultCode 100 and a data.configJson value. configJson may arrive as a nested object or as
 * a JSON string, because it is turned into text and parsed again either way. Any other code, a
 * missing key or bad JSON ends in onError.
 */
package com.velnoza.enhancefox.server;

import android.util.Log;

import com.velnoza.enhancefox.server.response.ImageCensorSwitchConfigResponse;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class CommonConfCallback implements Callback {

    public final NoticeConfigFetcher.ResultCallback callback;

    public CommonConfCallback(NoticeConfigFetcher.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Log.e("CommonConfServerManager",
                android.support.v4.media.TextHelpers.startBuilder("onFailure: ").append(e.getMessage()).toString());
        if (callback != null) {
            callback.onError();
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // A non-2xx status closes the response, which releases the connection, before the error is
        // reported.
        if (!response.isSuccessful()) {
            response.close();
            callback.onError();
            return;
        }
        if (response.body() != null) {
            try {
                JSONObject jsonObj = new JSONObject(response.body().string());
                if (jsonObj.has("resultCode") && jsonObj.getInt("resultCode") == 100) {
                    //data解析
                    JSONObject data = jsonObj.getJSONObject("data");
                    Object configObj = data.get("configJson");
                    String configResult = configObj.toString();
                    Log.e("CommonConfServerManager", "configJson: " + configResult);
                    // If data, configJson or android is absent, the get calls throw and the catch
                    // below reports onError.
                    JSONObject configJson = new JSONObject(configResult);
                    JSONObject androidConfig = configJson.getJSONObject("android");
                    ImageCensorSwitchConfigResponse openCou = JsonUtil.readValue(androidConfig.toString(), ImageCensorSwitchConfigResponse.class);
                    // When mapping yields null, the method returns without calling either callback
                    // method.
                    if (openCou != null) {
                        callback.onConfigLoaded(openCou);
                    }
                    return;
                }
                callback.onError();
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError();
            }
        }
    }
}
