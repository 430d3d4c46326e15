package app.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * A signature that is empty and adds no additional data to cache keys.
 */
public final class EmptySignature implements Key {
  /**
   * Shared instance. Digesting it leaves the MessageDigest unchanged, so it adds nothing to a key.
   */
  public static final EmptySignature INSTANCE = new EmptySignature();

  @SuppressWarnings("PMD.UselessOverridingMethod")
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
