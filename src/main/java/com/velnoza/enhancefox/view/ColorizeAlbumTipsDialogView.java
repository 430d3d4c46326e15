/*
 * Photo tips overlay that grows out of a button on show and collapses back into it on OK, sliding
 * by static offsets from measureOffsets, and that zooms sample previews out of their thumbnails.
 * Unlike AlbumTipsDialogView it sends no analytics and reports through its own TipsListener:
 * onShown once the entry animation has started, onPreviewShown when a preview opens, and onHidden
 * when the overlay goes away. Its static offsets are separate from AlbumTipsDialogView's, so each
 * class needs its own measurement.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.util.ClickUtils;
import com.velnoza.enhancefox.util.DisplayUtils;
import com.velnoza.enhancefox.util.ThreadUtils;

public class ColorizeAlbumTipsDialogView extends BaseAlbumTipsDialogView {

    private RelativeLayout tipsLayout;
    private ImageView previewImage;

    private int offsetX;
    private int offsetY;
    private float scale;

    /**
     * Guards onConfirmClick; show sets it and the first confirm clears it, so a second tap does
     * nothing.
     */
    private boolean showing;

    /**
     * Shared by all instances of this class, and zero until measureOffsets is called.
     */
    private static float deltaX = 0;
    private static float deltaY = 0;

    /**
     * The callbacks are optional; every call site here checks for null first.
     */
    public interface TipsListener{
        void onShown();
        void onPreviewShown();
        void onHidden();
    }

    /**
     * Declared in this class, so the callbacks here go to whatever setListener stored.
     */
    private TipsListener listener;

    public ColorizeAlbumTipsDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.colorize_album_tips_dialog, this);
        // The clickable root swallows backdrop taps so they don't fall through to the screen
        // below.
        rootView.setOnClickListener(ConsumeClickListener.instance);

        previewImage = rootView.findViewById(R.id.iv_preview);
        tipsLayout = rootView.findViewById(R.id.rl_album_tips);

        rootView.findViewById(R.id.tv_ok).setOnClickListener(new ColorizeConfirmClickListener(ColorizeAlbumTipsDialogView.this));
        bindSample(R.id.iv_right_sample_1, R.drawable.album_tips_rlight_4);
        bindSample(R.id.iv_right_sample_2, R.drawable.album_tips_rlight_3);
        bindSample(R.id.iv_mistake_sample_1, R.drawable.album_tips_mis_1);
        bindSample(R.id.iv_mistake_sample_2, R.drawable.album_tips_mis_3);
        previewImage.setOnClickListener(new ColorizePreviewClickListener(ColorizeAlbumTipsDialogView.this));
    }

    private void bindSample(final int id, final int resId){
        ImageView sample = rootView.findViewById(id);
        sample.setOnClickListener(new ColorizeSampleClickListener(ColorizeAlbumTipsDialogView.this, resId, sample));
    }

    /**
     * Builds the set that show plays: the panel scales up from its top-right corner, fades in, and
     * travels from the button offset to where it was laid out, in 500 ms.
     */
    protected void prepareHideAnimation() {
        hideSet = new AnimationSet(true);
        hideScale = new ScaleAnimation(
                0.f, 1.f, 0.f, 1.f,
                ScaleAnimation.RELATIVE_TO_SELF, 1.f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.f);
        hideSet.addAnimation(hideScale);
        hideAlpha = new AlphaAnimation(0.f, 1.f);
        hideSet.addAnimation(hideAlpha);
        hideTranslate = new TranslateAnimation(deltaX,0, deltaY, 0);
        hideSet.addAnimation(hideTranslate);
        hideSet.setDuration(500);
    }

    @Override
    protected void prepareShowAnimation(){
        super.prepareShowAnimation();
        showSet = new AnimationSet(true);
        showScale = new ScaleAnimation(
                1.f, 0.f, 1.f, 0.f,
                ScaleAnimation.RELATIVE_TO_SELF, 1.f,
                ScaleAnimation.RELATIVE_TO_SELF, .0f);
        showSet.addAnimation(showScale);
        showAlpha = new AlphaAnimation(1.f, 0.f);
        showSet.addAnimation(showAlpha);
        showTranslate = new TranslateAnimation(0, deltaX, 0, deltaY);
        showSet.addAnimation(showTranslate);
        showSet.setDuration(500);
        showSet.setFillAfter(true);
    }

    public void setListener(TipsListener listener) {
        this.listener = listener;
    }

    public void show() {
        showing = true;
        prepareHideAnimation();
        Log.e("AlbumTipsDialogView", "show: " );
        rootView.findViewById(R.id.rl_album_tips).startAnimation(hideSet);
        setVisibility(VISIBLE);
        if (listener != null)
            listener.onShown();
    }

    public void showPreview(int resId, ImageView thumbnail, View container){
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Reported only after the fast-click guard, so rejected taps don't notify the listener.
        if (listener != null)
            listener.onPreviewShown();
        previewImage.setImageResource(resId);
        previewImage.setVisibility(VISIBLE);
        int[] point = new int[2];
        thumbnail.getLocationInWindow(point);
        int centerX = point[0] + thumbnail.getWidth() / 2;
        int centerY = point[1] + thumbnail.getHeight() / 2;
        // The preview starts at the thumbnail centre minus the screen centre; e.g. a 240x240
        // thumbnail at (60, 400) on a 1080x1920 screen gives (180 - 540, 520 - 960) = (-360,
        // -440).
        int centerScreenX = DisplayUtils.getScreenWidth() / 2;
        int centerScreenY =  DisplayUtils.getScreenHeight() / 2;
        offsetX = centerX - centerScreenX;
        offsetY = centerY - centerScreenY;
        // For that thumbnail, 240 / 540 / 2 is about 0.22, the starting size relative to the full
        // preview.
        scale = ((float)thumbnail.getHeight() / (float)centerScreenX) / 2;
        AnimationSet set = new AnimationSet(true);
        set.setDuration(500);
        ScaleAnimation scaleAnimation = new ScaleAnimation(scale, 1, scale, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(scaleAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(offsetX, 0, offsetY, 0);
        set.addAnimation(translateAnimation);
        previewImage.startAnimation(set);
    }

    public void onPreviewDismiss(View container){
        if (ClickUtils.isFastClick()) {
            return;
        }
        AnimationSet set = new AnimationSet(true);
        set.setDuration(500);
        // Runs the saved zoom backwards, while the container below is hidden at once rather than
        // after the 500 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, scale, 1, scale, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(scaleAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, offsetX, 0, offsetY);
        set.addAnimation(translateAnimation);
        previewImage.startAnimation(set);
        container.setVisibility(GONE);
    }

    public void onConfirmClick(View container){
        if (!showing) {
            return;
        }
        showing = false;
        prepareShowAnimation();
        rootView.findViewById(R.id.rl_album_tips).startAnimation(showSet);
        // Scheduled after 500 ms, the length of the exit set, so the hand-off waits for the
        // collapse.
        ThreadUtils.runDelayed(new ColorizeHideRunnable(ColorizeAlbumTipsDialogView.this), 500);
    }

    /**
     * The horizontal offset is taken to the panel's right edge and the vertical one to its top,
     * each ending at the button centre, matching the scale pivot at the top-right corner.
     */
    public void measureOffsets(float deltaX, float deltaY, float buttonWidth, float buttonHeight){
        // 计算动画执行的位移
        ColorizeAlbumTipsDialogView.deltaY = deltaY - tipsLayout.getY() + buttonHeight / 2f;
        ColorizeAlbumTipsDialogView.deltaX = deltaX - tipsLayout.getX() - tipsLayout.getWidth() + buttonWidth / 2f;
        Log.e("AlbumTipsDialogView", "onMeasured: xDelta " + ColorizeAlbumTipsDialogView.deltaX);
    }

    /**
     * Hides this whole view, since rootView is the view inflated into, then notifies this class's
     * listener.
     */
    public void hide(){
        rootView.setVisibility(GONE);
        if (listener != null) {
            listener.onHidden();
        }
    }
}
