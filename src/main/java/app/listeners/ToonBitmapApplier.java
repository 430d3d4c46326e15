/*
 * Installs a loaded bitmap as the toon activity's original image. It stores the bitmap on the
 * activity, passes it to the bitmap cache, image engine, filter view and concat filter, and then
 * sets the filter group on the view. Finally it hides the loading view, resets faceDetectStarted
 * and calls startFaceDetect.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import app.util3.ToonBitmapCache;
import engine.ImageEngine;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;

public final class ToonBitmapApplier implements Runnable {
	public final Bitmap bitmap;
	public final ToonPhotoActivity activity;

	public ToonBitmapApplier(ToonPhotoActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		activity.originalBitmap = bitmap;
		ToonBitmapCache.getInstance().setOriginBitmap(activity.originalBitmap);
		ImageEngine.getInstance().setImage(activity.originalBitmap);
		// The filter view and concat filter both receive the bitmap before setFilter attaches the
		// filter group.
		activity.binding.filterView.setOriginBm(activity.originalBitmap);
		activity.concatFilter.setBitmap(activity.originalBitmap, false);
		activity.concatFilter.setSubLine(1.0F);
		activity.binding.filterView.setFilter(activity.filterGroup);

		activity.binding.loadingView.setVisibility(View.GONE);

		activity.faceDetectStarted = false;
		activity.startFaceDetect();
	}
}
