package com.velnoza.enhancefox.util;

import com.velnoza.enhancefox.bean.LocalizedName;

import app.util3.LanguageUtil;

/** Locale helpers of app.util3.LanguageUtil, under the names these callers use. */
public final class DeviceUtils {

    public static boolean isChineseLocale(String languageTag) {
        return LanguageUtil.isChineseTag(languageTag);
    }

    public static String getLocalized(LocalizedName localizedName, String defaultName) {
        return LanguageUtil.getLocalizedName(localizedName, defaultName);
    }
}
