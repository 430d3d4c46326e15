/*
 * Turns the trial config response into UserManager's serverTrial flag. The flag takes the
 * isEnhanceServerTrial boolean when present. It is set false when the key is missing, when the
 * value cannot be read as a boolean, or when the request fails. The response is cast to JSONObject
 * before the try block, so it must be one.
 */
package com.velnoza.enhancefox.manager;

import com.velnoza.enhancefox.http.HttpUtil;

import errors.RequestError;

import org.json.JSONObject;

public final class TrialConfigListener implements HttpUtil.ResponseListener {
    @Override
    public void onSuccess(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            if (jsonObject.has("isEnhanceServerTrial")) {
                UserManager.getInstance().serverTrial = jsonObject.getBoolean("isEnhanceServerTrial");
            } else {
                UserManager.getInstance().serverTrial = false;
            }
        } catch (Exception e) {
            UserManager.getInstance().serverTrial = false;
        }
    }

    @Override
    public void onError(RequestError exception) {
        UserManager.getInstance().serverTrial = false;
        exception.toString();
    }
}
