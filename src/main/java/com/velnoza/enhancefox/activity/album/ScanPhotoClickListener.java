/*
 * Handles the scan screen's buttons by type. Kind 0 counts scan projects and the photos in their
 * albums, fires each threshold analytics event once, logs the elapsed time and finishes the scan.
 * Each event is guarded by an MMKV flag that defaults to true and is cleared on firing. Any other
 * kind logs the tap and shows a hint dialog.
 */
package com.velnoza.enhancefox.activity.album;

import android.util.Log;
import android.view.View;

import analytics.AnalyticsHelper;
import app.dialog2.HintDialog;
import app.util3.MmkvPrefs;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;

import java.util.List;
import java.util.Objects;

public final class ScanPhotoClickListener implements View.OnClickListener {
	public final int type;
	public final ScanPhotoActivity host;

	public ScanPhotoClickListener(ScanPhotoActivity activity, int index) {
		this.type = index;
		this.host = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (this.type) {
			case 0:
				ScanPhotoActivity activity = this.host;
				int ignored = ScanPhotoActivity.DEFAULT_INDEX;
				Objects.requireNonNull(activity);
				AnalyticsHelper.logEventWithValue("照片扫描_扫描页_完成", "3.1");
				long currentTimeMillis = System.currentTimeMillis();
				List arrayList = DataManager.getInstance().getProjects();
				int photoCount = 0;
				int albumCount = 0;
				// Every scan project counts as an album, but only those with a non-null
				// projectAlbum add photos.
				for (Project project: (List<Project>) arrayList) {
					if (project.type == Project.TYPE_SCAN) {
						albumCount++;
						ProjectAlbum projectAlbum = project.projectAlbum;
						if (projectAlbum != null) {
							photoCount += projectAlbum.albumPhotos.size();
						}
					}
				}
				Log.d("ScanPhotoActivity", "sendStatisticalItem: 照片数量" + photoCount + "相册数量" + albumCount);
				// The thresholds are checked independently, so one click can fire several events.
				// On a first run with 25 photos and 3 albums, the >0, >10 and >20 photo events and
				// the >0, >1 and >2 album events all fire.
				if (photoCount > 0 && MmkvPrefs.getBoolean("ALBUM10", true)) {
					// Once a flag is cleared, clicks with the same or lower counts fire nothing. A
					// later rise to 45 photos would fire only the >40 event.
					MmkvPrefs.putBoolean("ALBUM10", false);
					AnalyticsHelper.logEventWithValue("扫描相册照片数_0_10", "3.3");
				}
				if (photoCount > 10 && MmkvPrefs.getBoolean("ALBUM20", true)) {
					MmkvPrefs.putBoolean("ALBUM20", false);
					AnalyticsHelper.logEventWithValue("扫描相册照片数_10_20", "3.3");
				}
				if (photoCount > 20 && MmkvPrefs.getBoolean("ALBUM40", true)) {
					MmkvPrefs.putBoolean("ALBUM40", false);
					AnalyticsHelper.logEventWithValue("扫描相册照片数_20_40", "3.3");
				}
				if (photoCount > 40 && MmkvPrefs.getBoolean("ALBUM60", true)) {
					MmkvPrefs.putBoolean("ALBUM60", false);
					AnalyticsHelper.logEventWithValue("扫描相册照片数_40_60", "3.3");
				}
				if (photoCount > 60 && MmkvPrefs.getBoolean("ALBUM100", true)) {
					MmkvPrefs.putBoolean("ALBUM100", false);
					AnalyticsHelper.logEventWithValue("扫描相册照片数_60_100", "3.3");
				}
				if (photoCount > 100 && MmkvPrefs.getBoolean("ALBUM101", true)) {
					MmkvPrefs.putBoolean("ALBUM101", false);
					AnalyticsHelper.logEventWithValue("扫描相册照片数_100以上", "3.3");
				}
				if (albumCount > 0 && MmkvPrefs.getBoolean("ALBUMPHOTO1", true)) {
					MmkvPrefs.putBoolean("ALBUMPHOTO1", false);
					AnalyticsHelper.logEventWithValue("扫描相册数_1", "3.3");
				}
				if (albumCount > 1 && MmkvPrefs.getBoolean("ALBUMPHOTO2", true)) {
					MmkvPrefs.putBoolean("ALBUMPHOTO2", false);
					AnalyticsHelper.logEventWithValue("扫描相册数_1_2", "3.3");
				}
				if (albumCount > 2 && MmkvPrefs.getBoolean("ALBUMPHOTO4", true)) {
					MmkvPrefs.putBoolean("ALBUMPHOTO4", false);
					AnalyticsHelper.logEventWithValue("扫描相册数_2_4", "3.3");
				}
				if (albumCount > 4 && MmkvPrefs.getBoolean("ALBUMPHOTO6", true)) {
					MmkvPrefs.putBoolean("ALBUMPHOTO6", false);
					AnalyticsHelper.logEventWithValue("扫描相册数_4_6", "3.3");
				}
				// Keys are used exactly as written. Renaming a key would make its event fire again
				// for users who already cleared the old key.
				if (albumCount > 6 && MmkvPrefs.getBoolean("ALBUMPHOT10", true)) {
					MmkvPrefs.putBoolean("ALBUMPHOT10", false);
					AnalyticsHelper.logEventWithValue("扫描相册数_6_10", "3.3");
				}
				if (albumCount > 10 && MmkvPrefs.getBoolean("ALBUMPHOT11", true)) {
					MmkvPrefs.putBoolean("ALBUMPHOT11", false);
					AnalyticsHelper.logEventWithValue("扫描相册数_10", "3.3");
				}
				Log.d("ScanPhotoActivity", "sendStatisticalItem: 耗时" + (System.currentTimeMillis() - currentTimeMillis));
				activity.finishScan();
				return;
			default:
				activity = this.host;
				ignored = ScanPhotoActivity.DEFAULT_INDEX;
				Objects.requireNonNull(activity);
				AnalyticsHelper.logEventWithValue("照片扫描_扫描页_问号", "3.1");
				// The dialog is built on first use and kept on the activity, so later taps reuse
				// it.
				if (activity.hintDialog == null) {
					activity.hintDialog = new HintDialog(activity);
				}
				activity.hintDialog.show();
				return;
		}
	}
}
