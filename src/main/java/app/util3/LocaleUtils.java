package app.util3;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.AppContext;

/**
 * The app's own language: switches a context's resources to a locale and keeps the choice in
 * AppContext, which each new screen then applies, and in the settings store, from which the start
 * reads it back. Also holds the state of a switch in progress.
 */
public final class LocaleUtils {
    /** A language switch is under way (the language screen's loading cover is up). */
    public static boolean isSwitching;
    /** Screens that still have to reload for the switch; 2 when the switch broadcast goes out. */
    public static int switchState;
    /** The language list has been read. */
    public static boolean languageLoaded;

    public static Locale getLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.getLocales().isEmpty() ? null : config.getLocales().get(0);
        return locale != null ? locale : Locale.getDefault();
    }

    /** Switches the context's resources to locale. */
    public static void setLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** Picks language and country for the app, keeps them, and switches the context and the application. */
    public static void setLocale(Context context, String language, String country) {
        AppContext.language = language;
        AppContext.country = country;
        MmkvPrefs.putString2("KEY_APP_LANGUAGE", language);
        MmkvPrefs.putString2("KEY_APP_COUNTRY", country);
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        setLocale(context, locale);
        if (context.getApplicationContext() != null && context.getApplicationContext() != context) {
            setLocale(context.getApplicationContext(), locale);
        }
    }
}
