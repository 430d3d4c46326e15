package com.velnoza.enhancefox.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runs an editor's save once the app may write to the gallery: at once on Android 10 and later
 * (scoped storage) or when the storage permission is held; otherwise the permission is asked for
 * and the save waits for the next tap of the save button.
 */
public final class SaveHelper {
    public static final int REQUEST_CODE = 1001;

    public static void save(Activity activity, Runnable saveTask, View saveButton) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveTask.run();
            return;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
    }

    /** The same check under the name the album editors use. */
    public static void checkAndRun(Activity activity, Runnable saveTask, View saveButton) {
        save(activity, saveTask, saveButton);
    }
}
