/*
 * Retry dialog listener: confirm calls the owner's retryExport, and cancel does nothing.
 */
package video.edit;

import app.dialog2.ToonPhotoDialogs;

public final class ExportRetryListener implements ToonPhotoDialogs.ToonPhotoListener {
    public final ExportModule owner;
    @Override
    public final void onConfirm() {
        owner.retryExport();
    }

    @Override
    public final void onCancel() {}

    public ExportRetryListener(ExportModule owner) {
        this.owner = owner;
    }
}
