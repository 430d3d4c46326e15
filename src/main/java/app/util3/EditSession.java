/*
 * Holds the current editing project and the bitmaps produced while editing it in one process-wide
 * instance. getInstance creates it on first use, setProject stores a project and queues background
 * work on it, and clear recycles the held bitmaps and drops every reference. It also supplies the
 * default selfie retouch values.
 */
package app.util3;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.album.ActivityActionRunnable;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.SelfieParam;

public final class EditSession {

    public Project project = null;
    public Bitmap previewBitmap = null;
    public Bitmap resultBitmap = null;
    /** The auto-beauty screen's rendered result of each mode (natural, refined, AI). */
    public Bitmap naturalBitmap = null;
    public Bitmap refinedBitmap = null;
    public Bitmap aiBitmap = null;

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test under the class lock stops two racing threads from each creating one.
     */
    public static EditSession getInstance() {
        if (instance == null) {
            synchronized (EditSession.class) {
                if (instance == null) {
                    instance = new EditSession();
                }
            }
        }
        return instance;
    }

    public static EditSession instance;

    /**
     * Builds a new object on each call, so a caller may change it without affecting later
     * defaults.
     */
    public static SelfieParam createDefaultSelfieParam() {
        SelfieParam result = new SelfieParam();
        result.smoothValue = 20;
        result.textureValue = 0;
        result.acneValue = 100;
        result.eyeBagValue = 20;
        result.nasolabialValue = 20;
        result.teethValue = 80;
        result.brightenValue = 70;
        result.matteValue = 50;
        result.evenValue = 50;
        result.highlightValue = 0;
        result.moleValue = 100;
        result.lipsBrightenValue = 20;
        result.blurValue = 0;
        result.skinValue = 50;
        result.tuningValue = 40;
        return  result;
    }
    /**
     * The default parameters of an auto-beauty parameter type (1 natural, 2 refined, 3 and 4 AI
     * with and without face super-resolution): every type starts from the same defaults.
     */
    public static SelfieParam getDefaultParam(int type) {
        return createDefaultSelfieParam();
    }

    /**
     * A bitmap is recycled only when present and not yet recycled, so a second clear does nothing
     * more. The fields are then nulled so no recycled bitmap is read through the session.
     */
    public final void clear(){
        project = null;
        if(previewBitmap != null && !previewBitmap.isRecycled()){
            previewBitmap.recycle();
        }
        if(resultBitmap != null && !resultBitmap.isRecycled()){
            resultBitmap.recycle();
        }
        for (Bitmap bitmap : new Bitmap[]{naturalBitmap, refinedBitmap, aiBitmap}) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        previewBitmap = null;
        resultBitmap = null;
        naturalBitmap = refinedBitmap = aiBitmap = null;
    }

    /**
     * The project is stored before the background task is queued with this session, so it is
     * already in place when the task starts.
     */
    public final void setProject(Project project) {
        this.project = project;
        ThreadUtil.runInBackground(new ActivityActionRunnable(this,project,5));
    }
}
