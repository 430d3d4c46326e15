package app.identity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

/**
 * Provides access to tokens.
 */
@KeepForSdk
public interface TokenSource {

  /**
   * Fetches the token asynchronously.
   *
   * @return Task that may return the token to the caller.
   */
  @NonNull
  @KeepForSdk
  Task<String> b();

  /** Returns the current token, if any. */
  @Nullable
  @KeepForSdk
  String a();

  /** Resets the token source. */
  @KeepForSdk
  void c();
}
