/*
 * Forwards blur seek bar changes made by the user to BlurActivity. During a drag it stores every
 * value but calls onIntensityChanged at most once per 100 ms, and it makes one more call on
 * release so the final value is applied.
 */
package app.listeners;

import android.widget.SeekBar;

import com.velnoza.enhancefox.activity.BlurActivity;

public final class BlurSeekListener implements SeekBar.OnSeekBarChangeListener {
	public final BlurActivity activity;

	public BlurSeekListener(BlurActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Changes set from code, such as restoring a saved position, are ignored.
		if (!fromUser) {
			return;
		}
		activity.blurIntensity = progress;
		long currentTimeMillis = System.currentTimeMillis();
		// For example, with timestamp 1000 a change at 1080 only stores the value, and a change at
		// 1101 applies it and moves timestamp to 1101.
		if (currentTimeMillis - activity.timestamp > 100L) {
			BlurActivity.onIntensityChanged(activity, activity.blurIntensity);
			activity.timestamp = currentTimeMillis;
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
		BlurActivity.onIntensityChanged(activity, activity.blurIntensity);
	}
}
