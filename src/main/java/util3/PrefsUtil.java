package util3;

import app.util3.MmkvPrefs;

/** The app's preference store (MmkvPrefs) under the names these callers use. */
public final class PrefsUtil {

    public static int getInt(String key, int defValue) {
        return MmkvPrefs.getInt2(key, defValue);
    }

    public static void putInt(String key, int value) {
        MmkvPrefs.putInt2(key, value);
    }
}
