/*
 * Logs each distinct warning text once under the LOTTIE tag, remembering sent texts in a static
 * set shared by every instance.
 */
package app.anim.util;

import android.util.Log;

import java.util.HashSet;

public final class LogDeduper {
    public static final HashSet loggedMessages = new HashSet();

    public final void logOnce(String s, Throwable th) {
        HashSet hashSet = loggedMessages;
        if (hashSet.contains(s)) {
            return;
        }
        Log.w("LOTTIE", s, th);
        hashSet.add(s);
    }
}
