/*
 * Implements the selfie tips dialog callback without overriding anything, for callers that need no
 * reaction.
 */
package app.listeners;

import app.dialog.AlbumSelfieTipsDialogView;

public final class EmptyCallback implements AlbumSelfieTipsDialogView.Callback {
}
