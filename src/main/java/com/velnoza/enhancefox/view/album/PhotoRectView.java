/*
 * Draws dashed white outlines over an image, one for each detected region. setResultList turns
 * each PhotoCutResult's normalized corners into a closed Path scaled to the view's current size,
 * then invalidates. onDraw strokes every stored path with the single shared paint, and clearPaths
 * empties the list and redraws. Scaling reads getWidth and getHeight, so results must be set after
 * layout; before that every corner lands at (0, 0).
 */
package com.velnoza.enhancefox.view.album;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import util.ScreenUtils;

import com.velnoza.enhancefox.bean.album.PhotoCutResult;

import java.util.ArrayList;
import java.util.List;

public class PhotoRectView extends View {

    /**
     * Raw list that only ever receives Path objects, which is why onDraw casts each element back
     * to Path.
     */
    public ArrayList paths = new ArrayList();


    public PhotoRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initPaint();
    }


    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 3dp wide; the dash pattern below draws 20px, skips 20px, and starts at
        // phase 0.
        paint.setStrokeWidth(ScreenUtils.dpToPx(3.0f));
        paint.setColor(Color.WHITE);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{20, 20}, 0);
        paint.setPathEffect(dashPathEffect);
    }

    public List<PhotoCutResult> resultList;
    public Paint paint;

    public final void clearPaths() {
        paths.clear();
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (paths.size() > 0) {
            for (Object pathObj : paths) {
                Path path = (Path) pathObj;
                canvas.drawPath(path, paint);
            }
        }
    }


    /**
     * A null or empty list keeps the previous paths and skips the redraw. Each points array is
     * read as four x,y pairs and needs at least eight entries. On a 1000x800 view, points[0]=0.5
     * and points[1]=0.25 put the first corner at (500, 200).
     */
    public void setResultList(List<PhotoCutResult> resultList) {
        this.resultList = resultList;
        if (resultList != null && resultList.size() > 0) {
            paths.clear();
            for (PhotoCutResult result : resultList) {
                if (result.points != null) {
                    // closed quadrilateral from normalized corner coordinates
                    Path path = new Path();
                    path.moveTo(result.points[0] * getWidth(), result.points[1] * getHeight());
                    path.lineTo(result.points[2] * getWidth(), result.points[3] * getHeight());
                    path.lineTo(result.points[4] * getWidth(), result.points[5] * getHeight());
                    path.lineTo(result.points[6] * getWidth(), result.points[7] * getHeight());
                    // Returning to the first corner closes the quadrilateral outline.
                    path.lineTo(result.points[0] * getWidth(), result.points[1] * getHeight());
                    paths.add(path);
                }
            }
            invalidate();
        }
    }
}
