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
    /** No face was found and the detect frame is up: the touch view drags and sizes the frame. */
    public boolean detectEnabled;
    public boolean detecting;
    public boolean detectRunning;
    public boolean detectingOnline;
    public boolean redetect;
    /** Several faces are shown and the user picks one (the mask and the multi-face tip stay up). */
    public boolean selectingFace;
    public boolean drawLandmarks;
    /** Set with the detect frame: the touch view takes a touch while it bounces and fires no click. */
    public boolean touchEnabled;
    public boolean touchDisabled;
    public boolean enabled;
    public boolean updated;
    /** A face editor is open. */
    public boolean editorActive;
    /** The trial offer or the ad may be shown on the face screen. */
    public boolean showTrial;
    public boolean showAd;

    private AppConfig() {
    }
}
