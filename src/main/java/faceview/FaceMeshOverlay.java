/*
 * Draws a white outline mesh over detected faces and animates it being traced. setFaces stores the
 * faces and invalidates, and the first onDraw with a non-empty list turns each face's landmarks
 * into contour paths. That onDraw also starts an 1800 ms animator whose updates set progress,
 * after which DelayedHideListener takes over. Each onDraw then draws every stored path up to
 * progress of its length. A null face list or too many faces shows a Lottie loading animation
 * instead, which hides the view and calls the callback when it ends.
 */
package faceview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

public final class FaceMeshOverlay extends FrameLayout {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Set once the mesh or the loading animation has been started, so onDraw builds paths at most
     * once.
     */
    public boolean facesReady;
    public List<FaceInfoBean> faces;

    /**
     * PathMeasure objects, one per contour per face; this is null until the first build, and
     * onDraw draws nothing while it is null.
     */
    public ArrayList measures;
    /**
     * Fraction from 0 to 1 of each path that is drawn, driven by ViewAnimUpdater mode 0.
     */
    public float progress = 0f;
    /**
     * Face counts of maxFaces or more skip the mesh and show the loading animation.
     */
    public int maxFaces = 8;
    public Paint paint;

    public FaceMeshOverlay(@NonNull Context context) {
        super(context);
        setWillNotDraw(false);
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeWidth(2.0F);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    /**
     * Indices at or past points.length are skipped, and the first index kept starts the path. With
     * 50 points, the list 57, 47, 24 starts at point 47 and draws a line to 24. The PathMeasure is
     * appended to measures, which must already exist.
     */
    public final void addContour(PointF[] points, int[] indices) {
        Path path = new Path();
        int i = 0;
        for (int idx : indices) {
            if (idx < points.length) {
                if (i == 0) {
                    path.moveTo(points[idx].x, points[idx].y);
                } else {
                    path.lineTo(points[idx].x, points[idx].y);
                }
                i++;
            }
        }
        measures.add(new PathMeasure(path, false));
    }

    public final void showLoadingAnimation() {
        // Each call adds a new animation view to this layout; when it ends, EndListener hides the
        // overlay and calls the callback.
        LottieAnimationView loadingAnim = new LottieAnimationView(getContext());
        addView(loadingAnim);
        loadingAnim.setScaleType(ImageView.ScaleType.FIT_XY);
        loadingAnim.setImageAssetsFolder("airbnb_loader");
        loadingAnim.setAnimation("lottie/face/face_id_ae_2.json");
        loadingAnim.playAnimation();
        loadingAnim.addAnimatorListener(new EndListener());
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        if (!this.facesReady) {
            if (this.faces != null && this.faces.size() > 0) {
                this.facesReady = true;
                // With the default maxFaces of 8, one to seven faces get a mesh and eight or more
                // get the loading animation.
                if (this.faces.size() < maxFaces) {
                    measures = new ArrayList();
                    for (int i = DEFAULT_INDEX; i < faces.size(); i++) {
                        // Faces or landmarks that are null add no paths, yet the animator still
                        // starts.
                        if (this.faces.get(i) != null && this.faces.get(i).getLandmark() != null) {
                            float[] faceMesh = this.faces.get(i).getLandmark();
                            // Landmarks are read as x, y pairs in order, so a flat array of 2n
                            // floats becomes n points; pointIndex is j / 2, and an even j holds x.
                            PointF[] facePointFs = new PointF[faceMesh.length / 2];
                            int j = 0;
                            for (float v : faceMesh) {
                                int pointIndex = j / 2;
                                if (facePointFs[pointIndex] == null) {
                                    facePointFs[pointIndex] = new PointF();
                                }

                                if (j % 2 == 0) {
                                    facePointFs[pointIndex].x = v;
                                } else {
                                    facePointFs[pointIndex].y = v;
                                }

                                ++j;
                            }
                            // Every contour starts at landmark 57 when that point exists, so all
                            // lines fan out from one point.
                            addContour(facePointFs, new int[]{57, 47, 24, 22, 0, 1, 4, 6});
                            addContour(facePointFs, new int[]{57, 47, 17, 15, 24});
                            addContour(facePointFs, new int[]{57, 47, 17, 15, 13, 0});
                            addContour(facePointFs, new int[]{57, 47, 17, 19, 13, 0});
                            addContour(facePointFs, new int[]{57, 50, 1});
                            addContour(facePointFs, new int[]{57, 53, 11});
                            addContour(facePointFs, new int[]{57, 60});
                            addContour(facePointFs, new int[]{57, 50, 60, 58, 1});
                            addContour(facePointFs, new int[]{57, 53, 60, 62, 11});
                            addContour(facePointFs, new int[]{57, 50, 60, 58, 64, 6});
                            addContour(facePointFs, new int[]{57, 53, 60, 62, 64, 6});
                            addContour(facePointFs, new int[]{57, 56, 41, 43, 12, 11, 8, 6});
                            addContour(facePointFs, new int[]{57, 56, 30, 32, 41});
                            addContour(facePointFs, new int[]{57, 56, 30, 32, 34, 12});
                            addContour(facePointFs, new int[]{57, 56, 30, 36, 34, 12});
                            addContour(facePointFs, new int[]{57, 56, 53});
                            addContour(facePointFs, new int[]{57, 47, 50});
                            addContour(facePointFs, new int[]{57, 50, 60, 58, 4});
                            addContour(facePointFs, new int[]{57, 53, 60, 62, 8});
                            addContour(facePointFs, new int[]{57, 50, 60, 58, 6});
                            addContour(facePointFs, new int[]{57, 53, 60, 62, 6});
                            addContour(facePointFs, new int[]{57, 47, 56});
                        }
                    }

                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
                    valueAnimator.setDuration(1800L);
                    valueAnimator.addUpdateListener(new ViewAnimUpdater(this, 0));
                    valueAnimator.addListener(new DelayedHideListener(this));
                    valueAnimator.start();
                } else {
                    showLoadingAnimation();
                }
            }
        }

        if (this.measures != null) {
            for (Object object : this.measures) {
                PathMeasure m = (PathMeasure) object;
                Path path = new Path();
                // Only the part from 0 to length times progress is copied, so a 200 px contour at
                // progress 0.25 shows its first 50 px; the true flag starts that segment with a
                // moveTo.
                m.getSegment(0.0F, m.getLength() * this.progress, path, true);
                canvas.drawPath(path, this.paint);
            }
        }

    }

    public void setFaces(List<FaceInfoBean> faces) {
        // A null list marks the view ready and shows the loading animation at once, so onDraw
        // never builds a mesh for it.
        if (faces == null) {
            facesReady = true;
            showLoadingAnimation();
        }
        this.faces = faces;
        invalidate();
    }

    public interface OverlayCallback {
        void onFinished();
    }

    public OverlayCallback callback;
    public void setCallback(OverlayCallback callback) {
        this.callback = callback;
    }

    private final class EndListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) { }
        @Override
        public void onAnimationRepeat(Animator animation) { }
        @Override
        public void onAnimationCancel(Animator animation) { }

        @Override
        public void onAnimationEnd(Animator animation) {
            setVisibility(INVISIBLE);
            if (callback != null) callback.onFinished();
        }

    }


}
