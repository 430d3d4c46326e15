// Stand-in for com.google.android.gms.ads.AdSize of Google Mobile Ads (not served here), with the
// member names the app's code uses: a = width, b = height (dp), d = anchored adaptive.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
  /** The standard 320x50 banner. */
  public static final AdSize i = new AdSize(320, 50);
  /** The size returned when no size can be worked out. */
  public static final AdSize q = new AdSize(0, 0);

  public final int a;
  public final int b;
  public boolean d;

  public AdSize(int width, int height) {
    this.a = width;
    this.b = height;
  }

  /** Width in dp. */
  public int d() {
    return a;
  }

  /** Height in dp. */
  public int b() {
    return b;
  }

  /**
   * The anchored adaptive banner size for a width in dp, in the current orientation: height by
   * width band, at most 15% of the screen height and 90, at least 50.
   */
  public static AdSize a(Context context, int width) {
    DisplayMetrics metrics = context == null ? null : context.getResources().getDisplayMetrics();
    if (metrics == null || metrics.density <= 0) {
      return q;
    }
    int screenHeight = Math.round(metrics.heightPixels / metrics.density);
    int height = width > 655 ? Math.round(width / 728.0f * 90.0f)
        : width > 632 ? 81
        : width > 526 ? Math.round(width / 468.0f * 60.0f)
        : width > 432 ? 68 : Math.round(width / 320.0f * 50.0f);
    AdSize size = new AdSize(width, Math.max(Math.min(height, Math.min(90, Math.round(screenHeight * 0.15f))), 50));
    size.d = true;
    return size;
  }

  @Override
  public String toString() {
    return a + "x" + b;
  }
}
