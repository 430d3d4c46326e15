// Stand-in for com.tencent.mmkv.MMKV (its served AAR needs Android's native library): a small
// working key-value store, one JSON file per id under <files dir>/mmkv, written on every change.
// It is a SharedPreferences and its own Editor, as MMKV is. b is decodeString and g mmkvWithID,
// the member names the app's code uses.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
  private static String rootDir;
  private static final Map<String, MMKV> instances = new HashMap<>();

  private final File file;
  private final Map<String, Object> values = new HashMap<>();

  private MMKV(File file) {
    this.file = file;
    load();
  }

  /** Sets the store's folder to <files dir>/mmkv and returns it. */
  public static synchronized String initialize(Context context) {
    rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
    return rootDir;
  }

  public static synchronized MMKV mmkvWithID(String mmapID) {
    if (rootDir == null) {
      throw new IllegalStateException("You should Call MMKV.initialize() first.");
    }
    MMKV kv = instances.get(mmapID);
    if (kv == null) {
      kv = new MMKV(new File(rootDir, mmapID + ".json"));
      instances.put(mmapID, kv);
    }
    return kv;
  }

  public static MMKV g(String mmapID) {
    return mmkvWithID(mmapID);
  }

  public String b(String key) {
    return getString(key, null);
  }

  /** Copies every entry of preferences in and returns how many there were. */
  public int importFromSharedPreferences(SharedPreferences preferences) {
    Map<String, ?> all = preferences.getAll();
    if (all == null || all.isEmpty()) {
      return 0;
    }
    synchronized (this) {
      for (Map.Entry<String, ?> entry : all.entrySet()) {
        if (entry.getKey() != null && entry.getValue() != null) {
          values.put(entry.getKey(), entry.getValue());
        }
      }
      save();
    }
    return all.size();
  }

  @Override
  public synchronized Map<String, ?> getAll() {
    return new HashMap<>(values);
  }

  @Override
  public synchronized String getString(String key, String defValue) {
    Object value = values.get(key);
    return value instanceof String ? (String) value : defValue;
  }

  @Override
  @SuppressWarnings("unchecked")
  public synchronized Set<String> getStringSet(String key, Set<String> defValues) {
    Object value = values.get(key);
    return value instanceof Set ? new HashSet<>((Set<String>) value) : defValues;
  }

  @Override
  public synchronized int getInt(String key, int defValue) {
    Object value = values.get(key);
    return value instanceof Number ? ((Number) value).intValue() : defValue;
  }

  @Override
  public synchronized long getLong(String key, long defValue) {
    Object value = values.get(key);
    return value instanceof Number ? ((Number) value).longValue() : defValue;
  }

  @Override
  public synchronized float getFloat(String key, float defValue) {
    Object value = values.get(key);
    return value instanceof Number ? ((Number) value).floatValue() : defValue;
  }

  @Override
  public synchronized boolean getBoolean(String key, boolean defValue) {
    Object value = values.get(key);
    return value instanceof Boolean ? (Boolean) value : defValue;
  }

  @Override
  public synchronized boolean contains(String key) {
    return values.containsKey(key);
  }

  @Override
  public Editor edit() {
    return this;
  }

  @Override
  public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    throw new UnsupportedOperationException("Not support registerOnSharedPreferenceChangeListener");
  }

  @Override
  public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    throw new UnsupportedOperationException("Not support unregisterOnSharedPreferenceChangeListener");
  }

  @Override
  public Editor putString(String key, String value) {
    return put(key, value);
  }

  @Override
  public Editor putStringSet(String key, Set<String> values) {
    return put(key, values == null ? null : new HashSet<>(values));
  }

  @Override
  public Editor putInt(String key, int value) {
    return put(key, value);
  }

  @Override
  public Editor putLong(String key, long value) {
    return put(key, value);
  }

  @Override
  public Editor putFloat(String key, float value) {
    return put(key, value);
  }

  @Override
  public Editor putBoolean(String key, boolean value) {
    return put(key, value);
  }

  @Override
  public synchronized Editor remove(String key) {
    values.remove(key);
    save();
    return this;
  }

  @Override
  public synchronized Editor clear() {
    values.clear();
    save();
    return this;
  }

  /** Changes are written when made, so there is nothing left to commit. */
  @Override
  public boolean commit() {
    return true;
  }

  /**
   * MMKV's apply flushes its memory-mapped file in the background. Here put, remove and clear have
   * already written the file by the time they return, so apply has nothing left to do.
   */
  @Override
  public void apply() {
  }

  private synchronized Editor put(String key, Object value) {
    if (value == null) {
      values.remove(key);
    } else {
      values.put(key, value);
    }
    save();
    return this;
  }

  // File format: {"key": ["i" | "l" | "f" | "b" | "s" | "set", value]}.
  private void load() {
    if (!file.isFile()) {
      return;
    }
    try {
      JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
      for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
        String key = keys.next();
        JSONArray entry = json.getJSONArray(key);
        String type = entry.getString(0);
        switch (type) {
          case "i": values.put(key, entry.getInt(1)); break;
          case "l": values.put(key, entry.getLong(1)); break;
          case "f": values.put(key, (float) entry.getDouble(1)); break;
          case "b": values.put(key, entry.getBoolean(1)); break;
          case "set": {
            JSONArray items = entry.getJSONArray(1);
            Set<String> set = new HashSet<>();
            for (int i = 0; i < items.length(); i++) {
              set.add(items.getString(i));
            }
            values.put(key, set);
            break;
          }
          default: values.put(key, entry.getString(1));
        }
      }
    } catch (IOException | JSONException e) {
      Log.e("MMKV", "cannot read " + file, e);
    }
  }

  /**
   * Unlike MMKV, which appends changes to a memory-mapped file, this rewrites the whole JSON file
   * on each change, through a .tmp file renamed over the old one. A failed write is only logged,
   * so memory and file can differ until the next save that succeeds.
   */
  private void save() {
    try {
      JSONObject json = new JSONObject();
      for (Map.Entry<String, Object> e : values.entrySet()) {
        Object v = e.getValue();
        JSONArray entry = new JSONArray();
        if (v instanceof Integer) {
          entry.put("i").put(v);
        } else if (v instanceof Long) {
          entry.put("l").put(v);
        } else if (v instanceof Float) {
          entry.put("f").put(((Float) v).doubleValue());
        } else if (v instanceof Boolean) {
          entry.put("b").put(v);
        } else if (v instanceof Set) {
          entry.put("set").put(new JSONArray((Set<?>) v));
        } else {
          entry.put("s").put(String.valueOf(v));
        }
        json.put(e.getKey(), entry);
      }
      file.getParentFile().mkdirs();
      File tmp = new File(file.getPath() + ".tmp");
      try (FileOutputStream out = new FileOutputStream(tmp)) {
        out.write(json.toString().getBytes(StandardCharsets.UTF_8));
      }
      if (!tmp.renameTo(file)) {
        throw new IOException("cannot replace " + file);
      }
    } catch (IOException | JSONException e) {
      Log.e("MMKV", "cannot write " + file, e);
    }
  }
}
