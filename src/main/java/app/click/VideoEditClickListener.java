/*
 * Commits the video editor's pending body edit, refreshes the body panel's values and applies the
 * edit, then updates the beauty body panel's mode view.
 */
package app.click;

import android.view.View;

import com.prilaren.prettyo.activity.video.VideoEditActivity.VideoEditProgressCallback;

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
			callback.activity.editHelper.commit();
			callback.activity.getBodyPanel().refreshValues();
			callback.activity.applyBodyEdit();
		}
		// The mode view is updated even when no listener is set.
		beautyBodyPanel.updateModeView();
    }
}
