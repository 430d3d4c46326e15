/*
 * Handles clicks for a BeautyPanel by either undoing one edit or wiping all beauty and body edits,
 * chosen by the action passed at construction. Both paths work on the shared FaceEditor.instance
 * history and do nothing when the panel's listener is null. Action 0 undoes; any other value
 * resets.
 */
package app.click;

import android.view.View;

import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.model.video.SegmentPool;

import java.util.Objects;
import java.util.Stack;

import video.edit.EditEventHandler;
import action.EditAction;
import history.FaceEditor;

public final class HistoryClickListener implements View.OnClickListener {
    public final int action;
    public final BeautyPanel host;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                if (this.host.listener != null) {
                    FaceEditor history = FaceEditor.instance;
                    if (!history.undoStack.empty()) {
                        // The popped action moves onto the redo stack so it can be redone; with an
                        // empty undo stack nothing happens at all.
                        EditAction undone = history.undoStack.pop();
                        history.redoStack.push(undone);
                        EditEventHandler eventHandler = history.listener;
                        if (eventHandler != null) {
                            eventHandler.onSelectionUpdated(undone);
                        }
                        com.applovin.exoplayer2.i.n_2 callback = history.callback;
                        if (callback != null) {
                            // Reports whether undo and redo steps remain; e.g. with two undo
                            // entries and no redo, one undo leaves one of each, so both flags are
                            // true.
                            callback.w(!history.undoStack.empty(), !history.redoStack.empty());
                        }
                        history.notifyChanged();
                        return;
                    }
                    return;
                }
                return;
        }
        if (this.host.listener != null) {
            // The cast assumes the host listener is always the video edit activity's
            // BeautyPanelCallback. Any other type throws ClassCastException.
            VideoEditActivity.BeautyPanelCallback panelListener = (VideoEditActivity.BeautyPanelCallback) this.host.listener;
            panelListener.outer.projectEnhance.beautyParams.clear();
            panelListener.outer.projectEnhance.bodyParams.clear();
            panelListener.outer.projectEnhance.beautyEditSegmentList.clear();
            panelListener.outer.projectEnhance.beautyBodyEditSegmentList.clear();
            SegmentPool.getInstance().clear();
            // After clearing, face and body selection fall back to index 0, but only for the kinds
            // the activity reports it has.
            if (panelListener.outer.hasFace) {
                panelListener.outer.selectFace(0);
            }
            if (panelListener.outer.hasBody) {
                panelListener.outer.selectBody(0);
            }
            FaceEditor history = FaceEditor.instance;
            Objects.requireNonNull(history);
            // Fresh stacks replace the old ones, so both flags reported below are false; unlike
            // undo, the event handler is not told of any selection change.
            history.undoStack = new Stack<>();
            history.redoStack = new Stack<>();
            com.applovin.exoplayer2.i.n_2 callback = history.callback;
            if (callback != null) {
                callback.w(!history.undoStack.empty(), !history.redoStack.empty());
            }
            history.notifyChanged();
        }
    }

    public HistoryClickListener(BeautyPanel host, int action) {
        this.action = action;
        this.host = host;
    }
}
