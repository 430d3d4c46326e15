/*
 * Toggles face editing in the VideoEditActivity behind a CustomizeEditPanel. A click flips
 * faceParams.enabled, reapplies the face edit, shows the no-detect tip and then has the panel
 * update its views.
 */
package app.click;

import android.view.View;

import app.editor.EditParams;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

public final class PreviewToggleListener implements View.OnClickListener {
    public final CustomizeEditPanel preview;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CustomizeEditPanel.EditListener listener = this.preview.listener;
        if (listener != null) {
            VideoEditActivity.FaceListener faceListener = (VideoEditActivity.FaceListener) listener;
            EditParams editParams = faceListener.activity.faceParams;
            // The if/else only inverts enabled; applyFaceEdit runs after the flip so it sees the
            // new value.
            if (editParams.enabled) {
                editParams.enabled = false;
            } else {
                editParams.enabled = true;
            }
            faceListener.activity.applyFaceEdit();
            VideoEditActivity.showNoDetectTip(faceListener.activity, true);
        }
        // updateViews runs even without a listener, so the panel redraws whether or not the flag
        // changed.
        this.preview.updateViews();
    }

    public PreviewToggleListener(CustomizeEditPanel customizeEditPanel) {
        this.preview = customizeEditPanel;
    }
}
