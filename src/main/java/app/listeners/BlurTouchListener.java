/*
 * Turns touch gestures on a TouchPointView into edits of BlurActivity state. onTouchDown records
 * the start point and, for round or line shapes, takes the shape info from the project.
 * onTouchMove turns successive points into deltas and applies them by blurMode: mode 2 moves the
 * radial blur center, round or line shapes move the shape position, and anything else pans the
 * views. lastTouch is shared between the callbacks, so onTouchDown must run before the first
 * onTouchMove. Re-rendering is throttled through the activity's timestamp field.
 */
package app.listeners;

import android.graphics.PointF;
import android.support.v4.media.TextHelpers;

import androidx.appcompat.graphics.drawable.GeneralHelpers;

import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.view.TouchPointView;

public final class BlurTouchListener implements TouchPointView.PointListener {
    public final BlurActivity activity;
    /**
     * The previous touch point. Each move measures its delta against this point and then replaces
     * it, so a delta covers only the distance since the last event.
     */
    public PointF lastTouch;

    public BlurTouchListener(BlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTouchDown(PointF point) {
        StringBuilder log = TextHelpers.startBuilder("onTouchDown: ");
        log.append(point.x);
        log.append(",");
        GeneralHelpers.appendAndLogError(log, point.y, "BlurActivity");
        this.lastTouch = point;
        BlurActivity blur = this.activity;
        // The shape info is fetched only outside radial mode, and the round or line branch of
        // onTouchMove edits the position of the object fetched here.
        if (blur.blurMode != 2 && blur.isRoundOrLine()) {
            BlurActivity blur2 = this.activity;
            blur2.shapeInfo = blur2.project.projectBlur.getShapeInfo();
        }
    }

    @Override
    public final void onTouchMove(PointF point) {
        StringBuilder log = TextHelpers.startBuilder("onTouchDown: ");
        log.append(point.x);
        log.append(",");
        GeneralHelpers.appendAndLogError(log, point.y, "BlurActivity");

        float adjustingPointX;
        float adjustingPointY;
        BlurActivity blur = this.activity;
        if (blur.blurMode == 2) {
            adjustingPointX = point.x - this.lastTouch.x;
            adjustingPointY = point.y - this.lastTouch.y;
            StringBuilder log2 = new StringBuilder();
            log2.append("onTouchMove: ");
            log2.append(adjustingPointX);
            log2.append("  ");
            GeneralHelpers.appendAndLogError(log2, this.activity.blurCenter.x, "BlurActivity");
            this.lastTouch = point;

            PointF center = this.activity.blurCenter;
            // Clamps the center to the image width widened by frameOffsetX on both sides. For
            // example, width 1000 and offset 50 allow x from -50 to 1050, so a center at 1040
            // moved by +30 stops at 1050.
            center.x = Math.max(-this.activity.frameOffsetX, Math.min(center.x + adjustingPointX, this.activity.imageRect.width + this.activity.frameOffsetX));
            PointF center2 = this.activity.blurCenter;
            // Same clamp on the vertical axis, using imageRect.height and frameOffsetY.
            center2.y = Math.max(-this.activity.frameOffsetY, Math.min(center2.y + adjustingPointY, this.activity.imageRect.height + this.activity.frameOffsetY));
            log = TextHelpers.startBuilder("onTouchMove22: ");
            GeneralHelpers.appendAndLogError(log, this.activity.blurCenter.x, "BlurActivity");
            BlurActivity blur2 = this.activity;
            // The center icon follows every move, while the render below is throttled.
            blur2.updateCenterIcon(blur2.blurCenter);
            long currentTimeMillis = System.currentTimeMillis();
            BlurActivity blur3 = this.activity;
            // Renders at most once per 100 ms: if the last render was at t=1000, moves at 1050 and
            // 1100 are skipped, and a move at 1101 renders and resets the timestamp.
            if (currentTimeMillis - blur3.timestamp > 100) {
                blur3.project.projectBlur.setCenter(blur3.blurCenter);
                BlurActivity blur4 = this.activity;
                blur4.renderRadial(blur4.blurIntensity);
                this.activity.timestamp = currentTimeMillis;
            }
        } else if (blur.isRoundOrLine()) {
            adjustingPointX = point.x - this.lastTouch.x;
            adjustingPointY = point.y - this.lastTouch.y;
            this.lastTouch = point;
            PointF position = this.activity.shapeInfo.position;
            // The shape position is clamped to the image itself, from 0 to width, with no frame
            // offsets.
            position.x = Math.max(0.0f, Math.min(position.x + adjustingPointX, this.activity.imageRect.width));
            PointF position2 = this.activity.shapeInfo.position;
            position2.y = Math.max(0.0f, Math.min(position2.y + adjustingPointY, this.activity.imageRect.height));
            long currentTimeMillis2 = System.currentTimeMillis();
            BlurActivity blur5 = this.activity;
            // Same 100 ms throttle as radial mode, sharing the same activity timestamp.
            if (currentTimeMillis2 - blur5.timestamp > 100) {
                blur5.requestBlurRender(blur5.blurIntensity);
                this.activity.timestamp = currentTimeMillis2;
            }
        } else {
            adjustingPointX = point.x - this.lastTouch.x;
            adjustingPointY = point.y - this.lastTouch.y;
            this.lastTouch = point;
            // For neither radial mode nor a round or line shape, the delta pans the views
            // directly, with no throttling.
            BlurActivity.translateViews(this.activity, adjustingPointX, adjustingPointY);
        }
    }

    @Override
    public final void onTouchUp(PointF point) {
        // Only logs the coordinates; lastTouch keeps the last move point until the next
        // onTouchDown replaces it.
        StringBuilder log = TextHelpers.startBuilder("onTouchDown: ");
        log.append(point.x);
        log.append(",");
        GeneralHelpers.appendAndLogError(log, point.y, "BlurActivity");
    }
}
