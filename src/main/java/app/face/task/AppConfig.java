package app.face.task;

import com.welnolix.perfectme.bean.FaceInfoBean;

import java.util.List;

/**
 * State of the face-edit screens that their views, tasks and listeners share: which detection
 * runs, whether the user is picking a face, and what the touch view may do.
 */
public final class AppConfig {
    public static final AppConfig instance = new AppConfig();
    public static final AppConfig INSTANCE = instance;

    /** Faces found by the last detection, kept for the next screen; null when none. */
    public List<FaceInfoBean> cachedFaces;
    public boolean detectEnabled;
    public boolean detecting;
    public boolean detectRunning;
    public boolean detectingOnline;
    public boolean redetect;
    public boolean faceDetectMode;
    public boolean multiFaceMode;
    public boolean selectingFace;
    public boolean switchingFace;
    public boolean landmarkChanged;
    public boolean drawLandmarks;
    public boolean editMode;
    public boolean showMask;
    public boolean touchEnabled;
    public boolean touchDisabled;
    public boolean enabled;
    public boolean updated;
    public boolean selecting;
    public boolean multiSelect;
    public boolean manualDetect;
    public boolean faceSwitched;
    public boolean showFaceMarks;
    /** A face detection still waits for its answer. */
    public boolean detectPending;
    /** A face editor is open. */
    public boolean editorActive;
    /** The trial offer or the ad may be shown on the face screen. */
    public boolean showTrial;
    public boolean showAd;

    private AppConfig() {
    }
}
