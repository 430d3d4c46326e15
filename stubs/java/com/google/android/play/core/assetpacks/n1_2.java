// Stand-in for Play Core's asset-pack component factory (asset delivery, not served here): a(context)
// gives the component whose provider d hands out the one AssetPackManager stand-in (c_2).
package com.google.android.play.core.assetpacks;

import android.content.Context;

public final class n1_2 {
  private static n1_2 component;

  public final Provider d;

  private n1_2(Context context) {
    final c_2 manager = new c_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    this.d = () -> manager;
  }

  public static synchronized n1_2 a(Context context) {
    if (component == null) {
      component = new n1_2(context);
    }
    return component;
  }

  public interface Provider {
    Object a();
  }
}
