// Stand-in for com.google.android.gms.ads.AdRequest of Google Mobile Ads (not served here): the
// request the stand-in ads take; nothing is sent anywhere.
package com.google.android.gms.ads;

public class AdRequest {
  public AdRequest(Builder builder) {
  }

  public static class Builder {
    public AdRequest build() {
      return new AdRequest(this);
    }
  }
}
