/*
 * Shows a selfie tips panel with two right and two wrong sample images, resized to equal squares
 * after inflation. Tapping a sample loads its full image into a preview that grows from the sample
 * to the screen center, and tapping the preview shrinks it back and hides it. show() and hide()
 * animate the whole view relative to a point set by updateOffsets. hideToken is bumped by both
 * show() and hide(), so only the most recent hide's delayed step can finish.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.util.ClickUtils;
import com.velnoza.enhancefox.util.DelayUtils;

import screen.ScreenUtils;

public class AlbumSelfieTipsDialogView extends BaseDialogView {

    private ImageView previewImage;
    private RelativeLayout tipsLayout;
    private View rightSample1;
    private View rightSample2;
    private View mistakeSample1;
    private View mistakeSample2;

    /**
     * Last tapped sample's offset from the screen center, shared between the zoom-in and the
     * preview's zoom-out.
     */
    private int sampleOffsetX;
    private int sampleOffsetY;
    private float sampleScale;
    /**
     * Static: every instance of this class reads the pair last written by updateOffsets; offsetY
     * is the horizontal and offsetX the vertical slide distance.
     */
    private static float offsetX;
    private static float offsetY;

    private boolean showing = false;
    /**
     * Incremented on every show() and hide(); a pending hide step runs only if the value is
     * unchanged since its hide() call.
     */
    private int hideToken = 0;

    private Listener listener;

    public AlbumSelfieTipsDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        // With this as root, inflate adds the layout to this view and returns this view, so
        // rootView and this are the same.
        rootView = LayoutInflater.from(context).inflate(R.layout.album_selfie_tips_dialog, this);
        // Clickable root, so taps on the backdrop don't pass through to what lies below.
        rootView.setOnClickListener((v) -> {});

        previewImage = rootView.findViewById(R.id.iv_preview);
        tipsLayout = rootView.findViewById(R.id.rl_album_tips);
        rightSample1 = rootView.findViewById(R.id.rl_right_sample_1);
        rightSample2 = rootView.findViewById(R.id.rl_right_sample_2);
        mistakeSample1 = rootView.findViewById(R.id.rl_mistake_sample_1);
        mistakeSample2 = rootView.findViewById(R.id.rl_mistake_sample_2);
        tipsLayout.post(this::relayoutSamples);
        rootView.findViewById(R.id.tv_ok).setOnClickListener(v -> hide());
        rootView.findViewById(R.id.iv_cancel).setOnClickListener(v -> hide());
        bindSampleClick(R.id.iv_right_sample_1, R.drawable.album_tips_right_6);
        bindSampleClick(R.id.iv_right_sample_2, R.drawable.album_tips_right_8);
        bindSampleClick(R.id.iv_mistake_sample_1, R.drawable.album_tips_mis_6);
        bindSampleClick(R.id.iv_mistake_sample_2, R.drawable.album_tips_mis_8);

        // Undoes the sample zoom using the values from the last sample tap, then sets the preview
        // GONE straight away.
        previewImage.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setDuration(500);
            animationSet.addAnimation(new ScaleAnimation(1, sampleScale,
                    1, sampleScale, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f));
            animationSet.addAnimation(new TranslateAnimation(0, sampleOffsetX,
                    0, sampleOffsetY));
            previewImage.startAnimation(animationSet);
            v.setVisibility(GONE);
        });
    }

    /**
     * Each present sample container gets width and height (screen width - dpToPx(50)) / 2, for
     * example (1440 - 200) / 2 = 620 px when dpToPx(50) returns 200.
     */
    private void relayoutSamples() {
        int parentWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(50);
        int width = parentWidth / 2;
        int height = width;
        if (rightSample1 != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightSample1.getLayoutParams();
            params.width = width;
            params.height = height;
            rightSample1.setLayoutParams(params);
            rightSample1.requestLayout();
        }
        if (rightSample2 != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightSample2.getLayoutParams();
            params.width = width;
            params.height = height;
            rightSample2.setLayoutParams(params);
            rightSample2.requestLayout();
        }
        if (mistakeSample1 != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mistakeSample1.getLayoutParams();
            params.width = width;
            params.height = height;
            mistakeSample1.setLayoutParams(params);
            mistakeSample1.requestLayout();
        }
        if (mistakeSample2 != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mistakeSample2.getLayoutParams();
            params.width = width;
            params.height = height;
            mistakeSample2.setLayoutParams(params);
            mistakeSample2.requestLayout();
        }
        Log.e("TipsDialogView", "initView: " + width + " " + ScreenUtils.getScreenWidth() + " " + rightSample1.getWidth());
        if (tipsLayout != null) {
            tipsLayout.requestLayout();
        }
    }

    /**
     * Ties one sample image to one preview drawable; the listener is told before the preview is
     * filled.
     */
    private void bindSampleClick(int sampleId, int previewId) {
        ImageView sampleImage = rootView.findViewById(sampleId);
        sampleImage.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (listener != null) {
                listener.onSampleClick();
            }
            previewImage.setImageResource(previewId);
            previewImage.setVisibility(VISIBLE);
            int[] location = new int[2];
            sampleImage.getLocationInWindow(location);
            // Center of the sample in window coordinates.
            int centerX = location[0] + sampleImage.getWidth() / 2;
            int centerY = location[1] + sampleImage.getHeight() / 2;
            int previewCenterX = ScreenUtils.getScreenWidth() / 2;
            int previewCenterY = ScreenUtils.getScreenHeight() / 2;
            // For example a sample centered at (400, 1000) on a 1440x3000 screen gives (-320,
            // -500).
            sampleOffsetX = centerX - previewCenterX;
            sampleOffsetY = centerY - previewCenterY;
            // Float cast before dividing; the result is sample height over screen width, for
            // example 620 / 720 / 2 ≈ 0.43.
            sampleScale = (float) sampleImage.getHeight() / previewCenterX / 2;
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setDuration(500);
            animationSet.addAnimation(new ScaleAnimation(sampleScale, 1, sampleScale, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
            animationSet.addAnimation(new TranslateAnimation(sampleOffsetX, 0, sampleOffsetY, 0));
            previewImage.startAnimation(animationSet);
        });
    }

    /**
     * offsetX spans from tipsLayout's top to the image's vertical middle, and offsetY from
     * tipsLayout's right edge to its horizontal middle. tipsLayout needs a finished layout,
     * because its width is 0 before that.
     */
    public void updateOffsets(float left, float top, float imageWidth,
                           float imageHeight) {
        offsetX = top - tipsLayout.getY() + imageHeight / 2;
        offsetY = left - tipsLayout.getX() - tipsLayout.getWidth() + imageWidth / 2;
        Log.e("TipsDialogView", "onMeasured: xDelta " + offsetY);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        animating = true;
        showing = true;
        // Makes a hide() still in its delay skip its final step.
        hideToken++;
        showAnimation = new AnimationSet(true);
        // Grows from the top-right corner while sliding from (offsetY, offsetX) to rest.
        scaleShow = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        showAnimation.addAnimation(scaleShow);
        alphaShow = new AlphaAnimation(0, 1);
        showAnimation.addAnimation(alphaShow);
        translateShow = new TranslateAnimation(offsetY, 0, offsetX, 0);
        showAnimation.addAnimation(translateShow);
        showAnimation.setDuration(500);
        Log.e("TipsDialogView", "show: ");
        rootView.startAnimation(showAnimation);
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * No-op unless showing. Otherwise it animates out, and after 500 ms hides the view, clears
     * animating and calls onHide.
     */
    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        hideAnimation = new AnimationSet(true);
        scaleHide = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        hideAnimation.addAnimation(scaleHide);
        alphaHide = new AlphaAnimation(1, 0);
        hideAnimation.addAnimation(alphaHide);
        translateHide = new TranslateAnimation(0, offsetY, 0, offsetX);
        hideAnimation.addAnimation(translateHide);
        hideAnimation.setDuration(500);
        rootView.startAnimation(hideAnimation);
        // Pre-increment gives this call a fresh token, for example 5; a show() in the 500 ms makes
        // hideToken 6, so the callback returns and the dialog stays up.
        final int token = ++hideToken;
        DelayUtils.runDelayed(() -> {
            if (token != hideToken) {
                return;
            }
            rootView.setVisibility(GONE);
            animating = false;
            if (listener != null) {
                listener.onHide();
            }
        }, 500);
    }

    /**
     * onShow fires at the start of show(), onHide at the end of the hide delay, and onSampleClick
     * on each sample tap that passes the fast-click check.
     */
    public interface Listener {
        public void onShow();

        public void onHide();

        public void onSampleClick();
    }

}
