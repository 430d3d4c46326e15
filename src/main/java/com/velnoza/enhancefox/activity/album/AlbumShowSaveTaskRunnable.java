/*
 * Runs one album-viewer follow-up chosen by type. Kind 0 writes the edited bitmap to a new
 * timestamped PNG beside the current photo, points the album record at it, and persists the
 * project. It then deletes the previous edit file and starts the existence check and photo
 * preparation, which share one latch. Kinds 1 to 3 report failure, and any other kind hands the
 * current project's server task to the UI thread.
 */
package com.velnoza.enhancefox.activity.album;

import android.app.Activity;

import app.beauty.EventRelay;
import app.util3.BitmapUtil;
import app.util3.FileUtil;
import app.util3.ToastUtil;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.AlbumPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public final class AlbumShowSaveTaskRunnable implements Runnable {
	public final int type;
	public final AlbumShowActivity host;

	/** Runs once kind 0 has handed the saved photo to the sync (the censor-checked save of TaskRunner kind 4); null for none. */
	public final Runnable next;

	public AlbumShowSaveTaskRunnable(AlbumShowActivity activity, int type) {
		this(activity, null, type);
	}

	public AlbumShowSaveTaskRunnable(AlbumShowActivity activity, Runnable next, int type) {
		this.type = type;
		this.host = activity;
		this.next = next;
	}

	@Override
	public final void run() {
		switch (this.type) {
			case 0:
				AlbumShowActivity activity = this.host;
				int ignored = AlbumShowActivity.DEFAULT_INDEX;
				// A cancelled screen or a project that is not yet loaded ends kind 0 before
				// anything is written.
				if (activity.cancelled || activity.localProject == null) return;
				ArrayList arrayList = new ArrayList();
				String dir = activity.photos.get(activity.currentPos).folderPath;
				String str = File.separator;
				String path = dir + str + System.currentTimeMillis() + ".png";
				BitmapUtil.saveAsPng(activity.bitmap, path);
				activity.projectAlbum.updatePath(activity.currentPos, path);
				DataManager.getInstance().saveProject(activity.localProject);
				// The previous file is deleted only when it is not the photo's original, so
				// repeated saves never remove the source image.
				if (!activity.currentPath.equals(activity.photos.get(activity.currentPos).originalPath)) {
					FileUtil.deleteFile(activity.currentPath);
				}
				activity.currentPath = path;
				// One latch with a count of 1 is passed to both checkPhotosExist and
				// preparePhotos, so the two calls coordinate on the same single count.
				CountDownLatch countDownLatch = new CountDownLatch(1);
				ArrayList<AlbumPhoto> arrayList2 = new ArrayList<>();
				arrayList2.add(activity.photos.get(activity.currentPos));
				File file = new File(activity.currentPath);
				if (file.exists()) {
					// Each entry is relative: project id, separator, file name, for example
					// 123/456.png. The entry is added only if the file was actually written.
					arrayList.add(activity.localProject.id + str + file.getName());
				}
				activity.checkPhotosExist(arrayList, countDownLatch, new EventRelay(activity, 13));
				activity.preparePhotos(activity.localProject, arrayList2, countDownLatch);
				if (next != null) {
					next.run();
				}
				return;
			case 1:
				Activity activity2 = this.host;
				int ignored2 = AlbumShowActivity.DEFAULT_INDEX;
				// The failure kinds skip their toast and dialog work once the activity is
				// finishing or destroyed.
				if (activity2.isFinishing() || activity2.isDestroyed()) return;
				ToastUtil.showToastWithDuration("Sorry, Please Try Again", 0);
				return;
			case 2:
				AlbumShowActivity activity3 = this.host;
				int ignored3 = AlbumShowActivity.DEFAULT_INDEX;
				if (activity3.isFinishing() || activity3.isDestroyed()) return;
				activity3.getTaskDialog().dismiss();
				ToastUtil.showToastWithDuration("Sorry, Please Try Again", 0);
				return;
			case 3:
				AlbumShowActivity activity4 = this.host;
				int ignored4 = AlbumShowActivity.DEFAULT_INDEX;
				if (activity4.isFinishing() || activity4.isDestroyed()) return;
				activity4.getTaskDialog().dismiss();
				ToastUtil.showToastWithDuration("Sorry, Please Try Again", 0);
				return;
			default:
				AlbumShowActivity activity5 = this.host;
				activity5.runOnUiThread(new androidx.core.content.res.a_2(activity5, activity5.currentProject.enhanceServerTask, 26));
				return;
		}
	}
}
