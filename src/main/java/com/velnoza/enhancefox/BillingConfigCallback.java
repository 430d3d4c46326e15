/*
 * Turns the billing experiment response into two float shares, A and B, and passes them to
 * BillingExperiment.initExperiment. Each share defaults to 0.33 when its key is missing or the
 * response is null. Both become 0 when the SIM country matches an excepted entry, when any
 * exception escapes parsing, or when the request fails.
 */
package com.velnoza.enhancefox;

import android.text.TextUtils;

import com.velnoza.enhancefox.http.HttpUtil;
import com.velnoza.enhancefox.manager.BillingExperiment;

import errors.RequestError;

import app.util3.CountryUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillingConfigCallback implements HttpUtil.ResponseListener {
    @Override
    public final void onSuccess(Object response) {
        JSONObject json = (JSONObject) response;
        try {
            float a, b;
            if (json != null) {
                a = 0.33f;
                if (json.has("BillingA")) {
                    try {
                        a = (float) json.getDouble("BillingA");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Resetting to 0.33 matches the default already held, since getDouble
                        // fails before assigning. BillingB's handler relies on that and leaves b
                        // as it is.
                        a = 0.33f;
                    }
                }
                b = 0.33f;
                if (json.has("BillingB")) {
                    try {
                        b = (float) json.getDouble("BillingB");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String simCountry = CountryUtil.getSimCountry();
                boolean exceptedCountry = false;
                // The match is a substring test on non-null String entries; other entries are
                // skipped. For example, with exceptedCountry ["CN","RU"] and SIM country "RU",
                // both shares become 0.0.
                if (!TextUtils.isEmpty(simCountry) && json.has("exceptedCountry")) {
                    JSONArray countries = json.getJSONArray("exceptedCountry");
                    if (countries.length() > 0) {
                        for (int i = 0; i < countries.length(); i++) {
                            Object country = countries.get(i);
                            if (country != null && (country instanceof String) && simCountry.contains((String) country)) {
                                exceptedCountry = true;
                                break;
                            }
                        }
                    }
                }
                if (exceptedCountry) {
                    a = 0.0f;
                    b = 0.0f;
                }
            } else {
                a = 0.33f;
                b = 0.33f;
            }
            BillingExperiment.getInstance().initExperiment(a, b);
        } catch (Exception ignore) {
            BillingExperiment.getInstance().initExperiment(0.0f, 0.0f);
        }
    }

    @Override
    public final void onError(RequestError error) {
        // A failed request disables both groups, unlike a null success response, which keeps 0.33
        // each.
        error.toString();
        BillingExperiment.getInstance().initExperiment(0.0f, 0.0f);
    }
}
