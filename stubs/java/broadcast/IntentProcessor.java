// Stand-in for Firebase Messaging's broadcast processor (no messaging backend here): it hands an
// intent, such as NEW_TOKEN, to the app's messaging service, the one declared for
// com.google.firebase.MESSAGING_EVENT, which handles it by its action.
package broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

public final class IntentProcessor {
  public final Context context;

  public IntentProcessor(Context context) {
    this.context = context;
  }

  public void process(Intent intent) {
    Intent probe = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
    ResolveInfo info = context.getPackageManager().resolveService(probe, 0);
    if (info == null || info.serviceInfo == null) {
      Log.e("IntentProcessor", "no messaging service for " + intent.getAction());
      return;
    }
    Intent target = new Intent(intent).setClassName(context.getPackageName(), info.serviceInfo.name);
    try {
      context.startService(target);
    } catch (IllegalStateException | SecurityException e) {
      Log.e("IntentProcessor", "start messaging service", e);
    }
  }
}
