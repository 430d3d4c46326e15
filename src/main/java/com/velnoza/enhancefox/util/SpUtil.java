package com.velnoza.enhancefox.util;

import app.util3.MmkvPrefs;

/** The app's preference store (MmkvPrefs) under the names these callers use. */
public final class SpUtil {

    public static int getInt(String key, int defValue) {
        return MmkvPrefs.getInt2(key, defValue);
    }

    public static void putInt(String key, int value) {
        MmkvPrefs.putInt2(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return MmkvPrefs.getBoolean2(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        MmkvPrefs.putBoolean2(key, value);
    }

    public static void putLong(String key, long value) {
        MmkvPrefs.putLong2(key, value);
    }
}
