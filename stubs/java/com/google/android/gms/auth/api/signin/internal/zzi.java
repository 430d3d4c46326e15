// Stand-in for com.google.android.gms.auth.api.signin.internal.zzi of Google Sign-In (not served
// here): holds the sign-in logger (a).
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.logging.Logger;

public final class zzi {
  public static final Logger a = new Logger("GoogleSignInCommon");

  private zzi() {
  }
}
