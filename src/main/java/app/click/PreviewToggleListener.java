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
            // The listener must be a VideoEditActivity.FaceListener, or this cast throws
            // ClassCastException.
            VideoEditActivity.FaceListener faceListener = (VideoEditActivity.FaceListener) listener;
            EditParams editParams = faceListener.this$0.editParams;
            // Each click flips the enabled state. The player is refreshed before the activity UI,
            // so the UI reflects the frame with the new state.
            if (editParams.enabled) {
                editParams.disable();
            } else {
                editParams.enable();
            }
            faceListener.this$0.getVideoPlayer().refresh();
            faceListener.this$0.refreshUi();
        }
        // This runs whether or not a listener is set.
        this.preview.updateViews();
    }

    public PreviewToggleListener(CustomizeEditPanel customizeEditPanel) {
        this.preview = customizeEditPanel;
    }
}
