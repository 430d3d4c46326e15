package app.listeners;

import app.dialog.TipsDialog;

/**
 * Implements TipsDialog.Callback2 without adding any behaviour of its own.
 */
public final class NoOpCallback implements TipsDialog.Callback2 {
}
