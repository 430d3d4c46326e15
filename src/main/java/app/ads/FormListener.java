/*
 * Callback interface invoked with a non-null ConsentForm once one is ready.
 */
package app.ads;

import androidx.annotation.RecentlyNonNull;

public interface FormListener {

  void onFormReady(@RecentlyNonNull ConsentForm consentForm);
  }
