package util;

import app.util3.MmkvPrefs;

public final class PrefsUtil {

    public static int getInt(String key, int defValue) {
        return MmkvPrefs.getInt2(key, defValue);
    }
}
