/*
 * Receives two-finger gestures on the retouch screen and applies them to the content view and the
 * image. Starting a gesture hides the magnifier and offset previews and seeds the touch view's
 * base scale. Scaling clamps the zoom to 1–8, scales content and image together and clamps the pan
 * again. Moving pans within the same bounds, and ending a gesture reports a touch-up to the point
 * listener. Pan limits depend on the current scale, which is why a scale change must clamp the
 * translation again.
 */
package app.listeners;

import android.view.View;

import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.view.TouchPointView;

import java.util.Objects;

public final class RetouchTouchListener2 implements TouchPointView.TouchCallback {
    public final RetouchActivity activity;

    @Override
    public final void onScale(float f) {
        RetouchActivity retouchActivity = this.activity;
        Objects.requireNonNull(retouchActivity);
        // A NaN factor is ignored entirely, so nothing changes for that event.
        if (!Float.isNaN(f)) {
            // The factor is clamped to [1, 8]: 0.5 becomes 1, 3 stays 3, and 12 becomes 8.
            float min = Math.min(Math.max(1.0f, f), 8.0f);
            retouchActivity.currentScale = min;
            retouchActivity.tabContent.setScaleX(min);
            retouchActivity.tabContent.setScaleY(min);
            retouchActivity.imageView.setScaleX(min);
            retouchActivity.imageView.setScaleY(min);
            float translationX = retouchActivity.tabContent.getTranslationX();
            float translationY = retouchActivity.tabContent.getTranslationY();
            float width = retouchActivity.tabContent.getWidth();
            // The extra width added by scaling, of which the content may move at most half in
            // either direction. With width 1000 at scale 2, the extra width is 1000, so
            // translationX is kept within [-500, 500]: 700 becomes 500 and -650 becomes -500.
            float scaleX = (retouchActivity.tabContent.getScaleX() - 1.0f) * width;
            float height = retouchActivity.tabContent.getHeight();
            float scaleY = (retouchActivity.tabContent.getScaleY() - 1.0f) * height;
            float f2 = translationX - (scaleX / 2.0f);
            if (f2 > 0.0f) {
                translationX -= f2;
            } else {
                float f3 = (scaleX / 2.0f) + translationX;
                if (f3 < 0.0f) {
                    translationX -= f3;
                }
            }
            // The same clamp is applied vertically, using the extra height; at scale 1 both limits
            // are 0, so the translation is forced back to the center.
            float f4 = translationY - (scaleY / 2.0f);
            if (f4 > 0.0f) {
                translationY -= f4;
            } else {
                float f5 = (scaleY / 2.0f) + translationY;
                if (f5 < 0.0f) {
                    translationY -= f5;
                }
            }
            retouchActivity.applyOffset(translationX, translationY);
            // After the new offset is applied, a RetouchTask3 with type 7 is queued on the surface
            // view through queueEvent.
            retouchActivity.surfaceView.queueEvent(new RetouchTask3(retouchActivity, 7));
            RemovalPanelControl removalPanelControl = retouchActivity.adjustOffsetViewPosition;
            // The removal panel follows the zoom only when it exists and is active.
            if (removalPanelControl != null && removalPanelControl.isActive()) {
                removalPanelControl.setZoom(min);
            }
            // The color mask view gets the inverse scale; for example, a zoom of 4 gives 0.25.
            retouchActivity.colorMaskView.setScale(1.0f / min);
        }
    }

    @Override
    public final void onRotate(float f) {
    }

    @Override
    public final void onTwoTouchEnd() {
        // The analytics event is logged for every two-finger end, before the point listener, if
        // one is set, is told about a touch-up with a null event.
        AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_双指缩放", "2.0");
        TouchPointView.PointListener pointListener = this.activity.touchPointView.pointListener;
        if (pointListener != null) {
            pointListener.onTouchUp(null);
        }
    }

    @Override
    public final void onTwoTouchMove(float f, float f2) {
        RetouchActivity retouchActivity = this.activity;
        // Adds the finger movement to the current translation, then applies the same
        // half-of-extra-size clamp as onScale using the current scale. At scale 1, any drag is
        // pulled back to 0.
        float translationX = retouchActivity.tabContent.getTranslationX() + f;
        float translationY = retouchActivity.tabContent.getTranslationY() + f2;
        float width = retouchActivity.tabContent.getWidth();
        float scaleX = (retouchActivity.tabContent.getScaleX() - 1.0f) * width;
        float height = retouchActivity.tabContent.getHeight();
        float scaleY = (retouchActivity.tabContent.getScaleY() - 1.0f) * height;
        float f3 = translationX - (scaleX / 2.0f);
        if (f3 > 0.0f) {
            translationX -= f3;
        } else {
            float f4 = (scaleX / 2.0f) + translationX;
            if (f4 < 0.0f) {
                translationX -= f4;
            }
        }
        float f5 = translationY - (scaleY / 2.0f);
        if (f5 > 0.0f) {
            translationY -= f5;
        } else {
            float f6 = (scaleY / 2.0f) + translationY;
            if (f6 < 0.0f) {
                translationY -= f6;
            }
        }
        retouchActivity.applyOffset(translationX, translationY);
    }

    @Override
    public final void onTwoTouchStart() {
        RetouchActivity retouchActivity = this.activity;
        // Marks cropping and turns off and hides the magnifier, along with both offset previews,
        // before the gesture's scale is seeded.
        retouchActivity.isCropping = true;
        retouchActivity.magnifierEnabled = false;
        retouchActivity.magnifierView.setVisibility(View.INVISIBLE);
        this.activity.offsetSmallView.setVisibility(View.INVISIBLE);
        this.activity.offsetBigView.setVisibility(View.INVISIBLE);
        RetouchActivity retouchActivity2 = this.activity;
        TouchPointView touchPointView = retouchActivity2.touchPointView;
        float f = retouchActivity2.currentScale;
        // baseScale starts from currentScale, clamped to [1, 8], the same range that onScale
        // enforces.
        touchPointView.baseScale = f;
        if (f < 1.0f) {
            touchPointView.baseScale = 1.0f;
        } else if (touchPointView.baseScale > 8.0f) {
            touchPointView.baseScale = 8.0f;
        }
        int i = retouchActivity2.editMode;
        // Only edit mode 3 queues a DispatchRunnable on the surface view; every other mode,
        // including 6 and 7, queues nothing.
        if (i != 6 && i != 7 && i == 3) {
            retouchActivity2.surfaceView.queueEvent(new DispatchRunnable(this, 0));
        }
    }

    public RetouchTouchListener2(RetouchActivity retouchActivity) {
        this.activity = retouchActivity;
    }
}
