/*
 * Opens a crop screen for a photo held by the PhotoCutManager singleton. onCreate inflates the
 * crop layout and confirms that nineteen child views exist, one after another, throwing a
 * NullPointerException that names the first absent id. When all are present it wraps twelve of
 * them, with the root, in ActivityAlbumCropBinding and shows the root. It then reads albumPhoto
 * and project from the singleton and finishes if either is null. Finally it schedules a delayed
 * task and attaches the crop-edge touch callback and four button listeners.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.ActivityAlbumCropBinding;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.CropEdge;

import app.listeners.TaskRunnable3;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.ViewClickDispatcher;
import app.listeners.ViewClickDispatcher2;
import util.ThreadUtil;

/**
 * All setup happens in onCreate; the bitmap, canvas, scale and offset fields are not assigned
 * there.
 */
public class AlbumCropActivity extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * Assigned only after every view check passes; it is the handle for the crop edge, the buttons
     * and the preview widgets.
     */
    public ActivityAlbumCropBinding binding;
    public AlbumPhoto albumPhoto;
    public Bitmap sourceBitmap;
    public int cropHeight;
    public int cropWidth;
    /**
     * The scale factors start at 1, the identity value, while the offsets and crop sizes start at
     * 0.
     */
    public float scaleX = 1f;
    public float scaleY = 1f;
    public int offsetX;
    public int offsetY;
    public Bitmap cropBitmap;
    public Bitmap previewBitmap;
    public Canvas canvas;
    public Bitmap magnifyBitmap;
    public Canvas magnifyCanvas;
    /**
     * Read from PhotoCutManager in onCreate together with albumPhoto; if either is null, onCreate
     * calls finish.
     */
    public Project project;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent and not attached, so the root is handed to setContentView later
        // and added only once.
        View view = layoutInflater.inflate(R.layout.activity_album_crop, null, false);
        // Every listed view must exist; missingId holds the id checked last
        int missingId = R.id.bg_reset;
        // bg_reset, bg_whole, iv_loading, rl_bottom_bar, rl_reset, rl_top_bar and rl_whole are
        // checked only for presence and are not kept in the binding.
        if ((RelativeLayout) ViewBindings.findChildViewById(view, R.id.bg_reset) != null) {
            missingId = R.id.bg_whole;
            if ((RelativeLayout) ViewBindings.findChildViewById(view, R.id.bg_whole) != null) {
                missingId = R.id.btn_cancel;
                ImageView btnCancel = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_cancel);
                if (btnCancel != null) {
                    missingId = R.id.btn_confirm;
                    ImageView btnConfirm = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_confirm);
                    if (btnConfirm != null) {
                        missingId = R.id.btn_reset;
                        ImageView btnReset = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_reset);
                        if (btnReset != null) {
                            missingId = R.id.btn_whole;
                            ImageView btnWhole = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_whole);
                            if (btnWhole != null) {
                                missingId = R.id.card_view;
                                CardView cardView = (CardView) ViewBindings.findChildViewById(view, R.id.card_view);
                                if (cardView != null) {
                                    missingId = R.id.crop_edge;
                                    CropEdge cropEdge = (CropEdge) ViewBindings.findChildViewById(view, R.id.crop_edge);
                                    if (cropEdge != null) {
                                        missingId = R.id.iv;
                                        ImageView iv = (ImageView) ViewBindings.findChildViewById(view, R.id.iv);
                                        if (iv != null) {
                                            missingId = R.id.iv_loading;
                                            if ((ProgressBar) ViewBindings.findChildViewById(view, R.id.iv_loading) != null) {
                                                missingId = R.id.ivMagnifyDest;
                                                ImageView ivMagnifyDest = (ImageView) ViewBindings.findChildViewById(view,
                                                        R.id.ivMagnifyDest);
                                                if (ivMagnifyDest != null) {
                                                    missingId = R.id.ivMagnifySrc;
                                                    ImageView ivMagnifySrc = (ImageView) ViewBindings.findChildViewById(view,
                                                            R.id.ivMagnifySrc);
                                                    if (ivMagnifySrc != null) {
                                                        missingId = R.id.magnifyView;
                                                        RelativeLayout magnifyView = (RelativeLayout) ViewBindings.findChildViewById(view,
                                                                R.id.magnifyView);
                                                        if (magnifyView != null) {
                                                            missingId = R.id.preview_view;
                                                            CardView previewView = (CardView) ViewBindings.findChildViewById(view,
                                                                    R.id.preview_view);
                                                            if (previewView != null) {
                                                                missingId = R.id.rl_bottom_bar;
                                                                if ((LinearLayout) ViewBindings.findChildViewById(view,
                                                                        R.id.rl_bottom_bar) != null) {
                                                                    missingId = R.id.rl_loading;
                                                                    RelativeLayout rlLoading = (RelativeLayout) ViewBindings.findChildViewById(view,
                                                                            R.id.rl_loading);
                                                                    if (rlLoading != null) {
                                                                        missingId = R.id.rl_reset;
                                                                        if ((RelativeLayout) ViewBindings.findChildViewById(view,
                                                                                R.id.rl_reset) != null) {
                                                                            missingId = R.id.rl_top_bar;
                                                                            if ((RelativeLayout) ViewBindings.findChildViewById(view,
                                                                                    R.id.rl_top_bar) != null) {
                                                                                missingId = R.id.rl_whole;
                                                                                if ((RelativeLayout) ViewBindings.findChildViewById(view,
                                                                                        R.id.rl_whole) != null) {
                                                                                    // The layout root is cast to RelativeLayout; a root
                                                                                    // of another type would throw ClassCastException
                                                                                    // here.
                                                                                    RelativeLayout root = (RelativeLayout) view;
                                                                                    // The argument order must match the binding
                                                                                    // constructor: the root, the four buttons, the card,
                                                                                    // the crop edge, the image, the two magnifier
                                                                                    // images, the magnifier container, the preview card
                                                                                    // and the loading layout.
                                                                                    this.binding = new ActivityAlbumCropBinding(root, btnCancel,
                                                                                            btnConfirm, btnReset, btnWhole, cardView, cropEdge, iv,
                                                                                            ivMagnifyDest, ivMagnifySrc, magnifyView, previewView,
                                                                                            rlLoading);
                                                                                    setContentView(root);
                                                                                    // Reads the photo and project currently held by the
                                                                                    // PhotoCutManager singleton, so whatever sets them
                                                                                    // must do so before this activity is created.
                                                                                    this.albumPhoto = PhotoCutManager.getInstance().albumPhoto;
                                                                                    Project photoBean = PhotoCutManager.getInstance().project;
                                                                                    this.project = photoBean;
                                                                                    // Both values must be present; a photo without a
                                                                                    // project, or the reverse, counts as missing data.
                                                                                    boolean hasData = (this.albumPhoto != null && photoBean != null);
                                                                                    if (!hasData) {
                                                                                        // finish() does not return from onCreate, so the
                                                                                        // scheduling and listener setup below still run in
                                                                                        // this case.
                                                                                        finish();
                                                                                    }
                                                                                    // Schedules a TaskRunnable3 built with this activity
                                                                                    // and code 5, passing 100 as the delay to
                                                                                    // ThreadUtil.schedule; the task does not run inline
                                                                                    // here.
                                                                                    ThreadUtil.schedule(new TaskRunnable3(this, 5), 100L);
                                                                                    // Touch events on the crop edge are reported to a
                                                                                    // CropEdgeDragListener that holds this activity.
                                                                                    this.binding.cropEdge.setOnTouchCallBack(new CropEdgeDragListener(this));
                                                                                    // Each button gets a dispatcher built with this
                                                                                    // activity and an integer code; btnCancel and
                                                                                    // btnWhole both pass 13, but to different dispatcher
                                                                                    // classes.
                                                                                    this.binding.btnCancel.setOnClickListener(new ViewClickDispatcher(this, 13));
                                                                                    this.binding.btnConfirm.setOnClickListener(new ClickRouter(this, 12));
                                                                                    this.binding.btnWhole.setOnClickListener(new ClickRouter2(this, 13));
                                                                                    this.binding.btnReset.setOnClickListener(new ViewClickDispatcher2(this, 14));
                                                                                    // Reached only when all nineteen checks pass, and
                                                                                    // skips the exception below.
                                                                                    return;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed check falls through every closing brace to here. For example, if btn_reset is
        // absent, missingId was last set to R.id.btn_reset, and getResourceName turns that id into
        // the full resource name for the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        // Thrown from onCreate, so a layout that lacks any listed view stops the activity before
        // any photo data is read.
        throw new NullPointerException(message);
    }
}
