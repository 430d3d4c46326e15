// Stand-in for com.google.android.gms.common.util.PlatformVersion of Play services basement (whose
// served jar names this member otherwise): a() tells whether the platform is Android O (26) or later.
package com.google.android.gms.common.util;

import android.os.Build;

public final class PlatformVersion {
  private PlatformVersion() {
  }

  public static boolean a() {
    return Build.VERSION.SDK_INT >= 26;
  }
}
