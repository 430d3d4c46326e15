// Stand-in for com.google.android.gms.auth.api.signin.internal.zzq of Google Sign-In (not served
// here): the per-app store of the signed-in account (b). No one signs in here, so b stays null.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class zzq {
  private static zzq instance;

  public GoogleSignInAccount b;

  public static synchronized zzq b(Context context) {
    if (instance == null) {
      instance = new zzq();
    }
    return instance;
  }
}
