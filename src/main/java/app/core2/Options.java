/*
 * Maps options to values for both lookups and cache keys: get falls back to an option's own
 * default, and updateDiskCacheKey lets each option's updater write its key bytes and value into
 * the digest in map order.
 */
package app.core2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/** A collection of {@link Option}s and their values. */
public final class Options implements Key {
  public final CachedHashCodeArrayMap values = new CachedHashCodeArrayMap<>();

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    for (int i = 0; i < values.size(); i++) {
      Option option = (Option) values.keyAt(i);
      Object value = values.valueAt(i);

      // Key bytes are computed lazily and cached on the option.
      if (option.keyBytes == null) {
        option.keyBytes = option.key.getBytes(Key.CHARSET);
      }
      option.updater.update(option.keyBytes, value, messageDigest);
    }
  }

  @Nullable
  public <T> T get(@NonNull Option<T> option) {
    // Only containsKey decides, so a key stored with a null value returns null rather than the
    // option's default.
    return values.containsKey(option)
            ? (T) values.get(option)
            : option.value;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }

  public void putAll(@NonNull Options other) {
    // Entries from other replace any held under an equal option, and options compare by their key
    // string alone.
    values.putAll((SimpleArrayMap) other.values);
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }
}
