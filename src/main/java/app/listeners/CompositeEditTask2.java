/*
 * Runnable whose mode picks one of two steps for a composite edit at a position. Mode 0 sets
 * enhanceAfterAd and posts a mode-0 CompositeEditTask3 to the main thread. Any other mode closes
 * the confirm and export dialogs, shows the server progress dialog and runs a mode-1
 * CompositeEditTask3 in the background.
 */
package app.listeners;

import app.util3.ThreadUtil;

import com.velnoza.enhancefox.activity.CompositeEditActivity;

public final class CompositeEditTask2 implements Runnable {
	public final CompositeEditActivity activity;
	public final int position;
	public final int mode;

	public CompositeEditTask2(CompositeEditActivity activity, int position, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				CompositeEditActivity activity = this.activity;
				int position = this.position;
				int requestCode = CompositeEditActivity.sDialogRequestCode;
				// The flag is written and the follow-up task is posted while holding the
				// activity's monitor, so other code that locks on the activity sees both together.
				synchronized (activity) {
					activity.enhanceAfterAd = true;
					ThreadUtil.postToMain(new CompositeEditTask3(activity, position, 0));
				}
				return;
			}
			default: {
				CompositeEditActivity activity = this.activity;
				int position = this.position;
				int requestCode = CompositeEditActivity.sDialogRequestCode;
				// The UI work runs only while the activity is alive, because showing or dismissing
				// dialogs on a finishing or destroyed activity would fail.
				if (!activity.isFinishing() && !activity.isDestroyed()) {
					activity.showConfirmDialog(null, null).dismiss();
					activity.getExportDialog().dismiss();
					activity.getServerProgressDialog().show();
					ThreadUtil.runInBackground(new CompositeEditTask3(activity, position, 1));
				}
				return;
			}
		}
	}
}
