/*
 * Turns raw touches into single-finger drags, zoomed panning and two-finger pinch zoom on a target
 * mesh view, with an optional origin mesh kept in step during pinches. onTouchEvent dispatches on
 * the masked action and leaves press, drag, pinch-end and restart reactions to subclass hooks. The
 * shared flags idle and pinching choose the branch for each move event. startPinch must run before
 * scalePinch, because it records the start translation and scale on both meshes and the pinch
 * centre and distance that scalePinch measures against.
 */
package app.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.view.mesh.TargetMeshView;

import app.zoom.ZoomState;

import java.util.HashMap;

public abstract class MeshTouchView extends View {
    public Point detectOnlineCenter;
    public TargetMeshView originTargetMeshView;
    /**
     * True from a second pointer going down until any non-primary pointer goes up; while true,
     * moves zoom instead of drag.
     */
    public boolean pinching = false;
    public float pinchCenterX;
    public float pinchCenterY;
    public float pinchDistance;
    /**
     * Set false by a press and true after a pinch ends, so moves after a pinch are ignored until
     * the next ACTION_DOWN.
     */
    public boolean idle = true;
    public TargetMeshView targetMeshView;
    public boolean dragEnabled;
    public float lastTouchX;
    public float lastTouchY;
    public long lastTapTime;
    public float lastUpX;
    public float lastUpY;
    /**
     * Returns null unless a subclass overrides it.
     */
    public Bitmap getDetectBitmap() {
        return null;
    }

    public abstract void onDragMove(float x, float y);

    public abstract boolean onPressDown(float x, float y);

    public abstract void onMoveStart();

    public abstract void onPinchEnd();

    public abstract void onSingleFingerRestart(float x, float y);

    /**
     * Final, so subclasses change behaviour only through the abstract hooks.
     */
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (System.currentTimeMillis() - this.lastTapTime < 0)
                    return false;
                // Clearing pinching here makes every new gesture start as a single-finger one.
                this.idle = false;
                this.pinching = false;
                this.lastTouchX = motionEvent.getX();
                this.lastTouchY = motionEvent.getY();
                // The hook's result is returned for the down event, so returning false there stops
                // Android from delivering the rest of the gesture to this view.
                return onPressDown(motionEvent.getX(), motionEvent.getY());
            case MotionEvent.ACTION_UP:
                this.lastTapTime = System.currentTimeMillis();
                this.lastUpX = motionEvent.getX();
                this.lastUpY = motionEvent.getY();
                // After a pinch ends, idle is already true, so this hook is not called a second
                // time for the same gesture.
                if (!this.idle)
                    onSingleFingerRestart(motionEvent.getX(), motionEvent.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!this.idle) {
                    if (!this.pinching) {
                        if (this.dragEnabled) {
                            float f3 = motionEvent.getX();
                            float f4 = motionEvent.getY();
                            // New translation is the current translation plus the finger's shift
                            // since the last applied pan: translateX 10, lastTouchX 100 and finger
                            // at 130 give 40.
                            float f5 = this.targetMeshView.translateX;
                            float f6 = f3 - this.lastTouchX;
                            f5 += f6;
                            ZoomState zoomState2 = this.targetMeshView;
                            float f7 = zoomState2.translateY;
                            f6 = f4 - this.lastTouchY;
                            f6 = f7 + f6;
                            // Panning only applies while the mesh is zoomed
                            if (Math.abs(zoomState2.scale - 1.0D) > 0.01D) {
                                onMoveStart();
                                this.targetMeshView.translateTo(f5, f6);
                                // The reference point advances only when a pan is applied, so at
                                // scale 1.0 it stays at the press point.
                                this.lastTouchX = f3;
                                this.lastTouchY = f4;
                            }
                        }
                        // Runs for every single-finger move, whether or not a pan happened and
                        // even when dragEnabled is false.
                        onDragMove(motionEvent.getX(), motionEvent.getY());
                        return true;
                    } else {
                        float f3 = motionEvent.getX(0);
                        float f4 = motionEvent.getY(0);
                        // Only the first two pointers count: fingers at (0,0) and (30,40) give
                        // distance 50 and midpoint (15,20).
                        float f5 = motionEvent.getX(1) - f3;
                        float f6 = motionEvent.getY(1) - f4;
                        float f7 = (float)Math.sqrt((f5 * f5 + f6 * f6));
                        f3 = (f3 + motionEvent.getX(1)) / 2.0F;
                        f4 = (f4 + motionEvent.getY(1)) / 2.0F;
                        f5 = f7;
                        scalePinch(f3, f4, f5);
                        invalidate();
                        return true;
                    }
                }
                // Moves while idle are consumed without any effect.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.pinching = true;
                startPinch(motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1), motionEvent.getY(1));
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                this.pinching = false;
                this.idle = true;
                // Lifting any non-primary pointer ends the pinch and the gesture, and the event is
                // reported as not handled.
                float f9 = motionEvent.getX();
                float f10 = motionEvent.getY();
                onPinchEnd();
                onSingleFingerRestart(motionEvent.getX(), motionEvent.getY());
                return false;
        }
        return true;
    }

    /**
     * Snapshots the start translation and scale of each mesh that is set, then records the
     * midpoint and distance of the two fingers as the pinch reference.
     */
    public void startPinch(float x1, float y1, float x2, float y2) {
        ZoomState zoomState1 = this.targetMeshView;
        if (zoomState1 != null) {
            zoomState1.startTranslateX = zoomState1.translateX;
            zoomState1.startTranslateY = zoomState1.translateY;
            zoomState1.startScale = zoomState1.scale;
        }
        zoomState1 = this.originTargetMeshView;
        if (zoomState1 != null) {
            zoomState1.startTranslateX = zoomState1.translateX;
            zoomState1.startTranslateY = zoomState1.translateY;
            zoomState1.startScale = zoomState1.scale;
        }
        this.pinchCenterX = (x1 + x2) / 2.0F;
        this.pinchCenterY = (y1 + y2) / 2.0F;
        float f3 = x1 - x2;
        float f4 = y1 - y2;
        this.pinchDistance = (float)Math.sqrt((f3 * f3 + f4 * f4));
    }

    public float scalePinch(float f1, float f2, float f3) {
        float f4 = this.pinchDistance;
        // Unlike the origin mesh, the target mesh is used without a null check, so it must be set
        // before a pinch.
        TargetMeshView targetMeshView = this.targetMeshView;
        float f5 = targetMeshView.startScale;
        float f6 = f3;
        // Limit the zoom to three times
        if (f3 / f4 * f5 > 3.0F)
            f6 = f4 / f5 * 3.0F;
        // The translation follows how far the finger midpoint has moved from the pinch centre.
        targetMeshView.translateTo(f1 - this.pinchCenterX + targetMeshView.startTranslateX, f2 - this.pinchCenterY + targetMeshView.startTranslateY);
        targetMeshView.scaleTo(f6 / this.pinchDistance * targetMeshView.startScale);
        TargetMeshView targetMeshView2 = this.originTargetMeshView;
        if (targetMeshView2 != null) {
            // The origin mesh uses the distance already clamped for the target, scaled by its own
            // start scale.
            targetMeshView2.translateTo(f1 - this.pinchCenterX + targetMeshView2.startTranslateX, f2 - this.pinchCenterY + targetMeshView2.startTranslateY);
            targetMeshView2.scaleTo(f6 / this.pinchDistance * targetMeshView2.startScale);
        }
        // Returns the distance after clamping.
        return f6;
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setDetectOnlineCenter(Point paramPoint) {
        this.detectOnlineCenter = paramPoint;
    }

    /**
     * Creates a Point at (0,0) on first use, so callers never get null and later calls return the
     * same instance.
     */
    public Point getDetectOnlineCenter() {
        if (this.detectOnlineCenter == null)
            setDetectOnlineCenter(new Point());
        return this.detectOnlineCenter;
    }

    public MeshTouchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new HashMap<>();
        this.dragEnabled = true;
    }

    public void setTargetMeshView(TargetMeshView targetMeshView) {
        this.targetMeshView = targetMeshView;
    }

    public void setOriginTargetMeshView(TargetMeshView targetMeshView) {
        this.originTargetMeshView = targetMeshView;
    }

    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs whenever focus is gained and the last release is exactly (0,0): a 1080 by 1920 view
        // sets it to (540, 960).
        if (hasWindowFocus && this.lastUpX == 0.0F && this.lastUpY == 0.0F) {
            this.lastUpY = getHeight() / 2.0F;
            this.lastUpX = getWidth() / 2.0F;
        }
    }
}
