package app.core2;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A cache key: a(digest) adds what identifies the key to the digest, so equal keys give equal
 * digests; equals and hashCode must agree with it.
 */
public interface f_2 {
  /** Charset key strings are turned into bytes with. */
  Charset a = Charset.forName("UTF-8");

  void a(@NonNull MessageDigest messageDigest);
}
