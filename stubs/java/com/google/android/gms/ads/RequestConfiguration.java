// Stand-in for com.google.android.gms.ads.RequestConfiguration of Google Mobile Ads (not served
// here), with the member names the app's code uses: a = tag for child-directed treatment, b = tag
// for users under the age of consent, c = test device ids, d = maximum ad content rating.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
  public static final int TAG_UNSPECIFIED = -1;

  public final int a;
  public final int b;
  public final List<String> c;
  public final String d;

  public RequestConfiguration(int a, int b, List<String> c, String d) {
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
  }

  public static class Builder {
    public int a = TAG_UNSPECIFIED;
    public int b = TAG_UNSPECIFIED;
    public final List<String> c = new ArrayList<>();
    public String d = null;
  }
}
