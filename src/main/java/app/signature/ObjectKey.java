/*
 * Glide cache key wrapping any non-null object. Equality and hash come from the wrapped object,
 * while the disk key digests its toString bytes in Key.CHARSET. Two objects that are equal but
 * print differently therefore match in memory yet give different disk keys.
 */
package app.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Objects;

import com.bumptech.glide.load.Key;

/**
 * A key wrapper for arbitrary objects that overrides equals/hashcode and digests the object's
 * string form.
 */
public final class ObjectKey implements Key {

  public final Object value;

  public ObjectKey(@NonNull Object object) {
    value = Objects.requireNonNull(object, "Argument must not be null");
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      // Keys of other types are never equal, even if they wrap the same value.
      return value.equals(other.value);
    }
    return false;
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + value + '}';
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(value.toString().getBytes(Key.CHARSET));
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }
}
