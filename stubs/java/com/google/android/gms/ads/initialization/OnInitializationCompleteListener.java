// Stand-in for com.google.android.gms.ads.initialization.OnInitializationCompleteListener of Google
// Mobile Ads (not served here), with the member name the app's code implements.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
  void a();
}
