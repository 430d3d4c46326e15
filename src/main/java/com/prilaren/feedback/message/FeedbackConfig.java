/*
 * Keeps one shared FeedbackConfig in a static holder. It hands out a device id that stays the same
 * across launches by storing it in private shared preferences.
 */
package com.prilaren.feedback.message;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.AppContext;

import java.util.HashMap;
import java.util.UUID;

public final class FeedbackConfig {

    public static final class InstanceHolder {
        public static FeedbackConfig instance = new FeedbackConfig();
    }

    public HashMap extras;
    public String extraId;

    public String deviceUuid;

    /**
     * Synchronized so concurrent first calls cannot each generate a different UUID. The in-memory
     * value is used first, then the stored one. Only when both are empty is a random UUID made and
     * written with apply, which saves it asynchronously while the field already holds it.
     */
    public final synchronized String getDeviceUuid() {
        if (TextUtils.isEmpty(deviceUuid)) {
            SharedPreferences sharedPreferences = AppContext.context.getSharedPreferences("feedback_config", Activity.MODE_PRIVATE);
            String uuid = sharedPreferences.getString("device_uuid", null);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                sharedPreferences.edit().putString("device_uuid", uuid).apply();
            }
            deviceUuid = uuid;
        }
        return deviceUuid;
    }
}
