// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount of Google Sign-In (not
// served here): a signed-in account. The sign-in stand-ins never sign anyone in; only a test may
// build one. f = e-mail, Y() = e-mail, g0() = account id, the member names the app's code uses.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

public class GoogleSignInAccount implements Parcelable {
  public final String id;
  public final String f;
  public final String displayName;

  public GoogleSignInAccount(String id, String email, String displayName) {
    this.id = id;
    this.f = email;
    this.displayName = displayName;
  }

  public String Y() {
    return f;
  }

  public String g0() {
    return id;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(f);
    dest.writeString(displayName);
  }

  public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
    @Override
    public GoogleSignInAccount createFromParcel(Parcel in) {
      return new GoogleSignInAccount(in.readString(), in.readString(), in.readString());
    }

    @Override
    public GoogleSignInAccount[] newArray(int size) {
      return new GoogleSignInAccount[size];
    }
  };
}
