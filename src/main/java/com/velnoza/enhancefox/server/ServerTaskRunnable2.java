/*
 * Performs one of three deferred jobs selected in run by taskType: advancing a server task's state
 * and handing the project back to the manager, loading a project's bitmaps into a cache and
 * telling a screen on the main thread, or storing and optionally saving an edited bitmap and
 * reporting its path.
 */
package com.velnoza.enhancefox.server;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.model.Project;
import com.prilaren.prettyo.activity.BeautyEditActivity;

import java.util.Objects;

import app.beauty.selfie.ExportHelperTask;
import listener2.ValueReceiver;
import app.editor.StatusBase;
import app.listeners.ActionRunnable;
import app.util3.BitmapCache;
import util.BitmapUtil;
import app.util3.EditSession;
import app.util3.ImageUtil;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;

/**
 * One Runnable with three jobs chosen by taskType, and the field types depend on it. Type 0 uses
 * ProjectTaskManager, StatusBase and Project. Type 1 uses BitmapCache, Callback2 and Project. Any
 * other value uses ExportHelperTask, Bitmap and its ValueReceiver (told the saved path, null on failure).
 */
public final class ServerTaskRunnable2 implements Runnable {
	public final int taskType;
	/**
	 * Fixes taskType at 1, so the callback lands in payload and the project in project.
	 */
	public ServerTaskRunnable2(BitmapCache manager, boolean forceCurrent, Project project, BitmapCache.Callback2 callback) {
		this.taskType = 1;
		this.owner = manager;
		this.forceCurrent = forceCurrent;
		this.project = project;
		this.payload = callback;
	}
	public final Object owner;
	public final Object payload;
	public final boolean forceCurrent;
	public final Object project;
	
	/**
	 * Callers must pass objects matching the chosen type, since run casts each field without
	 * checks; a mismatch throws ClassCastException.
	 */
	public ServerTaskRunnable2(Object owner, Object payload, boolean forceCurrent, Object project, int type) {
		this.taskType = type;
		this.owner = owner;
		this.payload = payload;
		this.forceCurrent = forceCurrent;
		this.project = project;
	}
	
	@Override
	public final void run() {
		switch(this.taskType) {
		case 0: {
			ProjectTaskManager manager = (ProjectTaskManager)this.owner;
			StatusBase task = (StatusBase)this.payload;
			boolean forceCurrent = this.forceCurrent;
			Project project = (Project)this.project;
			Objects.requireNonNull(manager);
			// An inactive task goes on only in state 9 or 12; any other inactive state ends the
			// run here with nothing changed.
			if (!task.isActive()) {
				int state = task.state;
				if (state != 9 && state != 12) {
					return;
				}
			}
			// States are remapped 9 to 7, 12 to 3 and 2 to 1, and others are left alone; for
			// example an inactive task in state 12 passes the check above, becomes 3 and is then
			// handed on.
			int state = task.state;
			if (state == 9) {
				task.state = 7;
			} else if (state == 12) {
				task.state = 3;
			} else if (state == 2) {
				task.state = 1;
			}
			
			// forceCurrent picks the de-scratch handler; otherwise the project's enhanceServerTask
			// goes to handleTask.
			if (forceCurrent) {
				manager.handleDeScratch(project);
			} else {
				manager.handleTask(project, project.enhanceServerTask);
			}
			return;
		}
		case 1: {
			BitmapCache cache = (BitmapCache)this.owner;
			boolean current = this.forceCurrent;
			Project project = (Project)this.project;
			BitmapCache.Callback2 callback = (BitmapCache.Callback2)this.payload;
			Objects.requireNonNull(cache);
			try {
				// An interrupt during the 200 ms pause is only printed, and loading still goes
				// ahead.
				Thread.sleep(200);
			} catch(InterruptedException e) {
				e.printStackTrace();
			}

			// Without current, only model projects load anything, taking their demo origin and
			// result images.
			if(!current) {
				if(project.isModel) {
					cache.primaryBitmap = BitmapUtil.decodeFileUpright(project.demoOrigin);
					cache.quaternaryBitmap = BitmapUtil.decodeFileUpright(project.demoResult);
				}

			}else {
				if(!TextUtils.isEmpty(project.curOrigin)) {
					cache.primaryBitmap = BitmapUtil.decodeFileUpright(project.curOrigin);
				}

				if(project.enhanceServerTask != null) {
					String path = project.enhanceServerTask.remark;
					if(!TextUtils.isEmpty(path)) {
						// The secondary bitmap is decoded only from a cancelled enhance task whose
						// remark path names an existing file.
						if(project.enhanceServerTask.isCancelled() && android.support.v4.media.MiscHelpers.fileExists(path)) {
							cache.secondaryBitmap = BitmapUtil.decodeFileUpright(path);
						}
					}
				}
			}

			if(callback != null) {
				// The callback must be an x_2 whose target is a DeScratchActivity; any other
				// Callback2 makes these casts throw.
				DeScratchActivity activity = (DeScratchActivity)((com.applovin.exoplayer2.a.x_2)callback).target;
				int mode = DeScratchActivity.mode;
				Objects.requireNonNull(activity);
				ThreadUtil.postToMain(new ActionRunnable(activity, true, 0));
			}

			return;
		}
		default: {
			ExportHelperTask processor = (ExportHelperTask)this.owner;
			Bitmap bitmap = (Bitmap)this.payload;
			boolean saveToFile = this.forceCurrent;
			ValueReceiver callback = (ValueReceiver)this.project;
			Objects.requireNonNull(processor);
			bitmap.getWidth();
			bitmap.getHeight();
			EditSession.getInstance().resultBitmap = bitmap;
			boolean save = false;
			// With saveToFile false nothing is written, and the job counts as saved.
			if(saveToFile) {
				BeautyEditActivity activity = processor.activity;
				Bitmap result = EditSession.getInstance().resultBitmap;
				save = MediaUtil.savePhoto(activity, result, "png");
			}else {
				save = true;
			}

			// A failed save reports null on the current thread, not through runOnUiThread.
			if(!save) {
				callback.receive(null);
				return;
			}

			String path = ImageUtil.lastUrl;
			// A cancelled processor gets no report at all, even after a successful save.
			if(processor.isCancelled()) {
				return;
			}

			processor.activity.onExportStart();
			processor.activity.runOnUiThread(() -> callback.receive(path));
			return;
		}
		}
	}
}
