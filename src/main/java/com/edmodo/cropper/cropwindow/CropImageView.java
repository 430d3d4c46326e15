package com.edmodo.cropper.cropwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import crop.CropHandle;
import edge.Edge;

/**
 * The app's crop view: shows a bitmap (usually a blank board the size of the picture) and a crop
 * window over it, kept in the four {@link Edge} coordinates in view pixels. Dragging a corner or a
 * side moves those edges (keeping the aspect ratio when it is fixed), dragging inside the window
 * moves it, dragging outside it or pinching is passed to the host through {@link #listener},
 * which also hears where the corners are after every change.
 */
public class CropImageView extends ImageView {

    /** What the host hears about the crop window and the gestures on it. */
    public interface CropWindowListener {
        /** A gesture ended. */
        void onGestureEnd();

        /** The user moved or resized the crop window. */
        void onCropWindowAdjusted();

        /** A one-finger drag outside the crop window moved by (dx, dy) view pixels. */
        void onDragOutside(float dx, float dy);

        /** The crop window's corners are now at (left, top) and (right, bottom). */
        void onCornersChanged(float left, float top, float right, float bottom);

        /** A drag of the given handle was released. */
        void onHandleReleased(CropHandle handle);

        /** A pinch scaled by scaleFactor about focus. */
        void onPinch(float scaleFactor, PointF focus);
    }

    public static final int GUIDELINES_OFF = 0;
    public static final int GUIDELINES_ON_TOUCH = 1;
    public static final int GUIDELINES_ON = 2;

    private static final int MODE_IDLE = 0;
    private static final int MODE_HANDLE = 1;
    private static final int MODE_DRAG = 2;
    private static final int MODE_PINCH = 3;

    /** The host's listener; may be null. */
    public CropWindowListener listener;
    /** Whether the crop window keeps the aspect ratio aspectX : aspectY. */
    public boolean fixAspectRatio;

    private int guidelines = GUIDELINES_ON_TOUCH;
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean needRefreshCropWindow = true;
    private boolean windowSet;
    private int mode = MODE_IDLE;
    private CropHandle pressedHandle;
    private float lastX;
    private float lastY;

    private final float handleRadius;
    private final float snapRadius;
    private final float cornerLength;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final ScaleGestureDetector scaleDetector;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = dp(24);
        snapRadius = dp(3);
        cornerLength = dp(20);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(dp(1.5f));
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStrokeWidth(dp(1));
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(dp(3));
        shadePaint.setColor(0xB0000000);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (listener != null) {
                    listener.onPinch(detector.getScaleFactor(), new PointF(detector.getFocusX(), detector.getFocusY()));
                }
                return true;
            }
        });
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** When true, the next layout resets the crop window to the picture (once). */
    public void setNeedRefreshCropWindow(boolean needRefresh) {
        this.needRefreshCropWindow = needRefresh;
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixAspectRatio = fixed;
        invalidate();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        if (aspectX > 0 && aspectY > 0) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
        }
    }

    /** Takes the ratio width : height and makes the window the largest such rect, centred. */
    public void fitAspectRatio(int width, int height) {
        setAspectRatio(width, height);
        initCropWindow(getBitmapRect(), true);
    }

    /** 0 while no gesture is going on. */
    public int getCurrentMode() {
        return mode;
    }

    /** The rect the bitmap is drawn in, in view pixels (the view's bounds without a bitmap). */
    public RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        float left = values[Matrix.MTRANS_X];
        float top = values[Matrix.MTRANS_Y];
        float right = left + drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        float bottom = top + drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        return new RectF(Math.max(0, left), Math.max(0, top), Math.min(getWidth(), right), Math.min(getHeight(), bottom));
    }

    public RectF getCroppedRect() {
        return new RectF(Edge.LEFT.getCoordinate(), Edge.TOP.getCoordinate(),
                Edge.RIGHT.getCoordinate(), Edge.BOTTOM.getCoordinate());
    }

    public void setCroppedRect(RectF rect) {
        if (rect == null) {
            return;
        }
        Edge.LEFT.setCoordinate(rect.left);
        Edge.TOP.setCoordinate(rect.top);
        Edge.RIGHT.setCoordinate(rect.right);
        Edge.BOTTOM.setCoordinate(rect.bottom);
        windowSet = true;
        windowChanged();
    }

    /** Puts the window at the point {@code fraction} (0 to 1) of the way from start to end. */
    public void updateRect(float fraction, RectF start, RectF end) {
        Edge.LEFT.setCoordinate(start.left + (end.left - start.left) * fraction);
        Edge.TOP.setCoordinate(start.top + (end.top - start.top) * fraction);
        Edge.RIGHT.setCoordinate(start.right + (end.right - start.right) * fraction);
        Edge.BOTTOM.setCoordinate(start.bottom + (end.bottom - start.bottom) * fraction);
        windowSet = true;
        windowChanged();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (needRefreshCropWindow || !windowSet) {
            needRefreshCropWindow = false;
            initCropWindow(getBitmapRect(), fixAspectRatio);
        }
    }

    /** The whole picture, or with a fixed ratio the largest rect of that ratio centred in it. */
    private void initCropWindow(RectF area, boolean fixed) {
        float left = area.left;
        float top = area.top;
        float right = area.right;
        float bottom = area.bottom;
        if (fixed && area.width() > 0 && area.height() > 0) {
            float ratio = aspectX / (float) aspectY;
            if (area.width() / area.height() > ratio) {
                float width = area.height() * ratio;
                left = area.centerX() - width / 2;
                right = area.centerX() + width / 2;
            } else {
                float height = area.width() / ratio;
                top = area.centerY() - height / 2;
                bottom = area.centerY() + height / 2;
            }
        }
        Edge.LEFT.setCoordinate(left);
        Edge.TOP.setCoordinate(top);
        Edge.RIGHT.setCoordinate(right);
        Edge.BOTTOM.setCoordinate(bottom);
        windowSet = true;
        windowChanged();
    }

    private void windowChanged() {
        if (listener != null) {
            listener.onCornersChanged(Edge.LEFT.getCoordinate(), Edge.TOP.getCoordinate(), Edge.RIGHT.getCoordinate(), Edge.BOTTOM.getCoordinate());
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedHandle = handleAt(x, y);
                mode = pressedHandle != null ? MODE_HANDLE : MODE_DRAG;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                pressedHandle = null;
                mode = MODE_PINCH;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_HANDLE && pressedHandle != null) {
                    RectF area = getBitmapRect();
                    if (fixAspectRatio && pressedHandle != CropHandle.CENTER) {
                        pressedHandle.adjuster.adjust(x, y, aspectX / (float) aspectY, area, snapRadius);
                    } else {
                        pressedHandle.adjuster.adjustEdges(x, y, area, snapRadius);
                    }
                    windowChanged();
                } else if (mode == MODE_DRAG && listener != null) {
                    listener.onDragOutside(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                CropHandle released = pressedHandle;
                int endedMode = mode;
                pressedHandle = null;
                mode = MODE_IDLE;
                invalidate();
                if (listener != null) {
                    if (endedMode == MODE_HANDLE) {
                        listener.onCropWindowAdjusted();
                        listener.onHandleReleased(released);
                    }
                    listener.onGestureEnd();
                }
                return true;
            default:
                return true;
        }
    }

    /** The corner, then the side, then the inside of the window under (x, y); null when none. */
    private CropHandle handleAt(float x, float y) {
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        boolean nearLeft = Math.abs(x - left) <= handleRadius;
        boolean nearRight = Math.abs(x - right) <= handleRadius;
        boolean nearTop = Math.abs(y - top) <= handleRadius;
        boolean nearBottom = Math.abs(y - bottom) <= handleRadius;
        boolean withinX = x > left && x < right;
        boolean withinY = y > top && y < bottom;
        if (nearLeft && nearTop) {
            return CropHandle.TOP_LEFT;
        } else if (nearRight && nearTop) {
            return CropHandle.TOP_RIGHT;
        } else if (nearLeft && nearBottom) {
            return CropHandle.BOTTOM_LEFT;
        } else if (nearRight && nearBottom) {
            return CropHandle.BOTTOM_RIGHT;
        } else if (nearLeft && withinY) {
            return CropHandle.LEFT;
        } else if (nearRight && withinY) {
            return CropHandle.RIGHT;
        } else if (nearTop && withinX) {
            return CropHandle.TOP;
        } else if (nearBottom && withinX) {
            return CropHandle.BOTTOM;
        } else if (withinX && withinY) {
            return CropHandle.CENTER;
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!windowSet) {
            return;
        }
        RectF area = getBitmapRect();
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // Shade the picture outside the window.
        canvas.drawRect(area.left, area.top, area.right, top, shadePaint);
        canvas.drawRect(area.left, bottom, area.right, area.bottom, shadePaint);
        canvas.drawRect(area.left, top, left, bottom, shadePaint);
        canvas.drawRect(right, top, area.right, bottom, shadePaint);
        if (guidelines == GUIDELINES_ON || (guidelines == GUIDELINES_ON_TOUCH && mode == MODE_HANDLE)) {
            float thirdWidth = (right - left) / 3;
            float thirdHeight = (bottom - top) / 3;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(left + thirdWidth * i, top, left + thirdWidth * i, bottom, guidelinePaint);
                canvas.drawLine(left, top + thirdHeight * i, right, top + thirdHeight * i, guidelinePaint);
            }
        }
        canvas.drawRect(left, top, right, bottom, borderPaint);
        float length = Math.min(cornerLength, Math.min(right - left, bottom - top) / 2);
        canvas.drawLine(left, top, left + length, top, cornerPaint);
        canvas.drawLine(left, top, left, top + length, cornerPaint);
        canvas.drawLine(right, top, right - length, top, cornerPaint);
        canvas.drawLine(right, top, right, top + length, cornerPaint);
        canvas.drawLine(left, bottom, left + length, bottom, cornerPaint);
        canvas.drawLine(left, bottom, left, bottom - length, cornerPaint);
        canvas.drawLine(right, bottom, right - length, bottom, cornerPaint);
        canvas.drawLine(right, bottom, right, bottom - length, cornerPaint);
    }
}
