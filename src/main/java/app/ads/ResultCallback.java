/*
 * Callback interface whose single result value is a non-null FormError.
 */
package app.ads;

import androidx.annotation.RecentlyNonNull;

public interface ResultCallback {

  void onResult(@RecentlyNonNull FormError value);

}
