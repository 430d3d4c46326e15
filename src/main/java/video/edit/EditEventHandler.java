/*
 * Applies an EditAction to the video edit activity. It first moves the face or body selection to
 * the action's index, then copies the action's stored parameters into the activity and re-applies
 * them. The two handlers differ only in which parameter snapshot they read: onSelectionChanged
 * uses the changed params and onSelectionUpdated uses the updated ones. Actions whose type is
 * neither 0 nor 1 are ignored.
 */
package video.edit;

import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.model.EditStatus;

import action.EditAction;

/**
 * 编辑事件处理器
 */
public final class EditEventHandler {
    public final VideoEditActivity activity;

    public EditEventHandler(VideoEditActivity activity) {
        this.activity = activity;
    }

    /**
     * 类型 0 处理人脸参数，类型 1 处理身体参数
     */
    public final void onSelectionChanged(Object a1) {
        // The argument must be an EditAction; any other object throws ClassCastException here.
        EditAction editAction = (EditAction)a1;
        if (editAction.type == 0) {
            // The index is compared with the shared static EditStatus value, so an action on the
            // face that is already selected does not select it again.
            if (EditStatus.selectedFace != editAction.index) {
                this.activity.selectFace(editAction.index);
            }

            if (editAction.changedFaceParams != null) {
                this.activity.faceParams.copyFrom(editAction.changedFaceParams);
                this.activity.applyFaceEdit();
            }
        } else if (editAction.type == 1) {
            if (EditStatus.selectedBody != editAction.index) {
                // The secondary filter's active index is set before selectBody, so the drawer
                // points at the same body the activity selects.
                this.activity.videoDrawer.getSecondaryFilter().setActiveIndex(editAction.index);
                this.activity.selectBody(editAction.index);
            }

            if (editAction.changedBodyParams != null) {
                this.activity.bodyParams.copyFrom(editAction.changedBodyParams);
                this.activity.applyBodyEdit();
            }
        }
    }

    public final void onSelectionUpdated(Object a1) {
        EditAction editAction = (EditAction)a1;
        if (editAction.type == 0) {
            if (EditStatus.selectedFace != editAction.index) {
                this.activity.selectFace(editAction.index);
            }

            if (editAction.updatedFaceParams != null) {
                this.activity.faceParams.copyFrom(editAction.updatedFaceParams);
                this.activity.applyFaceEdit();
            }
        } else if (editAction.type == 1) {
            if (EditStatus.selectedBody != editAction.index) {
                this.activity.videoDrawer.getSecondaryFilter().setActiveIndex(editAction.index);
                this.activity.selectBody(editAction.index);
            }

            if (editAction.updatedBodyParams != null) {
                this.activity.bodyParams.copyFrom(editAction.updatedBodyParams);
                this.activity.applyBodyEdit();
            }
        }

    }
}
