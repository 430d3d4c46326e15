/*
 * Overlays a face landmark mesh on an edited image. setImageFaceInfo stores the detection array
 * and copies the zoom controller's translation and scale so the overlay lines up with the image.
 * On the first draw with data, a face count below faceLimit turns each face's 106 points into 72
 * screen points and a fixed set of line paths, which animate over 1.8 s. A higher count plays a
 * bundled animation instead. Each draw strokes every path up to scale times its length, and
 * finishAnimation hides the view and hands off to the selfie module.
 */
package face;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.exoplayer2.i.n_2;
import com.prilaren.prettyo.activity.BeautyEditActivity;

import app.util2.ZoomController;
import faceview.ViewAnimUpdater;
import geometry.Geometry;
import geometry.MeshData;
import app.vision.FaceUtils;
import app.beauty.selfie.SelfieDetectModule;
import app.portrait.PortraitCache;

import java.util.ArrayList;
import java.util.Objects;

public final class FaceLandmarkView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    /**
     * Set through setCallback. finishAnimation casts it to n_2 and reads its target as a
     * SelfieDetectModule.
     */
    public Callback2 callback;
    public Paint paint;
    /**
     * Element 0 holds the number of faces. FaceUtils.copyFaceData reads the array per face.
     */
    public float[] imageFaceInfo;
    public int viewWidth = 1;
    public int viewHeight = 1;
    /**
     * The fraction of each path stroked in onDraw, from 0 to 1.
     */
    public float scale = 0f;
    /**
     * Face counts at or above this value use the fallback animation instead of the mesh.
     */
    public int faceLimit = 8;
    /**
     * Holds one PathMeasure per mesh line. It stays null until the mesh branch of onDraw runs.
     */
    public ArrayList pathMeasures;
    /**
     * Set on the first draw that has data, so the setup in onDraw runs only once.
     */
    public boolean drawn;
    public BeautyEditActivity activity;

    public FaceLandmarkView(@NonNull Context context) {
        super(context);
        // FrameLayout skips onDraw by default, and this call turns drawing on.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    /**
     * Joins the listed points, in order, into one open path and stores its measure. Indexes past
     * the end of the array are skipped, and the first usable index starts the path. For example,
     * {57, 60} gives a single segment from point 57 to point 60. pathMeasures must already exist.
     */
    public final void addPath(PointF[] pointFS, int[] indexes) {
        Path path = new Path();
        int j = 0;
        for (int i : indexes) {
            if (i >= pointFS.length) {
                continue;
            }
            if (j == 0) {
                PointF pointF = pointFS[i];
                path.moveTo(pointF.x, pointF.y);
            } else {
                PointF pointF = pointFS[i];
                path.lineTo(pointF.x, pointF.y);
            }
            j++;
        }
        // forceClosed false keeps the path open, so its length includes no closing edge.
        pathMeasures.add(new PathMeasure(path, false));
    }

    /** Fades the landmark overlay in (alpha to 1 over 300 ms). */
    public final void startFadeIn() {
        animate().alpha(1f).setDuration(300L).start();
    }

    /**
     * Hides the overlay. If a callback is set and the module's activity is available, it calls
     * showFaces(false). If the cached landmarks for the module's index start with a value above 1,
     * it fades the activity's rect view from 0.3 to 1 over 500 ms. Otherwise it calls
     * updateFaceInfo(0).
     */
    public final void finishAnimation() {
        setVisibility(View.INVISIBLE);
        if (callback != null) {
            SelfieDetectModule module = (SelfieDetectModule) ((n_2) callback).target;
            if (!module.isActivityUnavailable()) {
                module.showFaces(false);
                // This is null when nothing is cached for the index, and that case also leads to
                // updateFaceInfo(0).
                float[] fArr = PortraitCache.landmarksByIndex.get(module.index);
                if (fArr != null && fArr[0] > 1.0f) {
                    AnimatedRectView rectView = module.activity.ensureAnimatedRectView();
                    Objects.requireNonNull(rectView);
                    ValueAnimator cutRectAlphaAnimator = ValueAnimator.ofFloat(0.3f, 1.0f);
                    cutRectAlphaAnimator.setDuration(500L);
                    cutRectAlphaAnimator.addUpdateListener(new ViewAnimUpdater(rectView, 3));
                    cutRectAlphaAnimator.start();
                } else {
                    module.activity.updateFaceInfo(0);
                }
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Setup runs on the first draw that has a non-empty face array. Later draws only stroke
        // the existing paths.
        if (!drawn) {
            float[] fArr2 = this.imageFaceInfo;
            if (fArr2 != null && fArr2.length > 0) {
                drawn = true;
                // For example, 2 faces build the mesh, while 8 or more play the fallback
                // animation.
                if (fArr2[0] < faceLimit) {
                    // Paths for all faces go into one list and animate together.
                    pathMeasures = new ArrayList<>();
                    for (int i = 0; i < this.imageFaceInfo[0]; i++) {
                        // 212 floats hold the 106 x,y landmark pairs of one face.
                        float[] fArr3 = new float[212];
                        // A face whose data copy fails adds no paths.
                        if (FaceUtils.copyFaceData(this.imageFaceInfo, i, fArr3, new float[4])) {
                            // After this call, the pairs are in view pixels.
                            FaceUtils.toScreenCoords(fArr3, viewWidth, viewHeight);
                            MeshData unitQuad = Geometry.UNIT_QUAD;
                            // picks 72 of the 106 landmark points
                            int[] landmarkIndexes = {0, 3, 6, 9, 12, 14, 16, 18, 20, 23, 26, 29, 32, 52, 53, 72, 54, 55, 56, 73, 57,
                                    104, 33, 34, 35, 36, 67, 66, 65, 64, 58, 59, 75, 60, 61, 62, 76, 63, 105, 68, 39,
                                    40, 41, 42, 71, 70, 69, 78, 78, 80, 82, 48, 50, 83, 81, 79, 79, 46, 84, 85, 87, 89,
                                    90, 91, 93, 95, 97, 98, 99, 101, 102, 103};
                            // Holds the 72 chosen points as x,y pairs, with point k at dst[2k] and
                            // dst[2k+1].
                            float[] dst = new float[144];
                            for(int i2 = 0; i2 < 144; i2 += 2) {
                                int idx = landmarkIndexes[i2 / 2] * 2;
                                dst[i2] = fArr3[idx];
                                dst[i2 + 1] = fArr3[idx + 1];
                            }
                            // Points 48 and 55 repeat landmarks 78 and 79, which are already used
                            // at points 47 and 56. They are replaced with the midpoints of their
                            // neighbours, so point 48 becomes the average of points 47 and 49.
                            dst[96] = (dst[94] + dst[98]) / 2.0f;
                            dst[97] = (dst[95] + dst[99]) / 2.0f;
                            dst[110] = (dst[108] + dst[112]) / 2.0f;
                            dst[111] = (dst[109] + dst[113]) / 2.0f;
                            PointF[] pointFArr = new PointF[72];
                            int i5 = 0;
                            // Unpacks the interleaved pairs: even positions set x and odd
                            // positions set y. For example, i6 = 10 fills point 5's x.
                            for (int i6 = 0; i6 < 144; i6++) {
                                float f = dst[i6];
                                int i7 = i5 / 2;
                                if (pointFArr[i7] == null) {
                                    pointFArr[i7] = new PointF();
                                }
                                if (i5 % 2 == 0) {
                                    pointFArr[i7].x = f;
                                } else {
                                    pointFArr[i7].y = f;
                                }
                                i5++;
                            }
                            // Each of these 22 paths starts at point 57 and walks through fixed
                            // points to trace one mesh line.
                            addPath(pointFArr, new int[]{57, 47, 24, 22, 0, 1, 4, 6});
                            addPath(pointFArr, new int[]{57, 47, 17, 15, 24});
                            addPath(pointFArr, new int[]{57, 47, 17, 15, 13, 0});
                            addPath(pointFArr, new int[]{57, 47, 17, 19, 13, 0});
                            addPath(pointFArr, new int[]{57, 50, 1});
                            addPath(pointFArr, new int[]{57, 53, 11});
                            addPath(pointFArr, new int[]{57, 60});
                            addPath(pointFArr, new int[]{57, 50, 60, 58, 1});
                            addPath(pointFArr, new int[]{57, 53, 60, 62, 11});
                            addPath(pointFArr, new int[]{57, 50, 60, 58, 64, 6});
                            addPath(pointFArr, new int[]{57, 53, 60, 62, 64, 6});
                            addPath(pointFArr, new int[]{57, 56, 41, 43, 12, 11, 8, 6});
                            addPath(pointFArr, new int[]{57, 56, 30, 32, 41});
                            addPath(pointFArr, new int[]{57, 56, 30, 32, 34, 12});
                            addPath(pointFArr, new int[]{57, 56, 30, 36, 34, 12});
                            addPath(pointFArr, new int[]{57, 56, 53});
                            addPath(pointFArr, new int[]{57, 47, 50});
                            addPath(pointFArr, new int[]{57, 50, 60, 58, 4});
                            addPath(pointFArr, new int[]{57, 53, 60, 62, 8});
                            addPath(pointFArr, new int[]{57, 50, 60, 58, 6});
                            addPath(pointFArr, new int[]{57, 53, 60, 62, 6});
                            addPath(pointFArr, new int[]{57, 47, 56});
                        }
                    }
                    // Runs for 1800 ms, and FaceAnimListener takes over when it ends.
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
                    animator.setDuration(1800);
                    animator.addUpdateListener(new ViewAnimUpdater(this, 2));
                    animator.addListener(new FaceAnimListener(this));
                    animator.start();
                } else {
                    // The fallback view fills the overlay and plays an animation bundled in
                    // assets. No paths are built here, so nothing is stroked.
                    LottieAnimationView lottieAnimationView = new LottieAnimationView(getContext());
                    addView(lottieAnimationView);
                    lottieAnimationView.setScaleType(ImageView.ScaleType.FIT_XY);
                    lottieAnimationView.setImageAssetsFolder("airbnb_loader");
                    lottieAnimationView.setAnimation("lottie/face/face_id_ae_2.json");
                    lottieAnimationView.playAnimation();
                    lottieAnimationView.addAnimatorListener(new AddCreditDialog(this));
                }
            }
        }
        // For example, scale 0.5 strokes the first half of every path, so the lines grow outward
        // from point 57 as scale rises.
        if (pathMeasures != null) {
            for (Object obj : pathMeasures) {
                PathMeasure pathMeasure = (PathMeasure) obj;
                Path path = new Path();
                // startWithMoveTo true begins each segment as its own contour.
                pathMeasure.getSegment(0.0f, scale * pathMeasure.getLength(), path, true);
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * setActivity must be called first, because the zoom controller comes from the activity. The
     * translation and base scale follow that controller so the overlay sits over the displayed
     * image.
     */
    public void setImageFaceInfo(float[] fArr) {
        imageFaceInfo = fArr;
        ZoomController controller = activity.zoomController;
        setTranslationX(controller.getTranslateX());
        setTranslationY(controller.getTranslateY());
        setScaleX(controller.getBaseScale());
        setScaleY(controller.getBaseScale());
        invalidate();
    }

    public float[] getImageFaceInfo() {
        return imageFaceInfo;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public Size getViewSize() {
        return new Size(viewWidth, viewHeight);
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setActivity(BeautyEditActivity beautyEditActivity) {
        activity = beautyEditActivity;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public interface Callback2 {
    }
}
