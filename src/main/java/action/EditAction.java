package action;

import app.editor.ColorParams;
import app.editor.EditParams;

/**
 * One undoable step of the video beauty editor: which face (type 0) or body (type 1) it touched,
 * and that person's parameters as they were changed and as they were updated.
 */
public final class EditAction {
    /** 0 for a face, 1 for a body. */
    public int type;
    /** Index of the face or body. */
    public int index;
    public EditParams changedFaceParams;
    public EditParams updatedFaceParams;
    public ColorParams changedBodyParams;
    public ColorParams updatedBodyParams;
}
