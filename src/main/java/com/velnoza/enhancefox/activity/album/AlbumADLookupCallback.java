/*
 * Reacts to the lookup-file download for one IntellFilter. Only the SUCCESS state acts: it decodes
 * the filter's lookup image, stores the bitmap on the activity and in its project adjustment
 * parameters, and posts AlbumADEditTask kind 1 to the main thread. Progress and other states
 * change nothing.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.bean.IntellFilter;
import com.prilaren.utils.EncryptShaderUtil;

import download.CloudUploader;
import download.DownloadState;
import app.util3.ThreadUtil;

import java.util.Objects;

public final class AlbumADLookupCallback implements CloudUploader.DownloadListener {
	public final AlbumADEditActivity host;
	public final IntellFilter filter;

	public AlbumADLookupCallback(AlbumADEditActivity activity, IntellFilter filter) {
		this.host = activity;
		this.filter = filter;
	}

	@Override
	public final void onDownloadUpdate(String url, long downloaded, long total, DownloadState state) {
		AlbumADEditActivity activity = this.host;
		IntellFilter filter = this.filter;
		int ignored = AlbumADEditActivity.DEFAULT_INDEX;
		Objects.requireNonNull(activity);
		if (state == DownloadState.SUCCESS) {
			Bitmap bitmap = EncryptShaderUtil.instance.getImageFromFullPath(filter.getLookupFilePath());
			// The same bitmap reference goes to both places, so the activity and the adjustment
			// parameters stay in step.
			activity.lookupBitmap = bitmap;
			activity.projectAdjust.intellFilterParam.bitmap = bitmap;
			ThreadUtil.postToMain(new AlbumADEditTask(activity, 1));
		}
	}
}
