package app.listeners;

import app.dialog.AlbumRetouchTipsDialogView;

/**
 * Implements AlbumRetouchTipsDialogView.Callback without adding any behaviour of its own.
 */
public final class NoOpCallback implements AlbumRetouchTipsDialogView.Callback {
}
