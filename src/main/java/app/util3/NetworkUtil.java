/*
 * Reports whether the active network is connected, asking ConnectivityManager through the
 * application context.
 */
package app.util3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velnoza.enhancefox.BaseApplication;

public final class NetworkUtil {

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives false rather than an exception.
        return networkInfo != null && networkInfo.isConnected();
    }

    /** isNetworkConnected under the name some callers use. */
    public static boolean isConnected() {
        return isNetworkConnected();
    }
}
