package app.listeners;

import android.os.Build;
import android.view.View;

import com.velnoza.enhancefox.activity.AlbumVideoActivity;

/**
 * Click handler whose action selects either the permission request or the select button.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int action;
    public final AlbumVideoActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Android 14+ lets the user grant access to selected media only
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    this.activity.requestPermissions(new String[]{"android.permission.READ_MEDIA_VIDEO",
                            "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"}, 123);
                }
                return;
            default:
                // Other actions repeat the album selector's click (the folder list toggle).
                this.activity.binding.albumNameText.callOnClick();
                return;
        }
    }

    public ClickDispatcher(AlbumVideoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
