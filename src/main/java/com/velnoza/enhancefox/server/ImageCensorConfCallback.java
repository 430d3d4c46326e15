/*
 * Reads the image censor config reply and passes its android section, mapped to an
 * ImageCensorConfigResponse, to a NoticeConfigFetcher.ResultCallback. It requires resultCode 100
 * with data.configJson, which is stringified and reparsed so that both object and string forms
 * work. Other codes, missing keys and parse errors go to onError.
 */
package com.velnoza.enhancefox.server;

import com.velnoza.enhancefox.server.response.ImageCensorConfigResponse;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class ImageCensorConfCallback implements Callback {

    public final NoticeConfigFetcher.ResultCallback callback;

    public ImageCensorConfCallback(NoticeConfigFetcher.ResultCallback callback) {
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
        // A non-2xx status closes the response before reporting the error.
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

                    JSONObject configJson = new JSONObject(configResult);
                    JSONObject androidConfig = configJson.getJSONObject("android");

                    ImageCensorConfigResponse openCou = JsonUtil.readValue(androidConfig.toString(), ImageCensorConfigResponse.class);
                    // A null mapping result leaves both callback methods uncalled.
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
