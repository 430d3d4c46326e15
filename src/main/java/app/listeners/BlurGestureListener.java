/*
 * Turns two-finger gestures reported by TouchPointView into changes on the blur screen, in one of
 * two modes chosen by activity.isRoundOrLine(). In shape mode, pinch and rotate edit
 * activity.shapeInfo and ask for a blur render at most once per 100 ms; the throttle uses
 * activity.timestamp, which onScale and onRotate share. In the other mode, drag and pinch pan and
 * zoom surfaceView, backImageView and portraitView together. onTwoTouchStart runs first in a
 * gesture: it reloads shapeInfo from the project and clamps touchPointView.baseScale into the
 * range that onScale later clamps to.
 */
package app.listeners;

import android.util.Log;

import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.view.TouchPointView;

public final class BlurGestureListener implements TouchPointView.TouchCallback {
    public final BlurActivity activity;

    public BlurGestureListener(BlurActivity blurActivity) {
        this.activity = blurActivity;
    }

    @Override
    public final void onTwoTouchMove(float f, float f2) {
        Log.e("BlurActivity", "onDoubleTranslation: " + f + "," + f2);
        // Two-finger dragging moves the views only outside shape mode; in shape mode the drag is
        // ignored here.
        if (!this.activity.isRoundOrLine()) {
            BlurActivity.translateViews(this.activity, f, f2);
        }
    }

    @Override
    public final void onTwoTouchEnd() {
        Log.e("BlurActivity", "onDoubleUp: ");
        AnalyticsHelper.logEventWithValue("背景虚化_双指缩放", "1.9");
        // In shape mode a render is requested without the throttle when the fingers lift. This way
        // a last scale or rotation that the 100 ms check skipped still gets drawn.
        if (this.activity.isRoundOrLine()) {
            BlurActivity blurActivity = this.activity;
            blurActivity.requestBlurRender(blurActivity.blurIntensity);
        }
    }

    @Override
    public final void onTwoTouchStart() {
        // shapeInfo is read again at each gesture start, so onScale and onRotate act on the
        // project's shape info as it is then.
        this.activity.shapeInfo = this.activity.project.projectBlur.getShapeInfo();
        if (this.activity.isRoundOrLine()) {
            TouchPointView touchPointView = this.activity.touchPointView;
            // Shape mode keeps baseScale within 0.01 to 1.7, the same range onScale uses; a stored
            // 2.0 becomes 1.7.
            if (touchPointView.baseScale > 1.7f) {
                touchPointView.baseScale = 1.7f;
            } else if (touchPointView.baseScale < 0.01f) {
                touchPointView.baseScale = 0.01f;
            }
        } else {
            TouchPointView touchPointView2 = this.activity.touchPointView;
            // View-zoom mode keeps baseScale within 1 to 8, the same bounds as the zoom factor in
            // onScale.
            if (touchPointView2.baseScale < 1.0f) {
                touchPointView2.baseScale = 1.0f;
            } else if (touchPointView2.baseScale > 8.0f) {
                touchPointView2.baseScale = 8.0f;
            }
        }
        Log.e("BlurActivity", "onDoubleDown: ");
    }

    @Override
    public final void onScale(float f) {
        Log.e("BlurActivity", "onDoubleScale: " + f);
        if (this.activity.isRoundOrLine()) {
            // Clamp to 0.01 to 1.7: a pinch reporting 2.5 stores 1.7, and one reporting 0 stores
            // 0.01.
            f = Math.min(Math.max(f, 0.01f), 1.7f);
            this.activity.shapeInfo.scale = f;
            long currentTimeMillis = System.currentTimeMillis();
            BlurActivity blurActivity = this.activity;
            // Render only if more than 100 ms have passed since the last render. Because the
            // timestamp is shared with onRotate, mixed pinch and rotate events draw no more often
            // than that.
            if (currentTimeMillis - blurActivity.timestamp > 100L) {
                blurActivity.requestBlurRender(blurActivity.blurIntensity);
                this.activity.timestamp = currentTimeMillis;
                return;
            }
            return;
        }
        BlurActivity blurActivity = this.activity;
        Log.e("BlurActivity", "onScale: " + f);
        // The zoom factor is kept within 1 to 8, so 0.5 becomes 1.0. All three views get the same
        // factor so they stay aligned.
        float min = Math.min(Math.max(1.0f, f), 8.0f);
        blurActivity.surfaceView.setScaleX(min);
        blurActivity.surfaceView.setScaleY(min);
        blurActivity.backImageView.setScaleX(min);
        blurActivity.backImageView.setScaleY(min);
        blurActivity.portraitView.setScaleX(min);
        blurActivity.portraitView.setScaleY(min);
        // Keep the scaled views from moving past their edges
        float translationX = blurActivity.surfaceView.getTranslationX();
        float translationY = blurActivity.surfaceView.getTranslationY();
        float width = blurActivity.surfaceView.getWidth();
        // At scale s a view overhangs its frame by (s - 1) * size / 2 on each side. For width 1000
        // at scale 2 that is 500, so translationX must stay within -500..500.
        float extraHalfWidth = (blurActivity.surfaceView.getScaleX() - 1.0f) * width / 2.0f;
        float height = blurActivity.surfaceView.getHeight();
        float extraHalfHeight = (blurActivity.surfaceView.getScaleY() - 1.0f) * height / 2.0f;
        float overLeft = translationX - extraHalfWidth;
        // A positive excess means the left edge has pulled inside the frame; subtracting it pins
        // the translation to the limit, so 600 becomes 500. The right-side case mirrors this,
        // turning -700 into -500.
        if (overLeft > 0.0f) {
            translationX -= overLeft;
        } else {
            float overRight = extraHalfWidth + translationX;
            if (overRight < 0.0f) {
                translationX -= overRight;
            }
        }
        float overTop = translationY - extraHalfHeight;
        if (overTop > 0.0f) {
            translationY -= overTop;
        } else {
            float overBottom = extraHalfHeight + translationY;
            if (overBottom < 0.0f) {
                translationY -= overBottom;
            }
        }
        // The clamped translation is copied to all three views so they stay stacked exactly.
        blurActivity.surfaceView.setTranslationX(translationX);
        blurActivity.surfaceView.setTranslationY(translationY);
        blurActivity.backImageView.setTranslationX(translationX);
        blurActivity.backImageView.setTranslationY(translationY);
        blurActivity.portraitView.setTranslationX(translationX);
        blurActivity.portraitView.setTranslationY(translationY);
    }

    @Override
    public final void onRotate(float f) {
        if (this.activity.isRoundOrLine()) {
            // f is added to the stored angle as an increment, not stored as an absolute angle.
            this.activity.shapeInfo.rotate += f;
            Log.e("BlurActivity", android.support.v4.media.TextHelpers.startBuilder("onDoubleRotate: ").append(this.activity.shapeInfo.rotate).toString());
            long currentTimeMillis = System.currentTimeMillis();
            BlurActivity blurActivity = this.activity;
            if (currentTimeMillis - blurActivity.timestamp > 100L) {
                blurActivity.requestBlurRender(blurActivity.blurIntensity);
                this.activity.timestamp = currentTimeMillis;
            }
        }
    }
}
