package com.velnoza.enhancefox.activity.album;

import android.view.View;

/**
 * Delayed task. Type 0 selects the first item, and any other type hides the mask (INVISIBLE).
 */
public final class FaChooseDelayTask implements Runnable {
	public final int type;
	public final AlbumFaChooseActivity host;

	public FaChooseDelayTask(AlbumFaChooseActivity albumFaChooseActivity, int type) {
		this.type = type;
		this.host = albumFaChooseActivity;
	}

	@Override
	public final void run() {
		if (this.type != 0) {
			this.host.binding.maskView.setVisibility(View.INVISIBLE);
		} else {
			this.host.selectItem(0, true);
		}
	}
}
