// Stand-in for com.google.android.gms.ads.AdError of Google Mobile Ads (not served here): an error
// with a code (a), a message (b) and a domain (c).
package com.google.android.gms.ads;

public class AdError {
  public static final String UNDEFINED_DOMAIN = "undefined";

  public final int a;
  public final String b;
  public final String c;

  public AdError(int code, String message, String domain) {
    this.a = code;
    this.b = message;
    this.c = domain;
  }

  public int getCode() {
    return a;
  }

  public String getMessage() {
    return b;
  }

  public String getDomain() {
    return c;
  }

  @Override
  public String toString() {
    return "AdError{code=" + a + ", message=" + b + ", domain=" + c + "}";
  }
}
