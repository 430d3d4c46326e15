package app.beauty.selfie;

import com.prilaren.prettyo.model.EditStatus;

import app.render.GlRenderer;
import app.util2.ZoomController;

/**
 * Called when a zoom finishes. It syncs viewport points and, on success, lets the full render run again and
 * shows the selected face's settings.
 */
public final class ProgressCallback implements ZoomController.ResultCallback {
    public final ZoomController editRequest;
    public final BaseRoundEditor editor;

    public ProgressCallback(BaseRoundEditor baseRoundEditor, ZoomController zoomController) {
        this.editor = baseRoundEditor;
        this.editRequest = zoomController;
    }

    @Override
    public final void onResult(boolean bl) {
        BaseEditor baseEditor = this.editor;
        ZoomController zoomController = this.editRequest;
        if (baseEditor.isActivityUnavailable()) {
            return;
        }
        // Points are copied even when bl is false, so the viewport always follows the controller's
        // mapping.
        baseEditor.renderer.postStage().updateVerticesLater(zoomController.getMappedPoints());
        if (bl) {
            // Assumes the editor is a SelfieDetectModule. Any other editor throws
            // ClassCastException on success.
            BaseEditor detectModule = (SelfieDetectModule) baseEditor;
            GlRenderer glRenderer = detectModule.renderer;
            if (glRenderer != null) {
                // This is the false counterpart of the queueCachedStageUpdate(true) made before zooming.
                glRenderer.queueCachedStageUpdate(false);
            }
            if (!detectModule.isActivityUnavailable()) {
                detectModule.activity.updateFaceInfo(EditStatus.selectedFace);
            }
        }
    }
}
