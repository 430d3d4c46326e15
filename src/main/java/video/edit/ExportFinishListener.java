/*
 * Receives detector completion for an export. Each finish sets its flag on the owner and snaps
 * that progress to its total. It then asks the owner to proceed, which happens only once body,
 * face and video are all ready. Calls are ignored once the activity is gone.
 */
package video.edit;

import android.util.Log;

public final class ExportFinishListener implements DetectModule.FinishCallback {
    public final ExportModule owner;

    public final void onBodyFinished() {
        if (this.owner.isGone()) return;

        Log.d("EditExportModule", "onBodyFinish: ");

        ExportModule m = this.owner;
        m.bodyFinished = true;
        m.bodyProgress = m.bodyTotal;
        m.finishIfReady();
    }

    public final void onFaceFinished() {
        if (this.owner.isGone()) return;

        Log.d("EditExportModule", "onFaceFinish: ");

        ExportModule m = this.owner;
        m.faceFinished = true;
        m.faceProgress = m.faceTotal;
        m.finishIfReady();
    }

    public ExportFinishListener(ExportModule owner) {
        this.owner = owner;
    }
}
