/*
 * A before/after comparison with a moving scan line. The after image is clipped to the region from
 * a chosen x position to the right edge, and the line is centered on that edge. init inflates the
 * layout and builds a ScanContrastViewBinding by hand, throwing if a required child is missing.
 * setRevealProgress moves the edge, but only after prepareReveal has created clipRect, which needs
 * a laid-out view. The image setters load through Glide into the before and after images.
 */
package com.velnoza.enhancefox.view.contrast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.ScanContrastViewBinding;

import app.dispatch4.TaskRunnable;

public class ScanContrastView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;

    public Context context;
    /**
     * The part of afterImage still drawn; it stays null until prepareReveal succeeds.
     */
    public Rect clipRect;
    /**
     * Set once by prepareReveal; while false, every setRevealProgress call retries the
     * preparation.
     */
    public boolean revealed;

    public ScanContrastViewBinding binding;

    public ScanContrastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with attachToRoot false returns the layout root itself. The ID lookups and the
        // RelativeLayout cast need that root, so it is added by hand.
        View root = LayoutInflater.from(context).inflate(R.layout.scan_contrast_view, this, false);
        addView(root);
        // missingId always holds the ID being looked up, so the exception names the first child
        // that was not found.
        int missingId = R.id.iv_left;
        ImageView beforeImage = ViewBindings.findChildViewById(root, R.id.iv_left);
        if (beforeImage != null) {
            missingId = R.id.iv_right;
            ImageView afterImage = ViewBindings.findChildViewById(root, R.id.iv_right);
            if (afterImage != null) {
                missingId = R.id.iv_sub_line;
                ImageView scanImage = ViewBindings.findChildViewById(root, R.id.iv_sub_line);
                if (scanImage != null) {
                    RelativeLayout layout = (RelativeLayout) root;
                    binding = new ScanContrastViewBinding(layout, beforeImage, afterImage, scanImage);

                    post(new TaskRunnable(this, 3));
                    return;
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Parks the line at the right edge, where a fresh clipRect starts, before changing its
     * visibility.
     */
    public final void setHandleVisibility(int visibility) {
        binding.scanImage.setX(getWidth());
        binding.scanImage.setVisibility(visibility);
    }

    public final void setRevealProgress(float newProgress) {
        if (!revealed) {
            prepareReveal();
        }

        // Example: with width 1000 and progress 0.3, the clip starts at 300, and a 40-px-wide line
        // is placed at x 280 so it is centered on that edge. Progress 0 shows the whole after
        // image, and 1 clips it to nothing.
        if (clipRect != null) {
            clipRect.left = (int) (getWidth() * newProgress);
            float newX = clipRect.left - binding.scanImage.getWidth() / 2f;
            binding.scanImage.setX(newX);
            binding.afterImage.setClipBounds(clipRect);
        }
    }

    /** The scan line's position: setRevealProgress. */
    public final void setProgress(float progress) {
        setRevealProgress(progress);
    }

    /** Shows or hides the scan line: setHandleVisibility. */
    public final void setLineVisibility(int visibility) {
        setHandleVisibility(visibility);
    }

    public void setIvLeft(int resId) {
        Glide.with(context).load(resId).dontAnimate().into(binding.beforeImage);
    }

    public void setIvRight(int resId) {
        Glide.with(context).load(resId).dontAnimate().into(binding.afterImage);
    }

    public void setIvLeft(Bitmap bitmap) {
        Glide.with(context).load(bitmap).dontAnimate().into(binding.beforeImage);
    }

    public void setIvRight(Bitmap bitmap) {
        Glide.with(context).load(bitmap).dontAnimate().into(binding.afterImage);
    }

    public void setIvLeft(String url) {
        Glide.with(context).load(url).dontAnimate().into(binding.beforeImage);
    }

    public void setIvRight(String url) {
        Glide.with(context).load(url).dontAnimate().into(binding.afterImage);
    }

    public void setIvLeft(Uri uri) {
        Glide.with(context).asDrawable().load(uri).dontAnimate().into(binding.beforeImage);
    }

    public void setIvRight(Uri uri) {
        Glide.with(context).asDrawable().load(uri).dontAnimate().into(binding.afterImage);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public final void prepareReveal() {
        // A bottom of 0 means no layout yet, so preparation waits for a later call.
        if (getBottom() == 0) {
            return;
        }
        if (revealed) {
            return;
        }
        if (getContext() != null) {
            // Returns early while the hosting Activity is finishing or destroyed, leaving revealed
            // false.
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }

            //initialize clipping size
            clipRect = new Rect(getWidth(), 0, getWidth(), getBottom());

            binding.scanImage.getWidth();
            revealed = true;
            invalidate();
        }
    }

    /**
     * Cancels pending loads and clears both images.
     */
    public final void clearImages() {
        Glide.with(context).clear(binding.beforeImage);
        Glide.with(context).clear(binding.afterImage);
    }

    /**
     * Copies this view's layout width and height, which can be constants such as MATCH_PARENT, to
     * both images so they keep the same size. It does nothing while binding is null.
     */
    public final void syncChildSizes() {
        if (binding != null) {
            ViewGroup.LayoutParams beforeLP = binding.beforeImage.getLayoutParams();
            beforeLP.width = this.getLayoutParams().width;
            beforeLP.height = this.getLayoutParams().height;
            binding.beforeImage.setLayoutParams(beforeLP);
            binding.beforeImage.requestLayout();

            ViewGroup.LayoutParams afterLP = binding.afterImage.getLayoutParams();
            afterLP.width = this.getLayoutParams().width;
            afterLP.height = this.getLayoutParams().height;
            binding.afterImage.setLayoutParams(afterLP);
            binding.afterImage.requestLayout();
        }
    }
}
