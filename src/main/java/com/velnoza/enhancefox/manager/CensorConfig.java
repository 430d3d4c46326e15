package com.velnoza.enhancefox.manager;

import app.util3.MmkvPrefs;

/**
 * The image-censor service's credentials and on/off switch. They start from the values the
 * remote config stored last time; the config callbacks overwrite fields and stored values as new
 * ones arrive.
 */
public class CensorConfig {
    private static CensorConfig instance;

    public String appId = MmkvPrefs.getString2("KEY_IMAGE_CENSOR_APPID", "");
    public String apiKey = MmkvPrefs.getString2("KEY_IMAGE_CENSOR_APIKEY", "");
    public String secretKey = MmkvPrefs.getString2("KEY_IMAGE_CENSOR_SECREKEY", "");
    public boolean imageCensorEnabled = MmkvPrefs.getBoolean2("KEY_IMAGE_CENSOR_SWITCH", false);

    public static synchronized CensorConfig getInstance() {
        if (instance == null) {
            instance = new CensorConfig();
        }
        return instance;
    }
}
