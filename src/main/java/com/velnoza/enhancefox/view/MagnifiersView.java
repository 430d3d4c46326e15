/*
 * Stacks four full-size children in order, so each one draws over the ones before it: a
 * SurfaceView, two MagnifierOverlay views in modes 0 and 1, and an ImageView with a white
 * rectangle background. Each overlay holds this view weakly and draws only once drawCallback is
 * set. It then reads the touch point and magnifier centre from the shared MagnifierState instance
 * and zooms the canvas around that centre. Finally it asks the activity's removal panel or colour
 * mask view to paint into the zoomed canvas. Touches on this view are only logged and consumed.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;

import magnifier.MagnifierState;

import java.lang.ref.WeakReference;

public class MagnifiersView extends FrameLayout {

    public void setDrawMagnifierCallback(DrawMagnifierCallback drawMagnifierCallback) {
        this.drawCallback = drawMagnifierCallback;
    }

    /**
     * onDraw casts this to RetouchActivity, so anything else passed to setDrawMagnifierCallback
     * throws ClassCastException on the next overlay draw.
     */
    public DrawMagnifierCallback drawCallback;

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Only stored and returned by getSurface; it is separate from the inner SurfaceView's own
     * surface.
     */
    public Surface surface;

    public SurfaceView surfaceView;
    public MagnifierOverlay leftMagnifier;
    public MagnifierOverlay rightMagnifier;
    public ImageView borderView;
    public SurfaceHolder surfaceHolder;

    public MagnifiersView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // One MATCH_PARENT params object is shared by all four children, so each one covers the
        // whole frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );


        surfaceView = new SurfaceView(context);
        surfaceHolder = surfaceView.getHolder();

        leftMagnifier = new MagnifierOverlay(context, this, 0);
        rightMagnifier = new MagnifierOverlay(context, this, 1);

        borderView = new ImageView(context);
        borderView.setBackgroundResource(R.drawable.shape_white_rect);


        // Adding order sets drawing order: the surface is at the bottom and the border is on top
        // of both overlays.
        addView(surfaceView, layoutParams);
        addView(leftMagnifier, layoutParams);
        addView(rightMagnifier, layoutParams);
        addView(borderView, layoutParams);


    }

    /**
     * Returns the inner SurfaceView's holder, not anything derived from the surface field.
     */
    public SurfaceHolder getHolder() {
        return surfaceHolder;
    }

    public Surface getSurface() {
        return surface;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("MagnifierView", "onTouchEvent: ACTION_DOWN");
                break;

            case MotionEvent.ACTION_MOVE:
                Log.d("MagnifierView", "onTouchEvent: ACTION_MOVE");
                break;

            case MotionEvent.ACTION_UP:
                Log.d("MagnifierView", "onTouchEvent: ACTION_UP");
                break;
        }
        // Consuming every event keeps the rest of the gesture from reaching views behind this one.
        return true;
    }

    public static final class MagnifierOverlay extends View {

        /**
         * Held weakly so the overlay does not keep its owner alive; onDraw returns early once it
         * is cleared.
         */
        public WeakReference<MagnifiersView> owner;
        /**
         * 0 draws the brush mask or the colour mask; 1 draws the removal panel's mask overlay; any
         * other value draws nothing.
         */
        public int mode;

        public MagnifierOverlay(Context context, MagnifiersView view, int m) {
            super(context);
            mode = m;
            new Path();
            new Paint(Paint.ANTI_ALIAS_FLAG);
            owner = new WeakReference<>(view);
        }


        @Override
        public final void onDraw(Canvas canvas) {
            if (null == this.owner || null == this.owner.get() || null == this.owner.get().drawCallback) {
                return;
            }

            RetouchActivity activity = (RetouchActivity) this.owner.get().drawCallback;
            MagnifierState state = MagnifierState.instance;
            if (state.magnifierCenter != null && state.touchPoint != null) {
                canvas.save();
                // 放大倍数限制在 [1, 8]
                float scale = Math.min(Math.max(1.0F, activity.canvasScale + 0.25F), 8.0F);
                // Scaling about the magnifier centre keeps that point fixed on screen.
                canvas.scale(scale, scale, state.magnifierCenter[0], state.magnifierCenter[1]);
                // 把触摸点移到放大镜中心
                canvas.translate(state.magnifierCenter[0] - MagnifierState.instance.touchPoint[0],
                        state.magnifierCenter[1] - MagnifierState.instance.touchPoint[1]);
                if (mode == 0) {
                    RemovalPanelControl panel = activity.removalPanel;
                    // An active removal panel takes priority; otherwise the activity's colour mask
                    // view draws itself into the zoomed canvas.
                    if (panel != null && panel.isActive()) {
                        panel.drawBrushMask(canvas);
                    } else {
                        activity.colorMaskView.draw(canvas);
                    }
                } else if (mode == 1) {
                    RemovalPanelControl panel = activity.removalPanel;
                    if (panel != null) {
                        panel.drawMaskOverlay(canvas);
                    }
                }
                // Paired with save() above, so the zoom and shift do not leak into later drawing
                // on this canvas.
                canvas.restore();
            }
        }


    }

    /**
     * Declares no methods; it only marks the object that the overlays cast back to the activity.
     */
    public interface DrawMagnifierCallback {
    }
}
