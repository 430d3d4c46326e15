/*
 * Launches the system share chooser for text with an optional stream URI, or for an image. The
 * constructor prepares default text from the app's label and a store page link built from its
 * package name.
 */
package share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class ShareHelper {
    public Uri imageUri;
    public final Activity activity;

    public String mimeType = "text/plain";
    public String shareText;

    public ShareHelper(Activity activity) {
        this.activity = activity;
        try {
            String packageName = activity.getPackageName();
            PackageInfo packageInfo = activity
                    .getPackageManager()
                    .getPackageInfo(packageName, 0);
            // If the package lookup fails, shareText stays null and shareText() sends no text
            // extra.
            shareText = String.format(
                    "%1$s \nhttps://play.google.com/store/apps/details?id=%2$s", packageInfo
                            .applicationInfo
                            .loadLabel(activity.getPackageManager())
                            .toString(), packageInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void shareText() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mimeType);
        // imageUri is set by shareImage or directly and is attached as a stream, while the type
        // stays whatever mimeType holds.
        if (imageUri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }

        // Empty text is skipped the same way as null.
        if (shareText != null && !"".equals(shareText)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        }

        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(shareIntent, "share"));
    }

    public final void shareImage(Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        // The URI is stored so that a later shareText() call also attaches it.
        imageUri = uri;
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(shareIntent, "share"));
    }
}
