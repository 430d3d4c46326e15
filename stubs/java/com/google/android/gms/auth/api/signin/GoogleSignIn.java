// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn of Google Sign-In (not served
// here): the client, and the account read from a sign-in result intent (a failed task when the
// intent holds none, which is always the case here).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
  private GoogleSignIn() {
  }

  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    return new GoogleSignInClient(activity, options);
  }

  /** Nobody ever signs in here: no account. */
  public static GoogleSignInAccount getLastSignedInAccount(android.content.Context context) {
    return null;
  }

  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    Status status = Status.i;
    GoogleSignInAccount account = null;
    if (data != null) {
      account = data.getParcelableExtra("googleSignInAccount");
      Status returned = data.getParcelableExtra("googleSignInStatus");
      status = account != null ? Status.g : returned != null ? returned : Status.i;
    }
    return status.M() && account != null ? Tasks.forResult(account) : Tasks.<GoogleSignInAccount>forException(ApiExceptionUtil.a(status));
  }
}
