/*
 * Runs a crop screen: an ImageView shows the picture under a CropImageView crop window, with
 * buttons for a free crop or one of four fixed width-to-height ratios, plus reset, back and
 * confirm. onCreate reads the image path, its size, a float matrix and a rectangle from the
 * Intent, then posts a DispatchRunnable2 carrying the matrix and rectangle. Ratio clicks go
 * through onViewClick, which calls setRatioMode to store the mode and show one selection
 * indicator, then applyRatio to set up the crop window. imageMatrix, scale and animator are shared
 * state: resetCrop returns the matrix to identity, and a running animator is cancelled before any
 * mode change.
 */
package com.velnoza.enhancefox.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.dispatch.DispatchRunnable2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnolix.perfectme.util.AssetPathUtil;
import com.velnoza.enhancefox.R;
import com.edmodo.cropper.cropwindow.CropImageView;

import app.listeners.ViewClickDispatcher2;
import app.listeners.CropTouchPointView;
import app.listeners.CropEditListener;

import app.util3.ThreadUtil;

public class CropEditActivity extends BaseActivity {

    /**
     * Mode used when the Intent carries no "mode" extra.
     */
    public static final int DEFAULT_MODE = 0;
    @BindView(R.id.iv_back)
    public ImageView btnCancel;
    @BindView(R.id.iv_save)
    public ImageView btnConfirm;
    @BindView(R.id.iv_reset)
    public ImageView btnReset;
    @BindView(R.id.image_view)
    public ImageView ivCrop;
    @BindView(R.id.iv_corner_1)
    public ImageView ivCorner1;
    @BindView(R.id.iv_corner_2)
    public ImageView ivCorner2;

    public float imageScale;
    public ValueAnimator animator;
    public CropTouchPointView cropHelper;
    /**
     * Matrix applied to ivCrop; resetCrop sets it back to identity and mapTouchPoint uses its
     * inverse.
     */
    public Matrix imageMatrix = new Matrix();
    public float scale = 1f;
    public float[] matrixValues = new float[9];
    @BindView(R.id.iv_corner_3)
    public ImageView ivCorner3;
    @BindView(R.id.iv_corner_4)
    public ImageView ivCorner4;
    @BindView(R.id.iv_free)
    public ImageView btnFree;
    @BindView(R.id.iv_free_sel)
    public ImageView btnFreeSel;
    @BindView(R.id.iv_ratio_2)
    public ImageView btnRatio2;
    @BindView(R.id.iv_ratio_2_sel)
    public ImageView btnRatio2Sel;
    @BindView(R.id.iv_ratio_4_sel)
    public ImageView btnRatio4Sel;
    @BindView(R.id.iv_ratio_5_sel)
    public ImageView btnRatio5Sel;
    @BindView(R.id.iv_ratio_5)
    public ImageView btnRatio5;
    @BindView(R.id.rl_container)
    public RelativeLayout rlEditArea;

    public boolean fixedAspectRatio = false;
    /**
     * 1 means free crop, and 2 to 5 select a fixed ratio; starting at 1 makes onCreate show the
     * free indicator.
     */
    public int aspectMode = 1;
    // Width and height of each fixed ratio, indexed by aspectMode - 2
    public int[] ratioWidths = new int[]{2, 4, 4, 16};
    /**
     * Mode 2 reads index 0 for 2:1, and mode 5 reads index 3 for 16:9; both arrays need four
     * entries to cover modes 2 to 5.
     */
    public int[] ratioHeights = new int[]{1, 3, 5, 9};
    @BindView(R.id.iv_ratio_4)
    public ImageView btnRatio4;
    public int imageWidth;
    public int imageHeight;
    public String imagePath;
    public int mode;
    /**
     * Set to true by any ratio button; resetCrop leaves it unchanged.
     */
    public boolean userSelected = false;
    public Bitmap bitmap;

    public final void setRatioMode(int aspectMode) {
        // The animator is cancelled before resetCrop because resetCrop calls this method again
        // with 1, and by then isRunning is false, so the nesting stops after one level.
        if (animator.isRunning()) {
            animator.cancel();
            resetCrop();
        }
        this.aspectMode = aspectMode;
        // All five indicators are hidden first, so at most one is visible; a mode outside 1 to 5
        // leaves all of them hidden.
        btnFreeSel.setVisibility(View.INVISIBLE);
        btnRatio2Sel.setVisibility(View.INVISIBLE);
        btnRatio4Sel.setVisibility(View.INVISIBLE);
        btnRatio5Sel.setVisibility(View.INVISIBLE);
        btnRatio16Sel.setVisibility(View.INVISIBLE);
        if (aspectMode == 1) {
            btnFreeSel.setVisibility(View.VISIBLE);
        } else if (aspectMode == 2) {
            btnRatio2Sel.setVisibility(View.VISIBLE);
        } else if (aspectMode == 3) {
            btnRatio4Sel.setVisibility(View.VISIBLE);
        } else if (aspectMode == 4) {
            btnRatio5Sel.setVisibility(View.VISIBLE);
        } else if (aspectMode == 5) {
            btnRatio16Sel.setVisibility(View.VISIBLE);
        }
    }

    @BindView(R.id.iv_ratio_16)
    public ImageView btnRatio16;
    @BindView(R.id.iv_ratio_16_sel)
    public ImageView btnRatio16Sel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // Binding must come before any view field is touched, including ivTransparent and
        // btnConfirm below.
        ButterKnife.bind(this);
        // Must exist before setRatioMode at the end of this method, which calls isRunning on it.
        this.animator = ValueAnimator.ofFloat(0, 1);

        Intent intent = getIntent();
        int mode = intent.getIntExtra("mode", DEFAULT_MODE);
        this.mode = mode;
        String imagePath = intent.getStringExtra("imagePath");
        final Uri uri = Uri.parse(imagePath);
        imagePath = AssetPathUtil.getPathFromUri(this, uri);
        this.imagePath = imagePath;
        // A missing width or height extra becomes 0.
        this.imageWidth = intent.getIntExtra("imageWidth", 0);
        this.imageHeight = intent.getIntExtra("imageHeight", 0);
        float[] cropMatrix = intent.getFloatArrayExtra("cropMatrix");
        RectF ivCropRect = intent.getParcelableExtra("ivCropRect");

        this.cropHelper = new CropTouchPointView(this, this);
        // Runs on the main thread 32 ms later, after onCreate has returned, so the listener and
        // ratio mode set below are already in place.
        this.ivTransparent.postDelayed(new DispatchRunnable2(this,
                cropMatrix,
                ivCropRect,
                3), 32);
        // iv_save is not in the @OnClick list, so its listener is attached here.
        this.btnConfirm.setOnClickListener(new ViewClickDispatcher2(this, 2));
        this.ivTransparent.listener = new CropEditListener(this);
        this.setRatioMode(this.aspectMode);
    }


    @BindView(R.id.crop_view)
    public CropImageView ivTransparent;


    @OnClick({R.id.iv_back, R.id.iv_reset, R.id.iv_free, R.id.iv_ratio_2, R.id.iv_ratio_4, R.id.iv_ratio_5, R.id.iv_ratio_16, R.id.iv_ratio_2_sel, R.id.iv_ratio_4_sel, R.id.iv_ratio_5_sel, R.id.iv_ratio_16_sel, R.id.iv_free_sel})
    public void onViewClick(View view) {
        // Each ratio case calls applyRatio with this.aspectMode, which setRatioMode has just
        // stored. Clicks on the _sel indicators match no case and do nothing.
        switch (view.getId()) {
            case R.id.iv_free:
                this.userSelected = true;
                setRatioMode(1);
                applyRatio(this.aspectMode);
                break;
            case R.id.iv_ratio_2:
                this.userSelected = true;
                setRatioMode(2);
                applyRatio(this.aspectMode);
                break;
            case R.id.iv_ratio_4:
                this.userSelected = true;
                setRatioMode(3);
                applyRatio(this.aspectMode);
                break;
            case R.id.iv_ratio_5:
                this.userSelected = true;
                setRatioMode(4);
                applyRatio(this.aspectMode);
                break;
            case R.id.iv_ratio_16:
                this.userSelected = true;
                setRatioMode(5);
                applyRatio(this.aspectMode);
                break;
            case R.id.iv_reset:
                resetCrop();
                break;
            case R.id.iv_back:
                // Back finishes only when the crop view reports mode 0 and no animation is
                // running; otherwise the click is ignored.
                boolean shouldFinish = (this.ivTransparent.getCurrentMode() == 0) && !this.animator.isRunning();
                if (shouldFinish) finish();
                break;
        }
    }

    /**
     * Maps a view point back into untransformed image coordinates. With a scale of 2, the point
     * (100, 40) maps to (50, 20). If the matrix cannot be inverted, inverse stays identity and the
     * point comes back unchanged.
     */
    public final float[] mapTouchPoint(float x, float y) {
        final float[] mapped = new float[2];
        final Matrix inverse = new Matrix();
        this.imageMatrix.invert(inverse);
        inverse.mapPoints(mapped, new float[]{x, y});
        return mapped;
    }

    /**
     * The crop window is first fitted to the image's own proportions with a fixed ratio.
     * setRatioMode(1) and applyRatio then release it to a free crop.
     */
    public final void resetCrop() {
        this.scale = 1f;
        this.imageMatrix.reset();
        this.ivCrop.setImageMatrix(this.imageMatrix);
        this.ivTransparent.fitAspectRatio(this.imageWidth, this.imageHeight);
        this.ivTransparent.setFixedAspectRatio(true);
        this.setRatioMode(1);
        this.applyRatio(this.aspectMode);
    }

    /**
     * Mode 1 unlocks the crop window. Modes 2 to 5 lock it and fit it to the matching ratio pair.
     */
    public final void applyRatio(int aspectMode) {
        if (aspectMode == 1) {
            ivTransparent.setFixedAspectRatio(false);
            this.fixedAspectRatio = false;
        } else {
            ivTransparent.setFixedAspectRatio(true);
            this.fixedAspectRatio = true;
            this.ivTransparent.fitAspectRatio(this.ratioWidths[aspectMode - 2], this.ratioHeights[aspectMode - 2]);
        }
        // Posted 50 ms later for every mode, free crop included.
        ThreadUtil.postDelayed(new androidx.core.widget.a_2(
                this,
                15
        ), 50L);
    }

}
