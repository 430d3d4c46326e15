/*
 * Stores key-value settings in an MMKV instance named "data", with getters and putters for int,
 * long, float, boolean and string values. When the class loads, the old SharedPreferences file of
 * the same name is copied into MMKV and then emptied. Later loads find that file empty, so the
 * migration adds nothing.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velnoza.enhancefox.BaseApplication;
import com.tencent.mmkv.MMKV;

public final class MmkvPrefs {

    /**
     * Static initializers run in textual order, so this is assigned before the block below imports
     * into it. MMKV must already be initialized, and BaseApplication.appContext set, when the
     * class loads.
     */
    public static MMKV store = MMKV.mmkvWithID("data");

    static {
        // commit clears the old file synchronously, so the file is empty before the class finishes
        // loading.
        Context context = BaseApplication.appContext;
        SharedPreferences old_one = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        //转存
        getStore().importFromSharedPreferences(old_one);
        //删除旧有的
        old_one.edit().clear().commit();
        Log.e("SpUtil", "迁移旧数据");
    }

    public static MMKV getStore() {
        //获取某个自定义名称的MMKV实例
        if (store == null) {
            store = MMKV.mmkvWithID("data");
        }
        return store;
    }

    /**
     * Each getter returns its default when the key is absent.
     */
    public static int getInt2(String key, int n) {
        return getStore().getInt(key, n);
    }

    public static boolean getBoolean2(String key, boolean b) {
        return getStore().getBoolean(key, b);

    }

    public static String getString2(String key, String string) {
        return getStore().getString(key, string);

    }

    public static void putFloat2(final String key, final float n) {
        // Writes go through MMKV's SharedPreferences.Editor interface.
        getStore().edit().putFloat(key, n).apply();

    }

    public static void putInt2(final String key, final int n) {
        getStore().edit().putInt(key, n).apply();

    }

    public static void putLong2(final String key, final long n) {
        getStore().edit().putLong(key, n).apply();

    }

    public static long getLong2(final String key, final long n) {
        return getStore().getLong(key, n);

    }


    public static void putString2(final String key, final String value) {
        getStore().edit().putString(key, value).apply();

    }


    public static float getFloat2(String key, float n) {
        return getStore().getFloat(key, n);

    }

    public static void putBoolean2(final String key, final boolean value) {
        getStore().edit().putBoolean(key, value).apply();

    }

    /** The same accessors under the names most callers use. */
    public static boolean getBoolean(String key, boolean b) {
        return getBoolean2(key, b);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public static int getInt(String key, int n) {
        return getInt2(key, n);
    }

    public static void putInt(String key, int n) {
        putInt2(key, n);
    }

    public static float getFloat(String key, float n) {
        return getFloat2(key, n);
    }
}
