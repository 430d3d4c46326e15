/*
 * Fetches the system clipboard manager once, at class load, from the application context, which
 * must already be set.
 */
package app.core;

import android.content.ClipboardManager;

import com.velnoza.enhancefox.BaseApplication;

public final class ClipboardHolder {
   // Globally shared system clipboard manager instance.
   public static ClipboardManager clipboard;

   static {
      clipboard = (ClipboardManager)BaseApplication.appContext.getSystemService("clipboard");
   }
}
