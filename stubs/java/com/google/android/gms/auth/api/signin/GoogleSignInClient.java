// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient of Google Sign-In (not
// served here): e() and q() give the sign-in intent. No sign-in screen exists here: the intent
// names the SDK's sign-in activity in the app, which isn't there, so no account comes back.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
  private final Context context;
  private final GoogleSignInOptions options;

  public GoogleSignInClient(Context context, GoogleSignInOptions options) {
    this.context = context;
    this.options = options;
  }

  public Intent e() {
    Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    intent.setClassName(context.getPackageName(), "com.google.android.gms.auth.api.signin.internal.SignInHubActivity");
    return intent;
  }

  public Intent q() {
    return e();
  }
}
