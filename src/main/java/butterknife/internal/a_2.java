package butterknife.internal;

import app.util3.MediaUtil;
import app.util3.ToastHelper;
import app.vision.FaceUtils;
import files.FileUtil;

/**
 * Shared tasks of the app, one instance per kind: the edit screens' cleanup when they close, the
 * offline notice, and the permission helper's default (empty) callback.
 */
public final class a_2 implements Runnable {

    private static final int NETWORK_TOAST = 0;
    private static final int DELETE_TEMP = 1;
    private static final int NOTHING = 2;
    private static final int LOAD_FACE_MODELS = 3;

    /** Shows the "check your network" toast. */
    public static final a_2 f = new a_2(NETWORK_TOAST);
    /** De-scratch screen closed: deletes the shared temp folder. */
    public static final a_2 g = new a_2(DELETE_TEMP);
    /** Selfie screen closed: deletes the shared temp folder. */
    public static final a_2 h = new a_2(DELETE_TEMP);
    /** Default permission-granted callback, until a caller sets its own. */
    public static final a_2 m = new a_2(NOTHING);
    /** Beauty edit screen closed: deletes the shared temp folder. */
    public static final a_2 n = new a_2(DELETE_TEMP);
    /** The server job's image review failed; nothing in the code shows more work here. */
    public static final a_2 l = new a_2(NOTHING);
    /** Video face detection: loads the face models once, off the main thread (marks the detectors active). */
    public static final a_2 o = new a_2(LOAD_FACE_MODELS);

    private final int kind;

    a_2(int kind) {
        this.kind = kind;
    }

    static a_2 tempCleanup() {
        return new a_2(DELETE_TEMP);
    }

    @Override
    public void run() {
        switch (kind) {
            case NETWORK_TOAST:
                ToastHelper.showNetworkToast();
                break;
            case DELETE_TEMP:
                FileUtil.deleteDir(MediaUtil.tempDir);
                break;
            case LOAD_FACE_MODELS:
                FaceUtils.initFaceModels();
                break;
            default:
                break;
        }
    }
}
