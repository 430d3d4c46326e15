/*
 * Base for editors that work on rounds of a given info type; requestEdit zooms the view onto a
 * rectangle and hands completion to ProgressCallback.
 */
package app.beauty.selfie;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.model.image.EditRound;
import com.prilaren.prettyo.model.image.RoundBaseInfo;

import java.util.ArrayList;

import app.render.GlRenderer;
import app.util2.ZoomController;

public abstract class BaseRoundEditor<T extends RoundBaseInfo>
        extends BaseEditor {
    /**
     * Starts at -1 until a round index is stored.
     */
    public int index = -1;
    public EditRound<T> roundData;

    public BaseRoundEditor(BeautyEditActivity beautyEditActivity) {
        super(beautyEditActivity);
        new ArrayList();
    }

    public final void requestEdit(@NonNull RectF rectF) {
        ZoomController zoomController = this.activity.zoomController;
        // The zoom bounds are taken from the four values of the renderer's post stage viewport the
        // first time. This runs before the activity check, so it happens even when the activity is
        // already unavailable.
        if (!zoomController.isInitialized()) {
            int[] viewport = this.renderer.postStage().getViewport();
            zoomController.initBounds(viewport[0], viewport[1], viewport[2], viewport[3]);
        }
        if (this.isActivityUnavailable()) {
            return;
        }
        GlRenderer glRenderer = this.renderer;
        if (glRenderer != null) {
            // This is queued with true before the zoom; ProgressCallback queues false once the
            // zoom succeeds.
            glRenderer.queueCachedStageUpdate(true);
        }
        // Zooms to the rectangle with 3.0 as the scale argument.
        zoomController.zoomToRect(rectF, 3.0f, new ProgressCallback(this, zoomController));
    }
}
