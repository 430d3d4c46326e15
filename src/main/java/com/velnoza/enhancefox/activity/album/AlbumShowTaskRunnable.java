/*
 * Carries out album-viewer steps chosen by type. Kind 0 checks the photo at currentPos and starts
 * server processing in the screen's mode: 0 enhance, 1 colorize, 9 de-scratch, matching the flags
 * and project types it sets. When a gate applies, it diverts to a purchase page, busy dialog,
 * size-tips dialog, trial start or ad. Kind 1 commits a finished result to the album. The other
 * kinds dismiss dialogs or toast a retry message.
 */
package com.velnoza.enhancefox.activity.album;

import android.util.Log;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.ProjectTaskManager;

import analytics.AnalyticsHelper;
import app.beauty.ListenerAdapter;
import app.enhance.dialog.PreProcessTipsDialog;
import app.enhance.dialog.ProcessBusyDialog;
import app.listeners.NavUtil;
import app.util3.FileUtil;
import app.util3.NetworkUtil;
import app.util3.ToastUtil;

import java.util.UUID;

public final class AlbumShowTaskRunnable implements Runnable {
	public final int type;
	public final AlbumShowActivity host;

	public AlbumShowTaskRunnable(AlbumShowActivity showActivity, int index) {
		this.type = index;
		this.host = showActivity;
	}

	@Override
	public final void run() {
		int mode;
		switch (this.type) {
			case 0:
				AlbumShowActivity activity = this.host;
				// pendingIndex is fixed here, so a later kind 1 commits to this photo even if the
				// user has moved on.
				activity.pendingIndex = activity.currentPos;
				Log.d("processPos", "startServerProcess: " + this.host.pendingIndex);
				if (!NetworkUtil.isNetworkConnected()) {
					ToastUtil.showToastWithDuration(this.host.getString(R.string.server_start_net_error), 0);
					return;
				}
				if (this.host.pendingIndex < this.host.photos.size()) {
					if (this.host.localProject.isNonCompliance()) {
						this.host.getProjectDialog().show();
						return;
					}
					// A photo is refused only in the mode it was already processed in. A colorized
					// photo can still be enhanced.
					if (this.host.photos.get(this.host.pendingIndex).isEnhanced && this.host.mode == 0) {
						ToastUtil.showToastWithDuration(this.host.getString(R.string.enhance_completed), 0);
						return;
					}
					if (this.host.photos.get(this.host.pendingIndex).isColorized && this.host.mode == 1) {
						ToastUtil.showToastWithDuration(this.host.getString(R.string.colorize_completed), 0);
						return;
					}
					if (this.host.photos.get(this.host.pendingIndex).isDescratched && this.host.mode == 9) {
						ToastUtil.showToastWithDuration(this.host.getString(R.string.de_scratch_completed), 0);
						return;
					}
					// Any mode other than 0, 1 or 9 leaves currentProject as it was before the id
					// and mime type are set on it.
					mode = this.host.mode;
					if (mode == 0) {
						this.host.currentProject = new Project(Project.TYPE_ENHANCE);
						this.host.currentProject.curShow = 2;
					} else if (mode == 1) {
						this.host.currentProject = new Project(Project.TYPE_COLORIZE);
						this.host.currentProject.curShow = 2;
					} else if (mode == 9) {
						this.host.currentProject = new Project(Project.TYPE_DESCRATCH);
					}
					this.host.currentProject.id = UUID.randomUUID().getLeastSignificantBits();
					this.host.currentProject.saveMimeType = "png";
					// A user without a one-time plan whose trial is inactive, or who is a heavy
					// user, goes to the per-mode purchase target instead.
					if (!PurchaseManager.isOneTimePlan() && (!UserManager.getInstance().isTrialActive() || UserManager.getInstance().isHeavyUser())) {
						activity = this.host;
						mode = activity.mode;
						String str = null;
						if (mode == 0) {
							AnalyticsHelper.logEventWithValue("照片扫描_编辑页_照片修复_内购页", "4.0");
							str = "AlbumEnhance";
						} else if (mode == 1) {
							AnalyticsHelper.logEventWithValue("照片扫描_编辑页_黑白上色_内购页", "4.0");
							str = "AlbumColorize";
						} else if (mode == 9) {
							AnalyticsHelper.logEventWithValue("照片扫描_编辑页_划痕修复_内购页", "4.0");
							str = "AlbumDeScratch";
						}
						NavUtil.startTargetActivity(activity, str);
						return;
					}
					if (ProjectTaskManager.ProjectTaskManagerHolder.instance.isBusy()) {
						new ProcessBusyDialog(this.host).show();
						return;
					}
					if (this.host.bitmap != null) {
						// In modes 0 and 9, a bitmap whose longer side exceeds 2048 px gets the
						// tips dialog first. A 3000x2000 photo stops here; a 2048x1536 photo, or
						// any photo in mode 1, passes on.
						if (Math.max(this.host.bitmap.getWidth(), this.host.bitmap.getHeight()) > 2048 && ((mode = this.host.mode) == 0 || mode == 9)) {
							new PreProcessTipsDialog(this.host, new ListenerAdapter(this.host, 20)).show();
							return;
						}
						// cancelled2 records the route taken. It is false for an immediate server
						// trial, which also consumes one use unless the user has a one-time plan,
						// and true when an ad is shown first.
						if (this.host.shouldPopAd()) {
							this.host.cancelled2 = false;
							if (!PurchaseManager.isOneTimePlan()) UserManager.getInstance().consumeOneTime();
							this.host.startServerTrial();
						} else {
							this.host.cancelled2 = true;
							this.host.showProcessingWatchAd();
						}
					}
				}
				break;
			case 1:
				this.host.serverTaskDone = true;
				// While the server task is unfinished, its state is set and polling begins. The
				// dialog closes and the use count grows, but nothing is committed.
				if (!this.host.localProject.enhanceServerTask.isDone()) {
					this.host.localProject.enhanceServerTask.state = 10;
					ProjectTaskManager.ProjectTaskManagerHolder.instance.pollEnhanceStatus(this.host.localProject);
					this.host.getServerCardDialog().dismiss();
					UserManager.getInstance().addEhTimes();
					return;
				}
				if (!this.host.trialPending) return;
				UserManager.getInstance().addEhTimes();
				this.host.processing = false;
				if (this.host.editPath.equals(this.host.photos.get(this.host.pendingIndex).originalPath)) this.host.photos.get(this.host.pendingIndex).isChange = false;
				// The old edit path is read before updatePath is called, so the file deleted below
				// is the one the photo held beforehand, and never its original.
				String editPath = this.host.photos.get(this.host.pendingIndex).editPath;
				this.host.projectAlbum.updatePath(this.host.pendingIndex, this.host.editPath);
				DataManager.getInstance().saveProject(this.host.localProject);
				if (!editPath.equals(this.host.photos.get(this.host.pendingIndex).originalPath)) FileUtil.deleteFile(editPath);
				this.host.adapter.notifyItemChanged(this.host.pendingIndex);
				mode = this.host.mode;
				if (mode == 0) {
					this.host.photos.get(this.host.pendingIndex).isEnhanced = false;
				} else if (mode == 1) {
					this.host.photos.get(this.host.pendingIndex).isColorized = false;
				} else if (mode == 9) {
					this.host.photos.get(this.host.pendingIndex).isDescratched = false;
				}
				// Display state is refreshed only when the viewer still shows the processed photo.
				// The original tag is hidden when the photo has changed.
				if (this.host.currentPos != this.host.pendingIndex) return;
				this.host.currentPath = this.host.editPath;
				if (this.host.photos.get(this.host.pendingIndex).isChange) this.host.binding.originalTag.setVisibility(View.GONE);
				else this.host.binding.originalTag.setVisibility(View.VISIBLE);
				this.host.updateButtonStates();
				return;
			case 2:
				if (this.host.isFinishing() || this.host.isDestroyed()) return;
				this.host.getTaskDialog().dismiss();
				this.host.getCancelDialog(null, null).dismiss();
				return;
			case 3:
				if (this.host.isFinishing() || this.host.isDestroyed()) return;
				ToastUtil.showToastWithDuration("Sorry, Please Try Again", 0);
				return;
			case 4:
				if (this.host.isFinishing() || this.host.isDestroyed()) return;
				this.host.getTaskDialog().dismiss();
				return;
			case 5:
				if (this.host.isFinishing() || this.host.isDestroyed()) return;
				this.host.getTaskDialog().dismiss();
				ToastUtil.showToastWithDuration("Sorry, Please Try Again", 0);
				return;
			default:
				// This kind closes both dialogs and counts one more use, with no lifecycle check.
				this.host.getCancelDialog(null, null).dismiss();
				this.host.getServerCardDialog().dismiss();
				UserManager.getInstance().addEhTimes();
				break;
		}
	}
}
