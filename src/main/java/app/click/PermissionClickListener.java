/*
 * Handles two buttons of the album photo edit panel. Type 0 requests the camera permission plus
 * the first two entries of PermissionHelper.PERMISSIONS, with a granted action and a denied action
 * bound to the album activity. Any other type enters selection mode 3 and slides the panel out.
 */
package app.click;

import android.Manifest;
import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailTask;

import app.listeners.GuardedRunnable;
import app.listeners.TaskRunnable3;
import app.util3.PermissionHelper;

public final class PermissionClickListener implements View.OnClickListener {
    public final int type;
    public final AlbumPhotoEditPanel holder;

    public PermissionClickListener(AlbumPhotoEditPanel holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 0: {
                AlbumPhotoEditPanel holder = this.holder;
                // Nothing happens, not even a permission prompt, when the activity is null,
                // destroyed or finishing; unlike the default branch, the panel is not slid out.
                if (holder.activity != null && !holder.activity.isDestroyed() && !holder.activity.isFinishing()) {
                    AlbumDetailActivity activity = holder.activity;
                    TaskRunnable3 task = new TaskRunnable3(activity, 6);
                    PermissionHelper permissionHelper = new PermissionHelper();
                    // A new helper is stored on the activity on every click and replaces any
                    // earlier one.
                    activity.permissionHelper = permissionHelper;
                    permissionHelper.onGranted = new GuardedRunnable(task, 1);
                    permissionHelper.onDenied = new AlbumDetailTask(activity, 0);

                    // PermissionHelper.PERMISSIONS must hold at least two entries, because indexes
                    // 0 and 1 are read here.
                    String[] permissions = new String[]{Manifest.permission.CAMERA, PermissionHelper.PERMISSIONS[0], PermissionHelper.PERMISSIONS[1]};
                    permissionHelper.requestPermissions(activity, permissions);
                }

                return;
            }
            default: {
                AlbumPhotoEditPanel holder = this.holder;
                // slideOut runs even when the activity check fails.
                if (holder.activity != null && !holder.activity.isDestroyed() && !this.holder.activity.isFinishing()) {
                    this.holder.activity.enterSelectionMode(3);
                }
                holder.slideOut();
                return;
            }
        }
    }
}
