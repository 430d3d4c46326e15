/*
 * Declares a consent form that loads against an Activity and reports completion through
 * LoadCallback, which receives either a FormError or null.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

public interface ConsentForm {

  void load(
      @RecentlyNonNull Activity activity, @RecentlyNonNull LoadCallback loadCallback);

  interface LoadCallback {
    void onLoaded(@Nullable FormError loadError);
  }

}
