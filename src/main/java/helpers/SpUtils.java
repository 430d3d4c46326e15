package helpers;

import app.util3.MmkvPrefs;

/** The app's stored preferences, by app.util3.MmkvPrefs. */
public final class SpUtils {
    private SpUtils() {
    }

    public static String getString(String key, String defaultValue) {
        return MmkvPrefs.getString2(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return MmkvPrefs.getInt2(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        MmkvPrefs.putInt2(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return MmkvPrefs.getBoolean2(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        MmkvPrefs.putBoolean2(key, value);
    }

    public static void putLong(String key, long value) {
        MmkvPrefs.putLong2(key, value);
    }
}
