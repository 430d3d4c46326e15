/*
 * Requests runtime permissions and dispatches to one of two Runnables. requestPermissions runs
 * onGranted at once if every permission is already held, otherwise it asks the system with
 * requestCode. The Activity must pass the grant results back to onRequestResult, which runs
 * onGranted or onDenied.
 */
package app.util3;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.listeners.PreloadTask;
import com.velnoza.enhancefox.BackgroundTask;

public final class PermissionHelper {

    /**
     * Android 13 (TIRAMISU) and later use the media read permissions; earlier versions use the
     * storage pair.
     */
    public static final String[] PERMISSIONS = Build.VERSION.SDK_INT >= (Build.VERSION_CODES.TIRAMISU)
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public Runnable onGranted;
    public Runnable onDenied;

    public int requestCode;

    public PermissionHelper() {
        onGranted = butterknife.internal.a_2.m;
        onDenied = BackgroundTask.REMOVE_AD_PURCHASE;
        requestCode = 1;
    }

    /**
     * The int argument is ignored; it only selects this set of callbacks and request code 110.
     */
    public PermissionHelper(int i) {
        onGranted = com.applovin.impl.sdk.a0_2.DEFAULT_ON_GRANTED;
        onDenied = PreloadTask.SETTINGS_LOAD;
        requestCode = 110;
    }


    public final PermissionHelper requestPermissions(Activity activity, String... permissions) {
        // Each check returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the sum is 0
        // only when every permission is held; one missing of two sums to -1. An empty list sums to
        // 0 and counts as granted.
        int sum = 0;
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(activity, p);
            sum += result;
        }
        if (sum == PackageManager.PERMISSION_GRANTED) {
            onGranted.run();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, this.requestCode);
        }
        return this;
    }

    public final void onRequestResult(int[] grantResults) {

        boolean isGranted = true;
        for (int result : grantResults) {
            isGranted = isGranted && (result == PackageManager.PERMISSION_GRANTED);
        }
        // An empty result array counts as denied even though the loop leaves isGranted true.
        if (grantResults.length > 0 && isGranted) {
            onGranted.run();
        } else {
            onDenied.run();
        }
    }

    public static boolean hasPermissions(Activity activity, String... permissions) {
        boolean hasAllPermissions = true;
        int sum = 0;
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(activity, p);
            sum += result;
        }
        if (sum == PackageManager.PERMISSION_GRANTED) {
            hasAllPermissions = true;
        } else {
            hasAllPermissions = false;
        }
        return hasAllPermissions;
    }

    public static void openAppSettings(Activity activity) {
        Intent appSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package: URI points the details screen at this app, and NEW_TASK lets it open as its
        // own task.
        appSettings.setData(Uri.parse(android.support.v4.media.TextHelpers.startBuilder("package:").append(activity.getPackageName()).toString()));
        activity.startActivity(appSettings);
    }
}
