/*
 * Implements the callback interface of the colorize album tips dialog and keeps the album activity
 * passed to its constructor.
 */
package app.listeners;

import app.dialog.ColorizeAlbumTipsDialogView;

import com.velnoza.enhancefox.activity.AlbumActivity;

public final class AlbumCallback implements ColorizeAlbumTipsDialogView.Callback {
	public final AlbumActivity activity;

	public AlbumCallback(AlbumActivity activity) {
		this.activity = activity;
	}
}
