/*
 * Handles the share screen's module panel: picking a module requests PermissionHelper.PERMISSIONS
 * and runs that module's action if granted. As a value receiver it sets the mute state of the
 * result video.
 */
package app.dispatch3;

import com.velnoza.enhancefox.activity.frameconvert.FrameRateShareActivity;
import com.velnoza.enhancefox.view.OneMorePanel;

import app.listeners.ActionRunnable2;
import app.listeners.GuardedRunnable2;
import app.util3.PermissionHelper;
import listener2.ValueReceiver;

public final class SharePanelListener implements OneMorePanel.ModuleSelectionListener, ValueReceiver {
    public final FrameRateShareActivity activity;

    @Override
    public final void onModuleSelected(final int id) {
        ActionRunnable2 taskWithPermission = new ActionRunnable2(activity, id, 1);
        PermissionHelper helper = new PermissionHelper();
        helper.onGranted = new GuardedRunnable2(taskWithPermission, 2);
        // If permission is denied, ShareTaskRunnable mode 1 shows the share prompt, whose button
        // leads to the app settings through ShareCallback.
        helper.onDenied = new ShareTaskRunnable(activity, 1);
        helper.requestPermissions(activity, PermissionHelper.PERMISSIONS);
    }

    public SharePanelListener(FrameRateShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void receive(Object data) {
        activity.binding.videoResult.setMuteState((Boolean) data);
    }
}
