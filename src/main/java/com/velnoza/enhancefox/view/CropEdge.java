/*
 * Draws a dark overlay with a four-cornered clear window and lets the user drag any corner to
 * reshape it. A touch down picks the corner nearest the finger if it lies within 36dp. Moves then
 * reposition only that corner, clamped to the minX to maxY bounds set by the owner, and each move
 * is reported to the touch callback. getResultPos turns the corners from view pixels into
 * fractions of the image area, using scaleX and scaleY as the share of the view that the centred
 * image fills.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.util.AppUtils;
import app.util3.GeometryUtil;

import com.velnoza.enhancefox.activity.album.CropEdgeDragListener;

public class CropEdge extends View {
    public Paint borderPaint, handlePaint, handleStrokePaint, clearPaint;
    public PointF pointOne = new PointF(),
            pointThree = new PointF(),
            pointTwo = new PointF(),
            pointFour = new PointF();
    /**
     * 0 means no corner is held; 1 to 4 stand for pointOne to pointFour.
     */
    public int selectedPoint;
    public float[] resultPos = new float[8];;
    public int viewWidth, viewHeight;
    public float scaleX, scaleY;
    /**
     * Bounds used by clampPoint; they start at zero, so the owner must set them before a drag or
     * the held corner is pinned to the origin.
     */
    public int minX, minY, maxX, maxY;
    public TouchCallback touchCallBack;

    public CropEdge(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        // Two density-independent pixels rounded to whole pixels, e.g. density 3 gives 6.5, cast
        // down to 6.
        borderPaint.setStrokeWidth((int)(getContext().getResources().getDisplayMetrics().density * 2 + 0.5f));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        handlePaint = new Paint();
        handlePaint.setColor(Color.WHITE);
        handlePaint.setAntiAlias(true);

        handleStrokePaint = new Paint();
        handleStrokePaint.setAntiAlias(true);
        handleStrokePaint.setStyle(Paint.Style.STROKE);
        handleStrokePaint.setStrokeWidth(1);
        handleStrokePaint.setColor(Color.parseColor("#edf0f6"));

        clearPaint = new Paint();
        // Drawing into a software layer lets the CLEAR path erase the overlay already painted by
        // this view instead of painting an opaque shape.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#B3000000"));
        // Corners go one, two, four, three around the outline, so one faces four and two faces
        // three; a different order would draw a crossed shape.
        Path clearAreaPath = new Path();
        clearAreaPath.moveTo(pointOne.x, pointOne.y);
        clearAreaPath.lineTo(pointTwo.x, pointTwo.y);
        clearAreaPath.lineTo(pointFour.x, pointFour.y);
        clearAreaPath.lineTo(pointThree.x, pointThree.y);
        clearAreaPath.close();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(clearAreaPath, clearPaint);

        // The border is drawn after the clear so it stays visible along the window edge.
        canvas.drawPath(clearAreaPath, borderPaint);

        // Each handle is a 20px filled circle with a light 1px ring, drawn last so it covers the
        // border.
        canvas.drawCircle(pointOne.x, pointOne.y, 20, handlePaint);
        canvas.drawCircle(pointOne.x, pointOne.y, 20, handleStrokePaint);

        canvas.drawCircle(pointTwo.x, pointTwo.y, 20, handlePaint);
        canvas.drawCircle(pointTwo.x, pointTwo.y, 20, handleStrokePaint);

        canvas.drawCircle(pointThree.x, pointThree.y, 20, handlePaint);
        canvas.drawCircle(pointThree.x, pointThree.y, 20, handleStrokePaint);

        canvas.drawCircle(pointFour.x, pointFour.y, 20, handlePaint);
        canvas.drawCircle(pointFour.x, pointFour.y, 20, handleStrokePaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the spec sizes, which getResultPos uses as the full view size.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    public float[] getResultPos() {
        float[] resultPos = new float[8];
        // The array holds x, y pairs for one, two, three and four in that order. Each value has
        // the centred image offset removed and is then divided by the image's on-screen size. With
        // viewWidth 1000 and scaleX 0.8 the image spans 100 to 900, so x = 500 gives (500 - 100) /
        // 800 = 0.5.
        resultPos[0] = (pointOne.x - (1.0f - scaleX) * viewWidth / 2.0f) / (viewWidth * scaleX);
        resultPos[1] = (pointOne.y - (1.0f - scaleY) * viewHeight / 2.0f) / (viewHeight * scaleY);

        resultPos[2] = (pointTwo.x - (1.0f - scaleX) * viewWidth / 2.0f) / (viewWidth * scaleX);
        resultPos[3] = (pointTwo.y - (1.0f - scaleY) * viewHeight / 2.0f) / (viewHeight * scaleY);

        resultPos[4] = (pointThree.x - (1.0f - scaleX) * viewWidth / 2.0f) / (viewWidth * scaleX);
        resultPos[5] = (pointThree.y - (1.0f - scaleY) * viewHeight / 2.0f) / (viewHeight * scaleY);

        resultPos[6] = (pointFour.x - (1.0f - scaleX) * viewWidth / 2.0f) / (viewWidth * scaleX);
        resultPos[7] = (pointFour.y - (1.0f - scaleY) * viewHeight / 2.0f) / (viewHeight * scaleY);

        return resultPos;
    }

    public void setOnTouchCallBack(TouchCallback touchCallBack) {
        this.touchCallBack = touchCallBack;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX(),y = event.getY();
                PointF f1 = pointOne,
                        f2 = pointTwo,
                        f3 = pointThree,
                        f4 = pointFour;
                // 36dp grab radius rounded to pixels; if a touch is farther than this from every
                // corner, nothing is selected and later moves change no point.
                final int pointRadius = (int) (getContext().getResources().getDisplayMetrics().density * 36 + 0.5f);
                float minDistance = Float.POSITIVE_INFINITY, distance;
                // Strict less-than keeps the lower-numbered corner when two are equally close.
                int index = 0;
                distance = GeometryUtil.distance(x, y, f1.x, f1.y);
                if (distance < minDistance) {
                    minDistance = distance;
                    index = 1;
                }

                distance = GeometryUtil.distance(x, y, f2.x, f2.y);
                if (distance < minDistance) {
                    minDistance = distance;
                    index = 2;
                }

                distance = GeometryUtil.distance(x, y, f3.x, f3.y);
                if (distance < minDistance) {
                    minDistance = distance;
                    index = 3;
                }

                distance = GeometryUtil.distance(x, y, f4.x, f4.y);
                if (distance < minDistance) {
                    minDistance = distance;
                    index = 4;
                }

                // At density 2 the radius is 72px: a touch 50px from pointTwo selects 2, while a
                // touch 80px from every corner leaves 0.
                if (minDistance <= pointRadius) {
                    selectedPoint = index;
                } else {
                    selectedPoint = 0;
                }

                Log.d("msg1", "onTouchEvent: " + AppUtils.anchorName(selectedPoint));
                break;
            case MotionEvent.ACTION_UP:
                // Lifting hides the magnifier on the listener's activity, which requires the
                // callback to be a CropEdgeDragListener that has been set.
                CropEdgeDragListener listener = (CropEdgeDragListener) touchCallBack;
                listener.activity.binding.magnifyView.setVisibility(View.INVISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                // The stored point is clamped, but onTouchMove receives the raw event, whose
                // coordinates may lie outside the bounds.
                if (selectedPoint == 1) {
                    pointOne.x = event.getX();
                    pointOne.y = event.getY();
                    clampPoint(pointOne);
                    if (touchCallBack != null) {
                        ((CropEdgeDragListener) touchCallBack).onTouchMove(event);
                    }
                } else if (selectedPoint == 2) {
                    pointTwo.x = event.getX();
                    pointTwo.y = event.getY();
                    clampPoint(pointTwo);
                    if (touchCallBack != null) {
                        ((CropEdgeDragListener) touchCallBack).onTouchMove(event);
                    }
                } else if (selectedPoint == 3) {
                    pointThree.x = event.getX();
                    pointThree.y = event.getY();
                    clampPoint(pointThree);
                    if (touchCallBack != null) {
                        ((CropEdgeDragListener) touchCallBack).onTouchMove(event);
                    }
                } else if (selectedPoint == 4) {
                    pointFour.x = event.getX();
                    pointFour.y = event.getY();
                    clampPoint(pointFour);
                    if (touchCallBack != null) {
                        ((CropEdgeDragListener) touchCallBack).onTouchMove(event);
                    }
                }
                // Redraws on every move, even when no corner is held.
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Each axis is pulled into its range on its own; min checks run first, so if a min exceeds its
     * max the max wins.
     */
    public final void clampPoint(PointF point) {
        if (point.x < minX) {
            point.x = minX;
        }
        if (point.x > maxX) {
            point.x = maxX;
        }
        if (point.y < minY) {
            point.y = minY;
        }
        if (point.y > maxY) {
            point.y = maxY;
        }
    }

    /**
     * Told of each drag move after the held corner has been updated and clamped.
     */
    public interface TouchCallback {
        void onTouchMove(MotionEvent event);
    }
}
