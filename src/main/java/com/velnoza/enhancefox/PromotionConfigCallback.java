/*
 * Reads startTime, endTime and openPromotions from the promotion config response. It stores them
 * on the lazily created PromotionConfig singleton and persists all three through its kv store.
 * Only endTime and the active flag are kept in fields, while startTime goes to storage only.
 */
package com.velnoza.enhancefox;

import com.velnoza.enhancefox.http.HttpUtil;
import com.velnoza.enhancefox.manager.PromotionConfig;

import errors.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

public final class PromotionConfigCallback implements HttpUtil.ResponseListener {
    @Override
    public final void onSuccess(Object response) {
        JSONObject json = (JSONObject) response;
        try {
            String str1, str2;
            if (json.has("startTime")) {
                str1 = json.getString("startTime");
            } else {
                // Missing keys yield null, or false for the flag, and these are still stored,
                // overwriting any earlier values.
                str1 = null;
            }
            if (json.has("endTime")) {
                str2 = json.getString("endTime");
            } else {
                str2 = null;
            }
            boolean flag = false;
            if (json.has("openPromotions")) {
                flag = json.getBoolean("openPromotions");
            }
            // Double-checked locking creates the singleton at most once, even when callbacks race.
            if (PromotionConfig.instance == null) {
                synchronized (PromotionConfig.class) {
                    if (PromotionConfig.instance == null) {
                        PromotionConfig.instance = new PromotionConfig();
                    }
                }
            }
            PromotionConfig config = PromotionConfig.instance;
            // All parsing finishes before this point, so a malformed value that throws leaves both
            // the config and the stored keys unchanged.
            config.endTime = str2;
            config.promotionActive = flag;
            config.kv.putString("KEY_START_TIME", str1);
            config.kv.putString("KEY_END_TIME", config.endTime);
            config.kv.putBoolean("KEY_PROMOTION_ACTIVE", config.promotionActive);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a failed request nothing changes, and previously stored promotion values stay in effect.
     */
    @Override
    public final void onError(RequestError error) {
    }
}
