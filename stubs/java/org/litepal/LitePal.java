// Stand-in for org.litepal.LitePal of LitePal (not served here): initialize gives the store its
// context; the app must call it before any model is saved or found.
package org.litepal;

import android.content.Context;

public final class LitePal {
  private static Context context;

  private LitePal() {
  }

  public static void initialize(Context context) {
    LitePal.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public static Context getContext() {
    if (context == null) {
      throw new IllegalStateException("Application context is null, call LitePal.initialize(context) first.");
    }
    return context;
  }
}
