/*
 * Receives the result of an ads request for an AdManager. Each failure increments its request
 * counter under adsLock. The first non-empty response becomes its pending ad list.
 */
package ads2;

import android.text.TextUtils;

import com.prilaren.utils.JsonUtil;

import api.ApiClient;
import api.SubmitError;

import java.util.ArrayList;
import java.util.List;

public final class AdCallback implements ApiClient.ResultCallback {
    public final AdManager manager;

    public AdCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFailure(SubmitError error, String toast) {
        synchronized (manager.adsLock) {
            ++manager.requestCount;
        }
    }

    @Override
    public final void onResponse(String json) {
        // Once adsLoaded is set, later responses are ignored, so the first list received stays in
        // place.
        if (!TextUtils.isEmpty(json) && !manager.adsLoaded) {
            manager.pendingAds = (List<AdInfo>) JsonUtil.deserialize(json, ArrayList.class, AdInfo.class);
            manager.adsLoaded = true;
        }
    }
}
