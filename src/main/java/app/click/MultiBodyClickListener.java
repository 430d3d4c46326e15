/*
 * Closes the body beauty panel and, when a listener is set, returns the video editor to its normal
 * multi-body state and records the body change in the face editor history.
 */
package app.click;

import android.view.View;

import app.editor.ColorParams;

import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.activity.video.VideoEditActivity.VideoEditProgressCallback;
import com.prilaren.prettyo.model.EditStatus;

import history.FaceEditor;

public final class MultiBodyClickListener implements View.OnClickListener {
    public final BeautyBodyPanel owner;

    public MultiBodyClickListener(BeautyBodyPanel beautyBodyPanel) {
        owner = beautyBodyPanel;
    }

    @Override
    public final void onClick(View view) {
        BeautyBodyPanel beautyBodyPanel = owner;
		// The panel is hidden even when no listener is set.
		beautyBodyPanel.hide();
		BeautyBodyPanel.BeautyBodyPanelListener beautyBodyPanelListener = beautyBodyPanel.listener;
		if (beautyBodyPanelListener != null) {
		    VideoEditProgressCallback callback = (VideoEditProgressCallback) beautyBodyPanelListener;
			// When the multi-body button is selected, it is switched off through its own click
			// handler before it is hidden, so its usual deselect logic still runs.
			if (callback.activity.multiBodyIv.isSelected()) {
			    callback.activity.multiBodyIv.callOnClick();
			}
			callback.activity.multiBodyIv.setVisibility(View.INVISIBLE);
			callback.activity.applyTouchTransform();
			VideoEditActivity.updateMultiButtons(callback.activity);
			callback.activity.showToast(false, null);
			// Recording comes last, after the screen is updated, and passes the earlier snapshot
			// together with a new ColorParams built from the activity's current body params.
			FaceEditor.instance.recordBodyChange(EditStatus.selectedBody, callback.activity.bodySnapshot, new ColorParams(callback.activity.bodyParams));
		}
    }
}
