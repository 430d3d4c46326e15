/*
 * Callback interface that receives a non-null FormError describing a failure.
 */
package app.ads;

import androidx.annotation.RecentlyNonNull;

public interface FailureListener {

  void onFailure(@RecentlyNonNull FormError formError);

}
