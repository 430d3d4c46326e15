/*
 * Turns cached body-detection data for one frame time into selection rectangles on the activity's
 * size overlay, and creates a body edit segment for the selected body. The multi-body icon is
 * shown only when the cached data reports more than one body. Rectangles are drawn only when that
 * icon is selected. When one body or none is found, the overlay is cleared and a delayed callback
 * is scheduled through guardClick.
 */
package video.edit;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import util.DateFormatUtils;
import app.portrait.PortraitCache;
import app.render.GlRenderer;

import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.model.EditStatus;
import com.prilaren.prettyo.model.video.BeautyBodyEditInfo;
import com.prilaren.prettyo.model.video.EditSegment;
import com.prilaren.prettyo.model.video.SegmentPool;

import face.FaceRectView;

public final class BodyEditModule extends DebouncedModule {
    public int index = 0;

    /**
     * Last segment made by prepareBodySegment; the same object is also held by the pool.
     */
    public EditSegment<BeautyBodyEditInfo> segment;

    public BodyEditModule(VideoEditActivity activity) {
        super(activity);
    }

    /**
     * Builds a segment spanning 0 to the engine's current position for EditStatus.selectedBody,
     * adds it to the pool and keeps it here. The lookup uses time 0, so any existing segment
     * covering the start is copied (instanceCopy(false)) and stretched to the new range; otherwise
     * a fresh segment carries a new info object targeting the selected body.
     */
    public final void prepareBodySegment() {
        long now = this.engine.getCurrentPosition();
        EditSegment<BeautyBodyEditInfo> found = SegmentPool.getInstance().findContainTimeBeautyBodySegment(0L, EditStatus.selectedBody);

        EditSegment<BeautyBodyEditInfo> s;

        if (found != null) {
            s = found.instanceCopy(false);
            s.startTime = 0L;
            s.endTime = now;
        } else {
            s = new EditSegment<>();
            s.startTime = 0L;
            s.endTime = now;
            BeautyBodyEditInfo bodyEditInfo = new BeautyBodyEditInfo();
            bodyEditInfo.targetIndex = EditStatus.selectedBody;
            s.editInfo = bodyEditInfo;
        }

        SegmentPool.getInstance().addBeautyBodySegment(s);
        this.segment = s;
    }

    public final void applyBodyDetection(long t) {
        float[] bodies = PortraitCache.maskCache.get(t);

        // bodies[0] holds the body count; a count of 0 or 1, or no cached entry, counts as a
        // single body.
        boolean hasMultiple = (bodies != null) && (bodies[0] > 1.0f);

        if (!hasMultiple) {
            guardClick(activity.multiBodyIv);
            activity.getSizeOverlay().setRects(null);
            return;
        }

        // Clears the debounce so a later single-body frame can schedule again.
        clickPending = false;
        activity.multiBodyIv.setVisibility(View.VISIBLE);
        if (!activity.multiBodyIv.isSelected()) return;

        float[] landmarks = PortraitCache.landmarkCache.get(t);

        // 更新已经选中的索引
        activity.getSizeOverlay().setSelectRect(EditStatus.selectedBody);

        FaceRectView overlay = activity.getSizeOverlay();
        GlRenderer renderer = this.engine;
        int viewWidth = renderer.viewWidth;
        int viewHeight = renderer.viewHeight;
        RectF[] rects = null;
        if (bodies != null) {
            int count = (int) bodies[0];
            if (count != 0) {
                rects = new RectF[count];
                // each body occupies 34 floats after the leading count
                for (int n = 0; n < count; n++) {
                    int base = n * 34;
                    int start = base + 1;
                    int leftIndex = start + 12;
                    // Within one body, left is the smaller x of offsets 12 and 24, right the
                    // larger of 10 and 22, top the smaller y at 11 and 13, and bottom the larger
                    // of 31 and 33.
                    float left = Math.min(bodies[leftIndex], bodies[start + 24]);
                    int rightIndex = start + 10;
                    float right = Math.max(bodies[rightIndex], bodies[start + 22]);
                    float top = Math.min(bodies[rightIndex + 1], bodies[leftIndex + 1]);
                    float bottom = Math.max(bodies[start + 30 + 1], bodies[start + 32 + 1]);
                    float width = Math.abs(right - left);
                    float height = Math.abs(bottom - top);
                    // Widens the box by 15% of its width on each side and extends the bottom by a
                    // tenth of its height; e.g. left 100, right 200 gives margin 15, so x runs
                    // from 85 to 215.
                    float margin = width * 0.15f;
                    RectF rect = new RectF(left - margin, top, right + margin, height / 10.0f + bottom);
                    int length = bodies.length - 1;
                    float[] points = new float[length];
                    // points is bodies without the leading count, so points[base] is this body's
                    // first float, bodies[start].
                    System.arraycopy(bodies, 1, points, 0, length);
                    // When findHumanIndex reports a match, the top moves to 10% of the box height
                    // above the body's first point; otherwise the top rises by 20% of the height.
                    // Both are clamped at 0.
                    if (DateFormatUtils.findHumanIndex(landmarks, points, n, viewWidth, viewHeight) >= 0) {
                        rect.top = Math.max(new PointF(points[base], points[base + 1]).y - rect.height() * 0.1f, 0.0f);
                    } else {
                        float shift = rect.height() * 0.2f;
                        rect.top = Math.max(rect.top - shift, 0.0f);
                    }
                    rects[n] = rect;
                }
            }
        }
        overlay.setRects(rects);
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onStop() {}

    @Override
    public final void release() {}

    @Override
    public final void runAfterDelay() {}
}
