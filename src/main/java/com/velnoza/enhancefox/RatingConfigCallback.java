/*
 * Copies rating and face-anim settings from a config response into static fields of AppContext.
 * Each field is written only when its key is present, so absent keys keep their current values.
 * Any exception silently ends processing: keys already applied stay, and the rest are skipped.
 */
package com.velnoza.enhancefox;

import android.util.Log;

import app.AppContext;

import com.velnoza.enhancefox.bean.FaceAnimTemplateVersion;
import com.velnoza.enhancefox.config.FaceAnimConfig;
import com.velnoza.enhancefox.http.HttpUtil;

import com.prilaren.utils.JsonUtil;

import errors.RequestError;

import app.util3.LanguageUtil;

import org.json.JSONObject;

public final class RatingConfigCallback implements HttpUtil.ResponseListener {
    @Override
    public final void onSuccess(Object response) {
        JSONObject json = (JSONObject) response;
        try {
            int i = LanguageUtil.languageType;
            if (json.has("isRating")) {
                AppContext.isRating = json.getBoolean("isRating");
            }
            if (json.has("ratingVipProbability")) {
                AppContext.ratingVipProbability = json.getDouble("ratingVipProbability");
            }
            if (json.has("ratingCreditProbability")) {
                AppContext.ratingCreditProbability = json.getDouble("ratingCreditProbability");
            }
            if (json.has("ratingSuperProbability")) {
                AppContext.ratingSuperProbability = json.getDouble("ratingSuperProbability");
            }
            if (json.has("ratingVideoProbability")) {
                AppContext.ratingVideoProbability = json.getDouble("ratingVideoProbability");
            }
            Log.e("AppInitializeHelper", "initConfig: " + AppContext.ratingVipProbability + " " + AppContext.ratingCreditProbability + " " + AppContext.ratingSuperProbability + " " + AppContext.ratingVideoProbability);
            // The key embeds the app version, so each version reads its own motivation-rating
            // entry.
            String str = "isMotivationRating_version_" + LanguageUtil.getAppVersion();
            if (json.has(str)) {
                AppContext.isMotivationRating = json.getBoolean(str);
            }
            if (json.has("openFaceAnimCopyrightVersion")) {
                // Enabled only for a value of at least 311. For example, 311 turns it on and 310
                // turns it off.
                AppContext.openFaceAnimCopyright = (311 <= json.getInt("openFaceAnimCopyrightVersion"));
            }
            if (json.has("faceAnimTemplateVersion")) {
                // The value is itself a JSON string, parsed a second time into
                // FaceAnimTemplateVersion. Its Version is then handed to the fetch.
                FaceAnimConfig.fetchFaceAnimsIfNewer(JsonUtil.readValue(json.getString("faceAnimTemplateVersion"), FaceAnimTemplateVersion.class).Version);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public final void onError(RequestError error) {
        // Failure changes no settings.
        error.toString();
    }
}
