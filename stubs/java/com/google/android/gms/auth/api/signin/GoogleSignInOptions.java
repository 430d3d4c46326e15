// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions of Google Sign-In (not
// served here): what a sign-in asks for. k = default sign-in, n = default games sign-in, o = the
// e-mail scope; Builder.a = the scopes, b() asks for the e-mail, a() builds.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
  public static final Scope o = new Scope("email");
  public static final GoogleSignInOptions k = new GoogleSignInOptions(Collections.singleton(new Scope("openid")));
  public static final GoogleSignInOptions n = new GoogleSignInOptions(Collections.singleton(new Scope("https://www.googleapis.com/auth/games_lite")));

  public final Set<Scope> scopes;

  GoogleSignInOptions(Set<Scope> scopes) {
    this.scopes = Collections.unmodifiableSet(new HashSet<>(scopes));
  }

  public static final class Builder {
    public final Set<Scope> a = new HashSet<>();

    public Builder(GoogleSignInOptions options) {
      a.addAll(options.scopes);
    }

    public Builder b() {
      a.add(o);
      return this;
    }

    public GoogleSignInOptions a() {
      return new GoogleSignInOptions(a);
    }
  }
}
