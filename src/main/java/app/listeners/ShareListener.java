/*
 * Handles two events for a share activity: a module picked in the one-more panel and a
 * missing-paths report from the share code manager. A module pick installs a new PermissionHelper,
 * wires its granted callback (a GuardedRunnable around a UiTask2 carrying the index) and its
 * denied callback, then requests PermissionHelper.PERMISSIONS. Missing paths are stored as
 * existingPaths.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.view.OneMorePanel;

import app.util3.PermissionHelper;

import java.util.List;
import java.util.Objects;

public final class ShareListener implements OneMorePanel.ModuleSelectionListener, ShareCodeManager.MissingPathsListener {
	public final ShareActivity activity;

	public ShareListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModuleSelected(int index) {
		ShareActivity shareActivity = activity;
		int projectType = ShareActivity.DEFAULT_PROJECT_TYPE;
		// Throws NullPointerException if the listener was built without an activity.
		Objects.requireNonNull(shareActivity);
		UiTask2 uiTask = new UiTask2(shareActivity, index, 3);
		PermissionHelper helper = new PermissionHelper();
		// Each selection replaces any previous helper on the activity before the request starts.
		shareActivity.permissionHelper = helper;
		helper.onGranted = new GuardedRunnable(uiTask, 0);
		helper.onDenied = new ShareTask5(shareActivity, 1);
		helper.requestPermissions(shareActivity, PermissionHelper.PERMISSIONS);
	}

	@Override
	public final void onMissingPaths(List paths) {
		AlbumShareActivity2 albumActivity = activity;
		int projectType = ShareActivity.DEFAULT_PROJECT_TYPE;
		// The received list replaces the previous existingPaths value.
		albumActivity.existingPaths = paths;
	}
}
