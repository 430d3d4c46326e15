package ui;

import enhance.EnhanceController;

/**
 * Scheduled cleanup of the photo enhancer: frees the enhance controller's temporary bitmap. The
 * editor removes it from the scheduler when it closes.
 */
public final class EditCleanupTask implements Runnable {
    public static final EditCleanupTask INSTANCE = new EditCleanupTask();

    @Override
    public void run() {
        EnhanceController.getInstance().setTempBitmap(null);
    }
}
