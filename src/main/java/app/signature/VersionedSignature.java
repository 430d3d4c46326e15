/*
 * Glide key that pairs a wrapped key with an int version. The disk key is the wrapped key's digest
 * followed by the version's four bytes, so changing the version changes the cache entry. Equality
 * and hash use both parts.
 */
package app.signature;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Key calculation is based on the underlying wrapper key and the version integer.
 */
public final class VersionedSignature implements Key {
  public final int version;
  public final Key key;

  public VersionedSignature(int version, Key key) {
    this.version = version;
    this.key = key;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    key.updateDiskCacheKey(messageDigest);

    // ByteBuffer is big-endian by default, so version 1 appends the bytes 00 00 00 01.
    messageDigest.update(ByteBuffer.allocate(Integer.BYTES).putInt(version).array());
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof VersionedSignature) {
      VersionedSignature other = (VersionedSignature) o;
      return version == other.version && key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Util.hashCode(key, version);
  }
}
