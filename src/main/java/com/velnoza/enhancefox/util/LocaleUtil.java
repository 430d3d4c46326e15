package com.velnoza.enhancefox.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.util3.LocaleUtils;

/**
 * Locale helpers of the screens: switches a context's resources to a locale (the app's
 * LocaleUtils does the work) and reads the device's own locale.
 */
public final class LocaleUtil {
    /** The application context has been switched to the saved locale in this process. */
    public static boolean appLocaleApplied;

    private LocaleUtil() {
    }

    public static void applyLocale(Context context, Locale locale) {
        LocaleUtils.setLocale(context, locale);
    }

    /** The locale the device is set to, whatever the app has applied to its own resources. */
    public static Locale getSystemLocale(Context context) {
        Configuration config = Resources.getSystem().getConfiguration();
        return config.getLocales().isEmpty() ? Locale.getDefault() : config.getLocales().get(0);
    }
}
