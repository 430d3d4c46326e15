/*
 * Saves one captured frame as a JPEG in the image directory. It fills a PhotoData with the frame's
 * size, bytes and a timestamped path, reads EXIF from the bytes, and lets the scanner rotate and
 * write the image. When the scanner has a listener, it then posts SwitchTaskRunnable kind 11 to
 * the scanner's thread.
 */
package com.velnoza.enhancefox.activity.album;

import camconfig.CameraConfig;
import camera.image.ImageRotator;
import camera.image.TaskExecutor;
import exif.ExifData;
import camera.CameraCallback;
import app.util3.MediaUtil;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public final class ScanPhotoSaveTask extends TaskExecutor.Job<Void> {
	public final ScanPhotoActivity activity;
	public final String folderPath;
	public final String formatPrefKey;
	public final int width;
	public final int height;
	public final byte[] data;

	public ScanPhotoSaveTask(ScanPhotoActivity activity, String str, int width, int height, byte[] bytes) {
		this.activity = activity;
		this.folderPath = str;
		this.formatPrefKey = "pref_picture_format";
		this.width = width;
		this.height = height;
		this.data = bytes;
	}

	@Override
	public final void execute() {
		CameraCallback cameraCallback = this.activity.cameraCallback;
		String str = this.folderPath;
		String str2 = this.formatPrefKey;
		Objects.requireNonNull(cameraCallback);
		Integer.parseInt(cameraCallback.getString(str, str2, CameraConfig.defaultFormat));
		ImageRotator scanner = this.activity.scanner;
		Objects.requireNonNull(scanner);
		String dir = MediaUtil.imageDir;
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// The directory string is joined directly to the file name, so the file lands inside it
		// only when imageDir ends with a separator.
		String path = dir + System.currentTimeMillis() + ".jpg";
		File file = new File(path);
		ImageRotator.PhotoData imageData = new ImageRotator.PhotoData();
		imageData.width = this.width;
		imageData.height = this.height;
		imageData.data = this.data;
		System.currentTimeMillis();
		imageData.path = file.getPath();
		file.getName();
		// An IOException from reading EXIF or saving ends the job with no post to the listener.
		try {
			ExifData exifInfo = new ExifData();
			exifInfo.readExif(imageData.data);
			scanner.rotateAndSave(exifInfo, imageData);
			exifInfo.clear();
			if (scanner.listener != null) {
				scanner.thread.post(new SwitchTaskRunnable(scanner, imageData, 11));
			}
		} catch (IOException e) {
		}
	}
}
