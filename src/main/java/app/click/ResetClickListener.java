/*
 * Handles the reset button of the face customisation panel. Without a listener it does nothing.
 * The listener is cast to VideoEditActivity.FaceListener. If the AI-correction switch is not
 * selected, the face parameters are reset straight away; if it is selected, a confirmation dialog
 * is shown first.
 */
package app.click;

import android.view.View;

import com.velnoza.enhancefox.R;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import app.beauty.selfie.DialogDismissCallback;
import app.dialog2.ExitConfirmDialog;

public final class ResetClickListener implements View.OnClickListener {
    public final CustomizeEditPanel owner;

    @Override
    public final void onClick(View view) {
        CustomizeEditPanel panel = this.owner;
        CustomizeEditPanel.EditListener callback = panel.listener;
        if (callback != null) {
            boolean notSelected = !panel.aiCorrectionSwitch.isSelected();
            VideoEditActivity.FaceListener listener = (VideoEditActivity.FaceListener) callback;
            if (notSelected) {
                listener.activity.faceParams.resetToDefault();
                // The default params are applied to the video before the panel's views refresh.
                listener.activity.applyFaceEdit();
                listener.activity.getFacePanel().updateViews();
            } else {
                // A selected toggle asks for confirmation before resetting.
                VideoEditActivity activity = listener.activity;
                // The dialog texts come from string resources: the reset tip, the confirm label
                // and the cancel label.
                ExitConfirmDialog dialog = new ExitConfirmDialog(activity, activity.getString(R.string.reset_ai_correction_tip),
                        listener.activity.getString(R.string.reset_yes), listener.activity.getString(R.string.cancel));
                dialog.show();
                // Both actions are attached after show(), so they are set only once the dialog is
                // already on screen.
                dialog.cancelAction = new DialogDismissCallback(dialog, 1);
                dialog.confirmAction = new androidx.privacysandbox.ads.adservices.java.internal.a_2(listener, dialog, 9);
            }
        }
    }

    public ResetClickListener(CustomizeEditPanel owner) {
        this.owner = owner;
    }
}
