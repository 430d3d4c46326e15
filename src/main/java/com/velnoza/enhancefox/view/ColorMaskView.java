/*
 * Draws mask strokes over an image and keeps them as lists of TouchPoints, each list one stroke
 * whose first point fixes its width and edit type. addPoint appends points and starts a new stroke
 * after setPendingPoint or setRadius; rebuildPaths turns every stroke into a Path at the same
 * index. onDraw paints the strokes in order: type 4 erases what lies beneath, type 1 is filled (or
 * dashed while the newest stroke is drawn), type 3 uses maskColor. An overlay bitmap from
 * setOverlay is stretched over the view, and finishErase bakes the last eraser stroke into a copy
 * of it that goes to a background task with a new temp path.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.bean.TouchPoint;

import java.util.ArrayList;
import java.util.List;

import app.dispatch3.TaskDispatcher;
import app.util3.BitmapUtil;
import app.util3.FileUtil;
import util.ThreadUtil;
import display.ScreenUtils;

public class ColorMaskView extends View {
    /**
     * Stroke width of the dashed outline shown while a type 1 stroke is in progress.
     */
    public static final int DASH_WIDTH = ScreenUtils.dpToPx(3);

    public int viewWidth;
    public int viewHeight;

    public int strokeColor = 0xFF007CFF;
    public int maskColor = 0xFFFF1054;

    /**
     * The stroke that addPoint extends; it becomes a fresh list whenever a pending point starts a
     * new stroke.
     */
    public ArrayList<TouchPoint> currentStroke = null;
    /**
     * Every stroke in drawing order; paths holds one Path per entry at the same index.
     */
    public ArrayList<List<TouchPoint>> strokes = new ArrayList<>(100);

    public Paint outlinePaint = new Paint();

    public ArrayList<Path> paths = new ArrayList<>();

    public Paint drawPaint = new Paint();
    /**
     * DST_OUT clears the destination under the path, which is how type 4 strokes erase.
     */
    public PorterDuffXfermode eraseXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    public DashPathEffect dashEffect = new DashPathEffect(new float[]{40, 20}, 0);
    public float radius = 160;
    /**
     * Width given to new points, radius times scale; setRadius and setScale keep it in step.
     */
    public float strokeWidth = 160;
    public float scale = 1;
    public int editType = 0;
    public int lastEditType = 0;
    public PointF currentPoint;

    public Bitmap overlayBitmap;
    public String overlayPath;
    public String previousOverlayPath;
    /**
     * When set, the next addPoint begins a new stroke with this point first.
     */
    public PointF pendingPoint;

    public Matrix overlayMatrix;

    /**
     * True during an eraser stroke against the overlay; onDraw then draws the overlay under the
     * last path instead of above everything.
     */
    public boolean overlayExpired = false;

    /**
     * 是否正在触摸
     */
    public boolean touching;

    public ColorMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setAntiAlias(true);
        drawPaint.setDither(true);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);

        outlinePaint.setColor(0xFFFFFFFF);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setDither(true);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Only the eraser type (4) sets overlayExpired; any other type clears it, so the overlay goes
     * back on top of the strokes.
     */
    public final void setPendingPoint(PointF pendingPoint) {
        // 4 为橡皮擦
        if (editType == 4) {
            overlayExpired = true;
        } else {
            overlayExpired = false;
        }
        this.pendingPoint = pendingPoint;
    }

    public final void clearAll() {
        strokes.clear();
        BitmapUtil.recycleBitmap(overlayBitmap);
        overlayBitmap = null;
        rebuildPaths();
        invalidate();
    }

    public final void reset() {
        clearAll();
    }

    // A brush-size change mid-stroke starts the next stroke at this point.
    public final void moveTo(PointF point) {
        setPendingPoint(point);
    }

    public final void addPoint(PointF point) {
        // A pending point opens a new stroke at the current width and type, and the new point
        // follows it.
        if (pendingPoint != null) {
            currentStroke = new ArrayList<>(100);
            currentStroke.add(new TouchPoint(pendingPoint, this.strokeWidth, editType));
            strokes.add(currentStroke);
            pendingPoint = null;
        }
        // With no open stroke and nothing pending, a stroke is started from this point.
        if (currentStroke == null) {
            currentStroke = new ArrayList<>(100);
            strokes.add(currentStroke);
        }
        currentPoint = point;
        currentStroke.add(new TouchPoint(point, this.strokeWidth, editType));
        // All paths are rebuilt on every point, so the cost grows with the total number of points.
        rebuildPaths();
        invalidate();
    }

    /**
     * 更新橡皮擦
     */
    public final void finishErase(){
        pendingPoint = null;
        currentPoint = null;
        // Runs only after an eraser stroke begun through setPendingPoint; the flag is cleared
        // first, so the early returns below still put the overlay back on top.
        if (editType == 4 && overlayExpired) {
            overlayExpired = false;
            if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                if (strokes.size()==0) return;
                List<TouchPoint> lastStroke = strokes.get(strokes.size()-1);
                // The bake happens only when the last stroke's first point is an eraser point.
                if (lastStroke.get(0).editType == 4) {
                    // The eraser goes into a mutable copy; the old overlay is recycled and
                    // replaced by the copy.
                    Bitmap canvasBitmap = overlayBitmap.copy(overlayBitmap.getConfig(), true);
                    BitmapUtil.recycleBitmap(overlayBitmap);
                    Canvas imgCanvas = new Canvas(canvasBitmap);
                    // Maps view coordinates to bitmap pixels; a 540 px wide view over a 1080 px
                    // overlay doubles every path coordinate and the stroke width.
                    imgCanvas.scale(1.0f*canvasBitmap.getWidth()/getWidth(), 1.0f*canvasBitmap.getHeight()/getHeight());

                    Path currentStrokePath = paths.get(paths.size() - 1);
                    // Uses drawPaint as the last onDraw left it: its final loop iteration set
                    // DST_OUT and this same stroke's width, so an onDraw has to run after the
                    // stroke's points are added.
                    imgCanvas.drawPath(currentStrokePath, drawPaint);

                    // The old file path is kept in previousOverlayPath, and the new bitmap is
                    // handed to a background task under a fresh temp path.
                    previousOverlayPath = overlayPath;
                    overlayPath = FileUtil.newTempFilePath();
                    ThreadUtil.execute(new TaskDispatcher(this, canvasBitmap, 4));
                    overlayBitmap = canvasBitmap;
                }
            }
        }
    }

    /**
     * Synchronized with onDraw, so a frame never reads a half-built path list.
     */
    public final synchronized void rebuildPaths() {
        System.currentTimeMillis();
        if (paths == null) {
            paths = new ArrayList<>();
        }
        paths.clear();
        for (int i = 0; i < strokes.size(); i++) {
            List<TouchPoint> stroke = strokes.get(i);
            // Empty strokes get an empty Path to keep indexes aligned with strokes.
            if (stroke == null || stroke.size() == 0) {
                paths.add(new Path());
                continue;
            }
            // A lone point gets a second one 1 px down and right so the round cap draws a dot;
            // this adds to the stored stroke itself.
            if (stroke.size() == 1) {
                PointF last = stroke.get(0).p;
                stroke.add(new TouchPoint(new PointF(last.x + 1, last.y + 1), stroke.get(0).radius, stroke.get(0).editType));
            }

            Path path = new Path();
            path.moveTo(stroke.get(0).p.x, stroke.get(0).p.y);
            for (int j = 1; j < stroke.size(); j++) {
                PointF point = stroke.get(j).p;
                path.lineTo(point.x, point.y);
            }
            paths.add(path);
        }
        System.currentTimeMillis();
    }

    /**
     * Copies the outer list but shares each stroke list with the caller; currentStroke is left as
     * it is.
     */
    public final void setStrokes(List<List<TouchPoint>> strokes) {
        this.strokes.clear();
        if (strokes != null) {
            this.strokes.addAll(strokes);
        }
        rebuildPaths();
        invalidate();
    }

    public final void resetTransform() {
        // Calls this class's setScale, which also resets strokeWidth to radius, then clears the
        // view translation.
        this.setScale(1);
        this.setTranslationX(0);
        this.setTranslationY(0);
    }


    public final void setOverlay(String path, String previousPath) {
        // A null path recycles the overlay, and the isRecycled checks in onDraw then skip it.
        if (path == null) {
            BitmapUtil.recycleBitmap(overlayBitmap);
            this.previousOverlayPath = previousPath;
            this.overlayPath = path;
            invalidate();
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // If the file does not decode, the current overlay and paths stay as they are.
        if (bitmap == null) {
            Log.d("DrawMaskView", "updateOverlay: 解析出来图像为空"+path);
            return;
        }
        BitmapUtil.recycleBitmap(overlayBitmap);
        // Keeps a mutable bitmap; an immutable decode is copied and the original recycled.
        if (bitmap.isMutable()) {
            overlayBitmap = bitmap;
        } else {
            overlayBitmap = bitmap.copy(bitmap.getConfig(), true);
            BitmapUtil.recycleBitmap(bitmap);
        }
        this.previousOverlayPath = previousPath;
        this.overlayPath = path;
        invalidate();
    }


    @Override
    public final synchronized void onDraw(Canvas canvas) {
        Canvas mapCanvas = canvas;
        mapCanvas.save();
        // Clips to the size recorded in onSizeChanged.
        mapCanvas.clipRect(0, 0, viewWidth, viewHeight);
        drawPaint.setColor(strokeColor);
        drawPaint.setStrokeWidth(strokeWidth);
        Log.d("DrawMaskView", "onDraw: "+radius+"  "+strokeWidth+"  "+scale);
        for (int i = 0; i < strokes.size(); i++) {
            List<TouchPoint> stroke = strokes.get(i);
            if (stroke == null || stroke.size() == 0) {
                continue;
            }
            // The paint is reset for each stroke and takes its width from the stroke's first
            // point, so a stroke keeps the width it was drawn with after the brush changes.
            float strokeWidth = stroke.get(0).radius;
            drawPaint.setStrokeWidth(strokeWidth);
            drawPaint.setPathEffect(null);
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setXfermode(null);
            drawPaint.setColor(strokeColor);
            if (stroke.get(0).editType == 4) {
                drawPaint.setXfermode(eraseXfermode);
            } else if (stroke.get(0).editType == 1) {
                // For type 1, the newest stroke shows as a dashed outline while the finger is
                // down; every other type 1 stroke is filled as a closed shape.
                if (touching && i == strokes.size() - 1) {
                    drawPaint.setStrokeWidth(DASH_WIDTH);
                    drawPaint.setPathEffect(dashEffect);
                } else {
                    drawPaint.setStyle(Paint.Style.FILL);
                }
            } else if (stroke.get(0).editType == 3) {
                drawPaint.setColor(maskColor);
            }
            // Skips strokes that have no path yet from rebuildPaths.
            if (i < paths.size()) {
                // During an eraser stroke the overlay is drawn just before the last path, so the
                // erase cuts through the overlay and the earlier strokes alike.
                if (i == paths.size() - 1 && overlayExpired) {
                    if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                        overlayMatrix = new Matrix();
                        overlayMatrix.setScale(1.0f*getWidth()/overlayBitmap.getWidth(), 1.0f*getHeight()/overlayBitmap.getHeight());
                        mapCanvas.drawBitmap(overlayBitmap, overlayMatrix, null);
                    }
                }
                Path path = paths.get(i);
                mapCanvas.drawPath(path, drawPaint);
            }

        }

        // Otherwise the overlay sits above all strokes, stretched to the view.
        if (!overlayExpired && overlayBitmap != null && !overlayBitmap.isRecycled()) {
            overlayMatrix = new Matrix();
            overlayMatrix.setScale(1.0f*getWidth()/overlayBitmap.getWidth(), 1.0f*getHeight()/overlayBitmap.getHeight());
            mapCanvas.drawBitmap(overlayBitmap, overlayMatrix, null);
        }

        mapCanvas.restore();

    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public void setEditType(int editType) {
        // lastEditType changes only on a real switch, so it holds the type in use before the
        // current one.
        if (this.editType == editType) return;
        this.lastEditType = this.editType;
        this.editType = editType;
    }

    public void setRadius(float radius){
        // Mid-stroke, the current point is queued so the next addPoint starts a new stroke at the
        // new width.
        if (currentPoint != null) {
            pendingPoint = currentPoint;
        }
        this.radius = radius;
        if (this.radius <=1){
            this.radius = 1;
        }
        // Example: radius 40 at scale 2 gives strokeWidth 80; the radius is clamped to at least 1
        // first.
        strokeWidth = this.radius * scale;
    }
    public void setScale(float scale){
        this.scale = scale;
        strokeWidth = this.radius * scale;
    }

    public int getEditType() {
        return editType;
    }

    public int getLastEditType() {
        return lastEditType;
    }

    public void setOverlayExpired(boolean overlayExpired) {
        this.overlayExpired = overlayExpired;
    }

    public void setTouching(boolean touching) {
        this.touching = touching;
    }
}
