/*
 * Holds the face editor's flags and its detected face list in one process-wide instance, reached
 * through getInstance, so every caller reads and writes the same state. The setters store values
 * as given, with no checks or locking, so callers decide the order and thread of updates.
 */
package lib.face.core.detect;

import com.welnolix.perfectme.bean.FaceInfoBean;

import java.util.List;

/** What the face editor is doing right now: detecting, picking a face, which faces it has. */
public final class FaceEditState {
    /**
     * Built when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final FaceEditState INSTANCE = new FaceEditState();

    private boolean enable;
    private boolean detecting;
    private boolean selecting;
    private boolean multiFace;
    private boolean showAllFace;
    private boolean noFace;
    /**
     * Holds the caller's list itself, not a copy; it stays null until setFaces is called.
     */
    private List<FaceInfoBean> faces;

    public static FaceEditState getInstance() {
        return INSTANCE;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setDetecting(boolean detecting) {
        this.detecting = detecting;
    }

    public boolean isSelecting() {
        return selecting;
    }

    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
    }

    public void setMultiFace(boolean multiFace) {
        this.multiFace = multiFace;
    }

    public void setShowAllFace(boolean showAllFace) {
        this.showAllFace = showAllFace;
    }

    public void setNoFace(boolean noFace) {
        this.noFace = noFace;
    }

    /** The detected faces, null when none are known. */
    public List<FaceInfoBean> getFaces() {
        return faces;
    }

    public void setFaces(List<FaceInfoBean> faces) {
        this.faces = faces;
    }
}
