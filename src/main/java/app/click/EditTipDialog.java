package app.click;

import android.view.View;

import com.prilaren.prettyo.activity.video.VideoEditActivity.FaceListener;

/** Switch of the AI correction row of the CustomizeEditPanel: turns the correction on or off. */
public final class EditTipDialog implements View.OnClickListener {
    public final CustomizeEditPanel panel;

    public EditTipDialog(CustomizeEditPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        panel.params.enabled = !panel.params.enabled;
        panel.updateViews();
        // As changeParam does, the face edit is applied again.
        if (panel.listener != null) {
            ((FaceListener) panel.listener).activity.applyFaceEdit();
        }
    }
}
