package app.util3;

import android.os.Build;
import android.text.TextUtils;

public final class UriUtil {
    public static boolean isContentUri(String u) {
        return !TextUtils.isEmpty(u) && u.startsWith("content://");
    }

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
