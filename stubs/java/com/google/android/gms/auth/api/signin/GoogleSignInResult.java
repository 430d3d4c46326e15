// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInResult of Google Sign-In (not
// served here): c = the status, d = the account (null unless signed in).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
  public final Status c;
  public final GoogleSignInAccount d;

  public GoogleSignInResult(GoogleSignInAccount account, Status status) {
    this.d = account;
    this.c = status;
  }
}
