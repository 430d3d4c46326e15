/*
 * Draws and animates a white outline mesh over detected faces, as a FrameLayout that renders
 * itself. setFaces stores the list and invalidates, and the first onDraw with a non-empty list
 * builds contour paths from each face's landmarks. That onDraw also starts an 1800 ms animator:
 * FrameAnimUpdater mode 0 moves progress from 0 to 1, and FaceMeshEndListener handles its end.
 * Every onDraw draws each path up to progress of its length. Too many faces show a Lottie loading
 * animation instead; through HideOnEndListener, its end hides the view and calls the callback.
 */
package faceview;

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

public final class FaceMeshView extends FrameLayout {

    public static final int DEFAULT_INDEX = 0;
    public List<FaceInfoBean> faces;
    /**
     * Becomes true when the first non-empty face list is handled, so paths are built only once.
     */
    public boolean facesReady;
    /**
     * One PathMeasure per contour per face; this stays null until the mesh is built, and onDraw
     * draws nothing while it is null.
     */
    public ArrayList measures;
    public float progress = 0f;
    /**
     * Lists with maxFaces faces or more show the loading animation instead of the mesh.
     */
    public int maxFaces = 8;
    public Paint paint;
    public FaceMeshView(@NonNull Context context) {
        super(context);
        setWillNotDraw(false);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2.0F);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    /**
     * Skips any index at or past points.length, and the first index kept becomes the moveTo, so
     * with 40 points the list 57, 47, 24, 22 begins at 24. Requires measures to be created
     * beforehand, as onDraw does.
     */
    public final void addContour(PointF[] points, int[] indices) {
        Path path = new Path();
        int i = 0;
        int[] indexList = indices;
        int count = indices.length;

        for(int k = 0; k < count; ++k) {
            int idx = indexList[k];
            if (idx < points.length) {
                if (i == 0) {
                    path.moveTo(points[idx].x, points[idx].y);
                } else {
                    path.lineTo(points[idx].x, points[idx].y);
                }

                ++i;
            }
        }

        this.measures.add(new PathMeasure(path, false));
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        if (!this.facesReady) {
            if (this.faces != null && this.faces.size() > 0) {
                this.facesReady = true;
                // With maxFaces at 8, a list of three faces takes this branch and a list of eight
                // takes the loading branch.
                if (this.faces.size() < maxFaces) {
                    measures = new ArrayList();

                    for (int z = DEFAULT_INDEX; z < this.faces.size(); ++z) {
                        if (this.faces.get(z) != null && this.faces.get(z).getLandmark() != null) {
                            float[] faceMesh = this.faces.get(z).getLandmark();
                            // Landmarks hold x, y pairs in order, so 10 floats give 5 points; j /
                            // 2 picks the point, and an even j writes x.
                            PointF[] facePointFs = new PointF[faceMesh.length / 2];
                            int j = 0;
                            float[] floats = faceMesh;
                            int length = faceMesh.length;

                            for (int i = 0; i < length; ++i) {
                                float v = floats[i];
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

                            // Landmark 57 leads every contour, so when it is present all lines
                            // radiate from that point.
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

                    // The animator starts even if no face had landmarks; in that case it only
                    // drives an empty redraw and then the end listener.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
                    valueAnimator.setDuration(1800L);
                    valueAnimator.addUpdateListener(new FrameAnimUpdater(this, 0));
                    valueAnimator.addListener(new FaceMeshEndListener(this));
                    valueAnimator.start();
                } else {
                    LottieAnimationView loadingAnim = new LottieAnimationView(this.getContext());
                    addView(loadingAnim);
                    loadingAnim.setScaleType(ImageView.ScaleType.FIT_XY);
                    loadingAnim.setImageAssetsFolder("airbnb_loader");
                    loadingAnim.setAnimation("lottie/face/face_id_ae_2.json");
                    loadingAnim.playAnimation();
                    loadingAnim.addAnimatorListener(new HideOnEndListener(this));
                }
            }
        }

        if (this.measures != null) {
            for (Object object : this.measures) {
                PathMeasure m = (PathMeasure) object;
                Path path = new Path();
                // getSegment copies the first length times progress of the path, so at progress
                // 0.5 a 120 px contour shows 60 px.
                m.getSegment(0.0F, m.getLength() * this.progress, path, true);
                canvas.drawPath(path, this.paint);
            }
        }

    }

    public void setFaces(List<FaceInfoBean> faces) {
        // A null or empty list is only stored; facesReady stays false and onDraw builds nothing
        // until a non-empty list arrives.
        this.faces = faces;
        invalidate();
    }

    public interface FaceMeshCallback {
        void onFaceMeshFinished();
    }

    public FaceMeshCallback callback;
    public void setCallback(FaceMeshCallback callback) {
        this.callback = callback;
    }





}
