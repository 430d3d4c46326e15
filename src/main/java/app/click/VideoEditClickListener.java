package app.click;

import android.view.View;

import com.prilaren.prettyo.activity.video.VideoEditActivity.VideoEditProgressCallback;
import com.prilaren.prettyo.model.EditStatus;

import app.editor.ColorParams;
import history.FaceEditor;

public final class VideoEditClickListener implements View.OnClickListener {
    public final BeautyBodyPanel owner;

    public VideoEditClickListener(BeautyBodyPanel beautyBodyPanel) {
        owner = beautyBodyPanel;
    }

    @Override
    public final void onClick(View view) {
        BeautyBodyPanel beautyBodyPanel = owner;
		BeautyBodyPanel.BeautyBodyPanelListener beautyBodyPanelListener = beautyBodyPanel.listener;
		if (beautyBodyPanelListener != null) {
		    VideoEditProgressCallback callback = (VideoEditProgressCallback) beautyBodyPanelListener;
			// The reset is committed to the edit history first (undo restores the values before it),
			// then the body panel is refreshed and the edit applied, in that order.
			ColorParams before = new ColorParams(callback.activity.bodyParams);
			FaceEditor.instance.recordBodyChange(EditStatus.selectedBody, before, new ColorParams(callback.activity.bodyParams.resetToDefault()));
			callback.activity.getBodyPanel().refreshValues();
			callback.activity.applyBodyEdit();
		}
		// Runs even when no listener is set.
		beautyBodyPanel.updateModeView();
    }
}
