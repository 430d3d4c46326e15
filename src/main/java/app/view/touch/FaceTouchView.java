/*
 * Draws the detected faces over a pan-and-zoom surface and turns taps into face selection and
 * zooming. setFaces takes the face beans, maps their rects from original-bitmap pixels into
 * content space, and then either adds a FaceMeshView overlay with touch locked or animates the
 * faces in. onDraw outlines the faces and rebuilds the regions list, which holds a hit-test Region
 * and a target zoom scale for each face. When face selection is on, isPointInContent maps a tap
 * back through the surface transform. A hit either reports the face to the activity and zooms to
 * it, or crops a detect bitmap around the face. The shared state is faceInfos, regions, landmark
 * and the AppConfig.instance flags (selectingFace, drawLandmarks, touchDisabled), which gate touch
 * and drawing.
 */
package app.view.touch;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.bean.RegionBean;
import com.welnolix.perfectme.view.texture.EditTextureView;
import com.applovin.exoplayer2.a.x_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.face.task.AppConfig;
import app.listeners.FaceCallbackBase;
import faceview.FaceMeshView;
import faceview.FrameAnimUpdater;
import engine.ImageEngine;

public class FaceTouchView extends GlTouchView {
    public static final int DEFAULT_MODE = 0;
    /**
     * When true, autoSelectSingleFace animates to the face from the current zoom; when false, it
     * resets the zoom and then calls zoomToRegion.
     */
    public boolean fromBitmap;
    /**
     * Half-size of the detect crop, in view pixels. isPointInContent sets it to 0.75 × the region
     * width, so a region 200 px wide gives 150.
     */
    public int detectSize = 200;
    public Paint pointPaint;
    /**
     * Faces as drawn, with rects already in content space; the position of each entry is the index
     * used by regions, selectRegion and EditTextureView.selectedFaceIndex.
     */
    public List<FaceInfoBean> faceInfos;
    /**
     * Flat x,y pairs in view space, with margins included, as rescaled by setLandmark.
     */
    public int[] landmark;

    /**
     * Cleared while animateResetZoom runs, so onDraw skips the face outlines and the region
     * rebuild during that animation.
     */
    public boolean drawFaces = true;
    public ArrayList<RegionBean> regions;
    /**
     * Multiplier applied to each face rect when its outline is drawn: 0 collapses the outline to
     * the rect's centre and 1 draws it at full size.
     */
    public float expandRatio = 0f;
    public List<FaceInfoBean> faceInfoBeanList;
    /**
     * Crop used for detection, taken from the current bitmap (isPointInContent) or the original
     * bitmap (cropDetectBitmap); null after a failed crop.
     */
    public Bitmap detectBitmap;
    /**
     * Touch anchor: onTouchDown sets it to the view centre and onOneFingerMove sets it to the
     * finger, and each does so only while it is still null.
     */
    public Point downPoint;
    public FaceTouchCallback callback;
    public FaceCallbackBase activity;
    /**
     * Centre of the last detect crop, in bitmap pixels, created lazily by getDetectOnlineCenter.
     */
    public Point detectOnlineCenter;
    /**
     * Makes autoSelectSingleFace fire once; reset clears it so it can fire again.
     */
    public boolean faceSelected;
    /**
     * Set by animateFacesIn and cleared by reset; onDraw draws no outlines and builds no regions
     * while it is false.
     */
    public boolean showFaces;
    public Paint glowPaint;

    public FaceTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    @Override
    public boolean isPointInContent(float x, float y) {
        float[] posInBitmap = getPosInBitmap(x, y);
        if (AppConfig.instance.selectingFace) {
            if (regions != null) {
                for (int i = 0; i < regions.size(); i++) {
                    RegionBean region = regions.get(i);
                    // Region.contains takes ints, so the mapped point is truncated.
                    if (region != null && region.getRegion().contains((int) posInBitmap[0], (int) posInBitmap[1])) {
                        EditTextureView.selectedFaceIndex = i;
                        // No landmark data for this face, so a crop is prepared for detection
                        // instead of selecting the face directly.
                        if (faceInfos == null || faceInfos.size() <= i || faceInfos.get(i) == null
                                || faceInfos.get(i).getFaceInfos() == null) {
                            detectSize = (int) (region.getRectF().width() / 2 * 1.5f);
                            AppConfig.instance.drawLandmarks = false;

                            if (AppConfig.instance.detectEnabled || AppConfig.instance.selectingFace) {
                                // Converts content-area view pixels into bitmap pixels. For
                                // example, a bitmap 2000 px wide in a 1080 px view with marginX 40
                                // has a 1000 px content width, which gives a scale of 2.0.
                                float widthScale = ImageEngine.getInstance().getCurrentBitmap().getWidth()
                                        / (getWidth()
                                        - 2
                                        * baseSurface.marginX);
                                float heightScale = ImageEngine.getInstance().getCurrentBitmap().getHeight()
                                        / (getHeight() - 2 * baseSurface.marginY);
                                // The region centre is in view space: removing the margin,
                                // dividing by the content size and multiplying by the bitmap size
                                // gives bitmap pixels.
                                int viewX = (int) ((region.getRectF().centerX() - baseSurface.marginX) / (getWidth() - 2 * baseSurface.marginX) * ImageEngine.getInstance().getCurrentBitmap().getWidth());
                                int viewY = (int) ((region.getRectF().centerY() - baseSurface.marginY) / (getHeight() - 2 * baseSurface.marginY) * ImageEngine.getInstance().getCurrentBitmap().getHeight());
                                // The crop's top-left corner sits detectSize, converted to bitmap
                                // pixels, to the left of and above the centre, and is clamped at
                                // 0.
                                int x1 = Math.max((int) (viewX - detectSize * widthScale),
                                        0);
                                int y1 = Math.max((int) (viewY - detectSize * heightScale),
                                        0);

                                // Clamping to the bitmap size means a corner past the edge gives a
                                // width or height of 0 below, which the positive-size check then
                                // rejects.
                                x1 = Math.min(x1, ImageEngine.getInstance().getCurrentBitmap().getWidth());
                                y1 = Math.min(y1, ImageEngine.getInstance().getCurrentBitmap().getHeight());

                                // The crop side is 2.5 × detectSize divided by the current zoom.
                                // With detectSize 150 and scale 1 that is 375 view pixels; at
                                // scale 2 it is 187.
                                int detectViewWidth = (int) (detectSize * 2.5 / baseSurface.scale);
                                int detectViewHeight = detectViewWidth;
                                int width = (int) (ImageEngine.getInstance().getCurrentBitmap().getWidth() * detectViewWidth
                                        / (getWidth() - 2
                                        * baseSurface.marginX));
                                int height = (int) (ImageEngine.getInstance().getCurrentBitmap().getHeight() * detectViewHeight
                                        / (getHeight() - 2 * baseSurface.marginY));
                                // The crop is trimmed so it stays inside the bitmap, as
                                // Bitmap.createBitmap throws for an area outside the source.
                                if (width + x1 > ImageEngine.getInstance().getCurrentBitmap().getWidth()) {
                                    width = ImageEngine.getInstance().getCurrentBitmap().getWidth() - x1;
                                }
                                if (height + y1 > ImageEngine.getInstance().getCurrentBitmap().getHeight()) {
                                    height = ImageEngine.getInstance().getCurrentBitmap().getHeight() - y1;
                                }
                                if (width > 0 && height > 0) {

                                    // Stores the crop centre in bitmap pixels and redraws before
                                    // the crop is taken.
                                    getDetectOnlineCenter().set(width / 2 + x1,
                                            height / 2 + y1);
                                    invalidate();
                                    detectBitmap = Bitmap.createBitmap(
                                            ImageEngine.getInstance().getCurrentBitmap(),
                                            x1, y1, width, height);

                                }
                            }

                            // a cropped detect bitmap requires the activity to be set
                            if (getDetectBitmap() != null) {
                                Objects.requireNonNull(activity);
                            }
                        } else {
                            // The face has landmarks: it is reported to the activity and zoomed
                            // to. zoomToRegion always animates from scale 1, so the zoom is reset
                            // first.
                            activity.onFaceSelected(faceInfos.get(i));
                            baseSurface.resetZoom();
                            zoomToRegion(region);
                        }
                        // Both branches end selection mode. A tap that hits no region leaves
                        // selectingFace set and falls through to the return below.
                        activity.onSelectFinished();
                        AppConfig.instance.selectingFace = false;
                        invalidate();

                        return false;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final void onMultiTouchEnd() {

    }

    @Override
    public final void onTouchUp() {

    }

    @Override
    public final boolean onTouchDown() {
        // Without a prior touch point, the anchor defaults to the view centre.
        if (downPoint == null) {
            downPoint = new Point(getWidth() / 2, getHeight() / 2);
        }
        // Returning false refuses the gesture while touch is disabled.
        return !AppConfig.instance.touchDisabled;
    }

    @Override
    public final void onOneFingerMove(float x, float y) {
        // Records a starting point only when onTouchDown has not already set one; the move itself
        // just triggers a redraw.
        if (downPoint == null) {
            downPoint = new Point((int) x, (int) y);
        }

        invalidate();
    }

    @Override
    public final void onSecondPointerDown() {
        Log.e("touchPointerDown", "" + AppConfig.instance.selectingFace);
    }

    @Override
    public final void onBounceEnd() {
    }

    public Point getDetectOnlineCenter() {
        // Lazy creation, so callers can call set on the result without a null check.
        if (detectOnlineCenter == null) {
            setDetectOnlineCenter(new Point());
        }
        return detectOnlineCenter;
    }

    @Override
    public final boolean canZoom() {

        // Pinch zoom is disabled while a face is being chosen.
        return !AppConfig.instance.selectingFace;
    }

    /**
     * Maps the detect rect shown on screen back to original-bitmap pixels and crops that area. Any
     * exception, such as a zero-size crop, leaves detectBitmap null.
     */
    public final void cropDetectBitmap() {
        try {

            int bitmapWidth = ImageEngine.getInstance().getOriginalBitmap().getWidth();
            int bitmapHeight = ImageEngine.getInstance().getOriginalBitmap().getHeight();
            RectF detectRect = faceDetectView.getDetectRect();
            // The corners are stored as x,y pairs in the order top-left, top-right, bottom-left,
            // bottom-right; the width and height below are read from pairs 0/1, 2 and 5.
            float[] point = new float[8];
            point[0] = detectRect.left;
            point[1] = detectRect.top;
            point[2] = detectRect.right;
            point[3] = detectRect.top;
            point[4] = detectRect.left;
            point[5] = detectRect.bottom;
            point[6] = detectRect.right;
            point[7] = detectRect.bottom;

            // The inversion runs on a copy, so the surface's own transform is left unchanged.
            Matrix matrix = new Matrix(baseSurface.transformMatrix);
            matrix.invert(matrix);

            matrix.mapPoints(point);

            for (int i2 = 0; i2 < 4; i2++) {
                // Converts view space to bitmap pixels. With marginX 40, a 1080 px view and a 2000
                // px bitmap, x = 540 becomes (540 − 40) × 2000 / 1000 = 1000.
                point[i2 * 2] = (point[i2 * 2] - baseSurface.marginX) * bitmapWidth
                        / (getWidth() - 2 * baseSurface.marginX);
                point[i2 * 2 + 1] = (point[i2 * 2 + 1] - baseSurface.marginY) * bitmapHeight
                        / (getHeight() - 2 * baseSurface.marginY);

                // Each corner is clamped into [0, bitmap size], so a rect that spills off the
                // image is cut to the image.
                if (point[i2 * 2] < 0) {
                    point[i2 * 2] = 0;
                } else if (point[i2 * 2] > bitmapWidth) {
                    point[i2 * 2] = bitmapWidth;
                }

                if (point[i2 * 2 + 1] < 0) {
                    point[i2 * 2 + 1] = 0;
                } else if (point[i2 * 2 + 1] > bitmapHeight) {
                    point[i2 * 2 + 1] = bitmapHeight;
                }

            }

            // A rect that lies entirely off the image clamps to zero width or height, and
            // createBitmap then throws into the catch.
            int detectWidth = (int) (point[2] - point[0]);
            int detectHeight = (int) (point[5] - point[1]);

            getDetectOnlineCenter().set((int) point[0] + detectWidth / 2,
                    (int) point[1] + detectHeight / 2);
            detectBitmap = Bitmap.createBitmap(
                    ImageEngine.getInstance().getOriginalBitmap(),
                    (int) point[0], (int) point[1], detectWidth, detectHeight);

        } catch (Exception exception) {
            detectBitmap = null;
        }

    }

    /**
     * Only pan and zoom are undone here: the result is in view space with margins, not in bitmap
     * pixels.
     */
    public final float[] getPosInBitmap(float x, float y) {
        float[] result = new float[2];
        Matrix matrix = new Matrix();
        baseSurface.transformMatrix.invert(matrix);
        matrix.mapPoints(result, new float[]{x, y});
        androidx.appcompat.graphics.drawable.GeneralHelpers.appendAndLogError(new StringBuilder().append("getPosInBitmap: ").append(result[0])
                .append(" "), result[1], "GLBaseFaceTouchView");
        return result;
    }

    public void initPaints() {
        // A ViewGroup skips onDraw unless this flag is cleared, and this view hosts child views
        // through addView.
        setWillNotDraw(false);
        pointPaint = new Paint();
        pointPaint.setStrokeWidth(6);
        pointPaint.setColor(Color.parseColor("#ff6f96"));

        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setFilterBitmap(true);
        // White, partly transparent stroke with a shadow layer, used by drawFaceRect for the
        // selectable face outlines.
        glowPaint = new Paint();
        glowPaint.setColor(Color.WHITE);
        glowPaint.setStrokeWidth(5);
        glowPaint.setAlpha(200);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setAntiAlias(true);
        glowPaint.setShadowLayer(10, 2, 2, Color.parseColor("#818897"));
        setWillNotDraw(false);
    }

    public boolean canSelectFace() {
        // Outlines are drawn only when there are at least two faces and selection mode is on.
        return hasMultipleFaces() && AppConfig.instance.selectingFace;
    }

    public void autoSelectSingleFace() {
        // Runs on every onDraw, but it needs the RegionBean that onDraw assigns to the face, so it
        // can act at the earliest on the first frame that drew the faces.
        if (showFaces && faceInfos != null && faceInfos.size() == 1) {
            if (!faceSelected && faceInfos.get(0).getRegionBean() != null) {
                faceSelected = true;
                RegionBean regionBean = faceInfos.get(0).getRegionBean();
                if (this.fromBitmap) {
                    animateToRegion(regionBean);
                } else {
                    baseSurface.resetZoom();
                    zoomToRegion(regionBean);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (baseSurface != null) {
            canvas.translate(baseSurface.offsetX, baseSurface.offsetY);
            float scaleX, scaleY;
            scaleX = baseSurface.scale;
            scaleY = baseSurface.scale;
            canvas.scale(scaleX, scaleY, getWidth() / 2f, getHeight() / 2f);
            canvas.drawColor(Color.TRANSPARENT);
            if (AppConfig.instance.drawLandmarks) {
                if (landmark != null) {
                    for (int i2 = 0; i2 < landmark.length; i2 += 2) {
                        // Landmarks are stored in view space; the canvas transform above
                        // applies pan and zoom.
                        int x = landmark[i2];
                        int y = landmark[i2 + 1];
                        Log.e("GLBaseFaceTouchView", "drawFaces: " + x + " " + y + " ");
                        canvas.drawPoint(x, y, pointPaint);
                    }
                }

                // While landmarks are being shown, a delayed task is posted 500 ms after every
                // draw.
                postDelayed(new androidx.core.widget.b_2(this, 2), 500);
            }
            // With no faces, faces hidden or drawFaces off, regions keeps its last contents.
            if (faceInfos == null || faceInfos.size() <= 0 || !showFaces || !drawFaces) {
            } else {
                int layerId = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
                // Regions are rebuilt every frame. A skipped face gets a null entry so indices
                // match faceInfos, as isPointInContent and selectRegion index by position.
                regions = new ArrayList<>();
                for (int i = 0; i < faceInfos.size(); i++) {
                    FaceInfoBean face = faceInfos.get(i);
                    if (face == null || face.getRectF() == null) {
                        regions.add(null);
                        continue;
                    }
                    RectF rectF = face.getRectF();
                    List<PointF> polygon = face.getPointFList();
                    // Face rects are in content space after setFaces, so adding the margins moves
                    // them into view space.
                    RectF rectF2 = new RectF(
                            baseSurface.marginX + rectF.left,
                            baseSurface.marginY + rectF.top,
                            baseSurface.marginX + rectF.right,
                            baseSurface.marginY + rectF.bottom
                    );
                    Path path = new Path();
                    // setPath with a clip of the whole view limits the hit region to the visible
                    // view area.
                    Rect regionBound = new Rect(0, 0, getWidth(), getHeight());
                    Region clip = new Region(regionBound);
                    // The polygon points are used as they are, since setFaces has already shifted
                    // them by the margins; without a polygon, the rect's four corners are used.
                    if (polygon.size() > 0) {
                        path.moveTo(polygon.get(0).x, polygon.get(0).y);
                        for (PointF point : polygon) {
                            path.lineTo(point.x, point.y);
                        }
                    } else {
                        path.moveTo(rectF2.left, rectF2.top);
                        path.lineTo(rectF2.right, rectF2.top);
                        path.lineTo(rectF2.right, rectF2.bottom);
                        path.lineTo(rectF2.left, rectF2.bottom);
                    }
                    path.close();
                    clip.setPath(path, clip);
                    if (canSelectFace()) {

                        RectF rectF3 = new RectF(
                                rectF2.centerX() - rectF2.width() * expandRatio / 2,
                                rectF2.centerY() - rectF2.height() * expandRatio / 2,
                                rectF2.centerX() + rectF2.width() * expandRatio / 2,
                                rectF2.centerY() + rectF2.height() * expandRatio / 2
                        );
                        // The outline is drawn around the rect's centre, scaled by expandRatio.
                        drawFaceRect(canvas, face, rectF3);

                        // onFaceDrawn fires once for each drawn face on every frame, whether or
                        // not an outline was drawn.
                        if (callback != null) {
                            callback.onFaceDrawn();
                        }
                    } else {

                        if (callback != null) {
                            callback.onFaceDrawn();
                        }
                    }
                    RegionBean regionBean = new RegionBean();
                    regionBean.setRectF(rectF2);
                    regionBean.setRegion(clip);
                    // Faces wider than a third of the surface get a zoom of 1.2; smaller ones get
                    // surfaceWidth / faceWidth / 3, capped at 3. With a 1080 px surface, a 120 px
                    // face gives 3 and a 270 px face gives about 1.33.
                    if (baseSurface.getWidth() / (rectF2.right - rectF2.left) < 3d) {
                        regionBean.setScale(1.2f);

                    } else {
                        regionBean.setScale(Math.min(baseSurface.getWidth() / (rectF2.right - rectF2.left) / 3f, 3f));
                    }
                    regions.add(regionBean);
                    // Only the first region built is kept on the bean; later frames leave it in
                    // place.
                    if (face.getRegionBean() == null) {
                        face.setRegionBean(regionBean);
                    }
                }
                canvas.restoreToCount(layerId);
            }


            autoSelectSingleFace();
        }
    }

    public final void reset() {
        // After this, the next onDraw draws no outlines, and auto-selection can fire again once
        // the faces are shown.
        faceSelected = false;
        showFaces = false;
        baseSurface.resetZoom();
    }

    public final void animateResetZoom() {
        float startScale = baseSurface.scale;

        // Already at scale 1, so there is nothing to animate and drawFaces stays set.
        if (startScale == 1) {
            return;
        }
        // Outlines stay hidden until onAnimationEnd sets drawFaces again.
        drawFaces = false;
        animating = true;
        float startX = baseSurface.getTranslationX();
        float startY = baseSurface.getTranslationY();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startScale, 1);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ResetScaleUpdateListener(this, startScale,
                startX, startY));
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the animation ends, the surface is bounced back within its bounds before
                // flags are restored and the view redraws.
                bounceToBounds();
                animating = false;
                drawFaces = true;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    public final void selectRegion(int currentIndex) {
        // Skips indices past the end and null entries, which stand for faces without a rect.
        if (regions == null || currentIndex >= regions.size() || regions.get(currentIndex) == null) {
            return;
        }
        animateToRegion(regions.get(currentIndex));
    }

    public void setLandmark(int[] landmark) {

        // Rescales the array in place from current-bitmap pixels to view space: x × contentWidth /
        // bitmapWidth + marginX. With a 2000 px bitmap, a 1000 px content width and marginX 40, x
        // = 500 becomes 290.
        for (int i = 0; i < landmark.length; i += 2) {
            landmark[i] = (int) (Math.round((getWidth() - 2 * baseSurface.marginX) / ImageEngine.getInstance().getCurrentBitmap().getWidth() * (float) landmark[i]) + baseSurface.marginX);
            landmark[i + 1] = (int) (Math.round((getHeight() - 2 * baseSurface.marginY) / ImageEngine.getInstance().getCurrentBitmap().getHeight() * (float) landmark[i + 1]) + baseSurface.marginY);
        }

        this.landmark = landmark;
    }

    public final void setFaces(List<FaceInfoBean> faceInfos, boolean showTouch, boolean showFaces,
                               boolean fromBitmap) {
        this.faceInfos = faceInfos;
        this.fromBitmap = fromBitmap;
        // The beans are changed in place, so passing the same beans again scales them again. When
        // faceInfos is null, no conversion or animation is done.
        if (showFaces && faceInfos != null) {
            if (!showTouch) {
                for (FaceInfoBean face : faceInfos) {
                    if (face.getRectF() != null) {
                        RectF faceRectF = face.getRectF();
                        // Only the rect is scaled from original-bitmap pixels to content space;
                        // onDraw adds the margins later. Faces without a rect are skipped
                        // entirely, polygon included.
                        faceRectF.left = Math.round((getWidth() - 2 * baseSurface.marginX) / ImageEngine.getInstance().getOriginalBitmap().getWidth() * faceRectF.left);
                        faceRectF.right = Math.round((getWidth() - 2 * baseSurface.marginX) / ImageEngine.getInstance().getOriginalBitmap().getWidth() * faceRectF.right);
                        faceRectF.top = Math.round((getHeight() - 2 * baseSurface.marginY) / ImageEngine.getInstance().getOriginalBitmap().getHeight() * faceRectF.top);

                        faceRectF.bottom = Math.round((getHeight() - 2 * baseSurface.marginY) / ImageEngine.getInstance().getOriginalBitmap().getHeight() * faceRectF.bottom);

                        for (PointF pointF : face.getPointFList()) {
                            // Polygon points are only shifted by the margins, so they must already
                            // be in content-space scale when they arrive.
                            pointF.x = Math.round(pointF.x + baseSurface.marginX);
                            pointF.y = Math.round(pointF.y + baseSurface.marginY);
                        }
                    }
                }
            }
            if (!showTouch) {
                // Touch stays locked until onFaceMeshFinished or the end of a zoom animation
                // clears it.
                locked = true;
                // The overlay is built on activity, so setActivity must be called before setFaces.
                FaceMeshView faceMeshView = new FaceMeshView(activity);

                // The overlay is sized and offset to cover exactly the content area inside the
                // margins.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(baseSurface.contentWidth, baseSurface.contentHeight);
                layoutParams.setMarginStart((int) baseSurface.marginX);
                layoutParams.topMargin = (int) baseSurface.marginY;
                addView(faceMeshView, layoutParams);
                faceMeshView.setFaces(this.faceInfos);
                faceMeshView.setCallback(new x_2(this, 0));
            } else {
                // With touch shown, a single face gets a delayed task after 2000 ms, while several
                // faces animate in right away.
                if (this.faceInfos.size() == 1) {
                    postDelayed(new androidx.core.widget.c_2(this, 3), 2000);
                } else {
                    animateFacesIn();
                }
            }
        }
        if (faceInfos != null) {
            if (faceInfos.size() == 1 && faceInfos.get(0).getFaceInfos() != null) {
                // Cloned so setLandmark's in-place rescale leaves the face bean untouched. A lone
                // face without landmark data (isPointInContent allows one) sets none.
                int[] clone = faceInfos.get(0).getFaceInfos().clone();

                setLandmark(clone);
            }
        }
        invalidate();
    }

    /** The face mesh overlay has finished: touch is unlocked and the faces animate in. */
    public final void onFaceMeshFinished() {
        locked = false;
        animateFacesIn();
    }

    public final void animateFacesIn() {
        showFaces = true;
        // A single face is simply shown; only two or more faces run the 0.3 to 1 animation over
        // 500 ms.
        if (hasMultipleFaces()) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.3f, 1);
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new FrameAnimUpdater(this, 1));
            valueAnimator.start();
        }
    }

    /**
     * Animates the zoom to the region's scale, capped at 3, always starting from scale 1, so
     * callers reset the zoom first. On end it bounces to bounds, unlocks touch and calls
     * activity.onPrepare.
     */
    public final void zoomToRegion(final RegionBean r) {
        animating = true;
        float startScale = 1;
        float dstScale = Math.min(r.getScale(), 3f);
        // This offset would put the region's centre at the surface centre.
        float dstRegionOffsetX = baseSurface.getWidth() / 2f - r.getRectF().centerX();
        float dstRegionOffsetY = baseSurface.getHeight() / 2f - r.getRectF().centerY();
        float scaledContentWidth = (baseSurface.getWidth() - 2 * baseSurface.marginX) * dstScale;
        float scaledContentHeight = (baseSurface.getHeight() - 2 * baseSurface.marginY) * dstScale;
        // This is the scaled content's left edge once the region is centred.
        float dstContentStartX = baseSurface.getWidth() / 2f + dstRegionOffsetX * dstScale - (baseSurface.getWidth() - 2 * baseSurface.marginX) / 2f * dstScale;
        float dstContentStartY = baseSurface.getHeight() / 2f + dstRegionOffsetY * dstScale - (baseSurface.getHeight() - 2 * baseSurface.marginY) / 2f * dstScale;
        float endX = 0f;
        float endY = 0f;
        // If the content's left edge would sit inside the left margin, or its right edge short of
        // the right margin, the offset is corrected to close the gap. Example: width 1000, margin
        // 0, centre 800, scale 2 gives offset −300 and left edge −1100; the right edge is 900, so
        // endX = 100.
        if (dstContentStartX > baseSurface.marginX) {
            endX = baseSurface.marginX - dstContentStartX;
        } else if (baseSurface.getWidth() - baseSurface.marginX > dstContentStartX + scaledContentWidth) {
            endX = baseSurface.getWidth() - baseSurface.marginX - (dstContentStartX + scaledContentWidth);
        }
        if (dstContentStartY > baseSurface.marginY) {
            endY = baseSurface.marginY - dstContentStartY;
        } else if (baseSurface.getHeight() - baseSurface.marginY > dstContentStartY + scaledContentHeight) {
            endY = baseSurface.getHeight() - baseSurface.marginY - (dstContentStartY + scaledContentHeight);
        }
        // The scaled region offset is added last. Continuing the example, endX = 100 − 600 = −500.
        endX += dstRegionOffsetX * dstScale;
        endY += dstRegionOffsetY * dstScale;
        // The animated value is the scale itself, from 1 to dstScale.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startScale, dstScale);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new RegionScaleUpdateListener(this, dstScale, r, endX, endY));
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bounceToBounds();
                animating = false;
                locked = false;
                if (activity != null) {
                    activity.onPrepare();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Computes the same target as zoomToRegion, but starts from the current scale and translation
     * and animates a 0 to 1 fraction, so it works without a reset first.
     */
    public final void animateToRegion(final RegionBean r) {
        animating = true;
        float startScale = baseSurface.scale;
        float dstScale = Math.min(r.getScale(), 3f);
        float dstRegionOffsetX = baseSurface.getWidth() / 2f - r.getRectF().centerX();
        float dstRegionOffsetY = baseSurface.getHeight() / 2f - r.getRectF().centerY();
        float scaledContentWidth = (baseSurface.getWidth() - 2 * baseSurface.marginX) * dstScale;
        float scaledContentHeight = (baseSurface.getHeight() - 2 * baseSurface.marginY) * dstScale;
        float dstContentStartX = baseSurface.getWidth() / 2f + dstRegionOffsetX * dstScale - (baseSurface.getWidth() - 2 * baseSurface.marginX) / 2f * dstScale;
        float dstContentStartY = baseSurface.getHeight() / 2f + dstRegionOffsetY * dstScale - (baseSurface.getHeight() - 2 * baseSurface.marginY) / 2f * dstScale;
        float endX = 0f;
        float endY = 0f;
        if (dstContentStartX > baseSurface.marginX) {
            endX = baseSurface.marginX - dstContentStartX;
        } else if (baseSurface.getWidth() - baseSurface.marginX > dstContentStartX + scaledContentWidth) {
            endX = baseSurface.getWidth() - baseSurface.marginX - (dstContentStartX + scaledContentWidth);
        }
        if (dstContentStartY > baseSurface.marginY) {
            endY = baseSurface.marginY - dstContentStartY;
        } else if (baseSurface.getHeight() - baseSurface.marginY > dstContentStartY + scaledContentHeight) {
            endY = baseSurface.getHeight() - baseSurface.marginY - (dstContentStartY + scaledContentHeight);
        }
        endX += dstRegionOffsetX * dstScale;
        endY += dstRegionOffsetY * dstScale;
        float startX = baseSurface.getTranslationX();
        float startY = baseSurface.getTranslationY();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new RegionMoveUpdateListener(this, startX, endX, startY, endY, startScale, dstScale,
                r));
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bounceToBounds();
                animating = false;
                locked = false;
                if (activity != null) {
                    activity.onPrepare();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    public Bitmap getDetectBitmap() {
        return detectBitmap;
    }

    public int[] getLandmark() {
        return landmark;
    }

    public boolean hasMultipleFaces() {
        // A null list counts as no faces.
        return faceInfos != null && faceInfos.size() > 1;
    }

    public void drawFaceRect(Canvas canvas, FaceInfoBean face, RectF rectF) {
        // Draws only the rect with glowPaint; the face argument is there for overriding
        // subclasses.
        canvas.drawRect(rectF, glowPaint);
    }

    public void setActivity(FaceCallbackBase activity) {
        this.activity = activity;
    }

    public void setCallback(FaceTouchCallback callback) {
        this.callback = callback;
    }

    public void setDetectOnlineCenter(Point detectOnlineCenter) {
        this.detectOnlineCenter = detectOnlineCenter;
    }

    public void setFaceInfoBeanList(List<FaceInfoBean> faceInfoBeanList) {
        this.faceInfoBeanList = faceInfoBeanList;
    }

    public interface FaceTouchCallback {
        /**
         * Called for each face that has a rect, on every frame in which onDraw draws the faces.
         */
        void onFaceDrawn();
    }

}
