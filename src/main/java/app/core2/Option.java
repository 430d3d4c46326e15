package app.core2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

/**
 * A class holding a key and an optional value that can be used to update a message digest.
 *
 * @param <T> The type of the optional value that will be used to partially update the message
 *     digest.
 */
public final class Option<T> {
  public static final Updater<Object> EMPTY_UPDATER =
          new Updater<Object>() {
            @Override
            public void update(
                    @NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {
              // Do nothing.
            }
          };

  public final T value;
  public final Updater<T> updater;
  public final String key;
  /**
   * Filled lazily by Options.updateDiskCacheKey. Volatile so other threads see the cached bytes; a
   * race only recomputes the same bytes.
   */
  public volatile byte[] keyBytes;

  /**
   * Creates an option with the given id and an optional value.
   *
   * @param key A non-empty unique id for this key.
   * @param value The optional value (may be null).
   * @param updater An {@link Updater} that knows how to update a message digest with the key and
   *     value.
   */
  public Option(@NonNull String key, @Nullable T value, @NonNull Updater<T> updater) {
    // TextUtils.isEmpty is true for both null and "".
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("Must not be null or empty");
    }
    this.key = key;
    this.value = value;
    this.updater = updater;
  }

  /**
   * Returns an option for the given key name and value. The no-cache updater is used, i.e. updates
   * to the message digest will be ignored.
   *
   * @param key A non-empty unique id for this key.
   * @param value The value.
   * @param <T> The type of the value.
   */
  @NonNull
  public static <T> Option<T> of(@NonNull String key, @NonNull T value) {
    // The cast is harmless because this updater never reads its arguments; options made here add
    // nothing to a disk cache key.
    Updater<T> updater = (Updater<T>) EMPTY_UPDATER;
    return new Option<>(key, value, updater);
  }

  /**
   * Equality and hash use only the key, so options with the same key but different defaults or
   * updaters match the same map entry.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> option = (Option<?>) o;
      return key.equals(option.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }

  /** A callback interface for optionally updating the internal key and an associated value. */
  public interface Updater<T> {
    /**
     * Optionally update the message digest with the given key bytes and the given value.
     *
     * @param keyBytes The key bytes to update the digest with.
     * @param value The option value associated with this key.
     * @param messageDigest The {@link MessageDigest} to update.
     */
    void update(
            @NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
  }
}
