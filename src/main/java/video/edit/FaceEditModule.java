/*
 * Handles face selection in the editor. It maps cached face points for a frame time onto the size
 * overlay, zooms the viewport onto a chosen face, and creates face edit segments for
 * EditStatus.selectedFace. The module registers itself with the activity's listeners on creation
 * and removes itself when it receives state 1. After a completed zoom, LoadCallback calls
 * runAfterDelay, which posts an InitTask.
 */
package video.edit;

import android.graphics.RectF;
import android.view.View;

import app.enhance.dialog.InitTask;
import app.format.DateFormatUtils;
import app.util2.ThreadUtils;
import app.util2.ZoomController;
import app.vision.FaceUtils;

import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.detect.video.DetectDataUtils;
import com.prilaren.prettyo.model.EditStatus;
import com.prilaren.prettyo.model.video.BeautyEditInfo;
import com.prilaren.prettyo.model.video.EditSegment;
import com.prilaren.prettyo.model.video.SegmentPool;

public final class FaceEditModule extends DebouncedModule {
    public int index = 0;

    public EditSegment<BeautyEditInfo> segment;

    public FaceEditModule(VideoEditActivity activity) {
        super(activity);
        activity.listeners.add(this);
    }

    @Override
    public final void onStateChanged(int state) {
        if (state != 1) return;
        this.activity.listeners.remove(this);
    }

    /**
     * Builds a segment from 0 to the current position for the selected face, adds it to the pool
     * and keeps it here. A segment found at time 0 is copied and stretched; otherwise a new one
     * targets the selected face.
     */
    public final void prepareFaceSegment() {
        long now = this.engine.getCurrentPosition();
        EditSegment<BeautyEditInfo> found = SegmentPool.getInstance().findContainTimeBeautySegment(0L, EditStatus.selectedFace);

        EditSegment<BeautyEditInfo> s;
        if (found != null) {
            s = found.instanceCopy(false);
            s.startTime = 0L;
            s.endTime = now;
        } else {
            s = new EditSegment<>();
            s.startTime = 0L;
            s.endTime = now;
            BeautyEditInfo beautyEditInfo = new BeautyEditInfo();
            beautyEditInfo.targetIndex = EditStatus.selectedFace;
            s.editInfo = beautyEditInfo;
        }
        SegmentPool.getInstance().addBeautySegment(s);
        this.segment = s;
    }

    public final void selectFaceRegion(int i) {

        // Rectangles are looked up with the current position as the time key: the engine's
        // getDuration() gives the playhead.
        RectF[] rects = FaceUtils.toFaceRects(

                DetectDataUtils.getCachedPoints(
                        this
                                .engine
                                .getDuration()
                )
        );

        // Returns without zooming when no rectangles are cached or the index is out of range.
        if (rects == null) return;
        if (i >= rects.length) return;

        RectF faceRect = DateFormatUtils.toZoomRect(rects[i]);

        ZoomController zoom = activity.zoomController;

        // initBounds receives the four viewport bounds in the order getViewport returns them, before
        // zoomToRect.
        int[] bounds = this.engine.postStage().getViewport();
        zoom.initBounds(
                bounds[0],
                bounds[1],
                bounds[2],
                bounds[3]
        );

        // Zooms the converted face rect with a factor of 5; LoadCallback pushes the mapped points
        // to the post stage afterwards.
        zoom.zoomToRect(
                faceRect,
                5.0f,
                new LoadCallback(this, zoom)
        );
    }

    public final void applyFaceDetection(long t) {

        float[] faces = DetectDataUtils.getCachedPoints(t);

        // faces[0] is the face count; only more than one face enables the multi-face icon and
        // rectangles.
        boolean hasMultiple = (faces != null) && (faces[0] > 1.0f);

        if (!hasMultiple) {
            guardClick(activity.multiFaceIv);
            activity.getSizeOverlay().setRects(null);
            return;
        }

        // Clears the debounce so a later single-face frame can schedule again.
        clickPending = false;
        activity.multiFaceIv.setVisibility(View.VISIBLE);
        if (!activity.multiFaceIv.isSelected()) return;

        // 更新已经选中的索引
        activity.getSizeOverlay().setSelectRect(EditStatus.selectedFace);

        // 设置新的矩形列表
        activity.getSizeOverlay().setRects(
                FaceUtils
                        .toFaceRects(
                                faces
                        )
        );
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onStop() {}

    @Override
    public final void release() {}

    @Override
    public final void runAfterDelay() {
        // Runs InitTask with this module 100 ms after a completed zoom.
        ThreadUtils.postDelayed(
                new InitTask(this, 10),
                100L
        );
    }
}
