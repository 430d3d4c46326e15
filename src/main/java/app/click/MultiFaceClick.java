/*
 * Hides the customize panel on click. When a listener is set, it also leaves multi-face mode in
 * the video editor and records the face edit as a history step. The listener must be a
 * VideoEditActivity.FaceListener, or the cast throws ClassCastException.
 */
package app.click;

import android.view.View;

import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.model.EditStatus;
import app.editor.EditParams;
import history.FaceEditor;

public final class MultiFaceClick implements View.OnClickListener{
    public final CustomizeEditPanel target;

    public MultiFaceClick(CustomizeEditPanel target){ this.target = target; }

    @Override
    public void onClick(View v) {
        this.target.hidePanel();
        CustomizeEditPanel.EditListener lst = this.target.listener;
        if(lst != null){
            VideoEditActivity.FaceListener fl = (VideoEditActivity.FaceListener)lst;
            VideoEditActivity act = fl.activity;
            // If the multi-face button is selected, its own click handler runs first, before the
            // button is hidden. INVISIBLE keeps the button's layout space.
            if(act.multiFaceIv.isSelected()) act.multiFaceIv.callOnClick();
            fl.activity.multiFaceIv.setVisibility(View.INVISIBLE);
            fl.activity.applyTouchTransform();
            VideoEditActivity.updateMultiButtons(fl.activity);
            fl.activity.showToast(false, null);
            // The recorded step uses the shared selected face, the activity's face snapshot and a
            // new EditParams built from faceParams.
            FaceEditor.instance.recordStep(EditStatus.selectedFace, fl.activity.faceSnapshot, new EditParams(fl.activity.faceParams));
        }
    }
}
