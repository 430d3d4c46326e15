/*
 * Overlay of photo tips and sample images that grows out of a button on show and shrinks back into
 * it on OK. measureOffsets should run first, because it stores in static fields the distance from
 * the tips panel's top-right corner to the button centre, and both animations slide by that
 * distance. showPreview zooms a full-size sample out of its thumbnail and saves the offset and
 * scale that onPreviewDismiss plays backwards. onConfirmClick runs the exit animation once, then
 * schedules AlbumHideRunnable.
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
import lib.tracking.analytics.AnalyticsUtils;

public class AlbumTipsDialogView extends BaseAlbumTipsDialogView {

    private RelativeLayout tipsLayout;
    private ImageView previewImage;

    private int offsetX;
    private int offsetY;
    private float scale;

    /**
     * True from show until the first onConfirmClick, so extra OK taps don't restart the exit
     * animation.
     */
    private boolean showing;

    /**
     * Static, so a measurement taken by one instance drives every instance's later animations;
     * both stay zero until measureOffsets runs.
     */
    private static float deltaX = 0;
    private static float deltaY = 0;

    public AlbumTipsDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.album_tips_dialog, this);
        // A click listener makes the root clickable, so taps on the backdrop stop here instead of
        // reaching views underneath.
        rootView.setOnClickListener(ConsumeClickListener.instance);

        previewImage = rootView.findViewById(R.id.iv_preview);
        tipsLayout = rootView.findViewById(R.id.rl_album_tips);

        rootView.findViewById(R.id.tv_ok).setOnClickListener(new AlbumConfirmClickListener(AlbumTipsDialogView.this));
        bindSample(R.id.iv_right_sample_1, R.drawable.album_tips_rlight_1);
        bindSample(R.id.iv_right_sample_2, R.drawable.album_tips_rlight_2);
        bindSample(R.id.iv_mistake_sample_1, R.drawable.album_tips_mis_1);
        bindSample(R.id.iv_mistake_sample_2, R.drawable.album_tips_mis_2);
        previewImage.setOnClickListener(new AlbumPreviewClickListener(AlbumTipsDialogView.this));
    }

    private void bindSample(final int id, final int resId){
        ImageView sample = rootView.findViewById(id);
        sample.setOnClickListener(new AlbumSampleClickListener(AlbumTipsDialogView.this, resId, sample));
    }

    /**
     * Builds the entry animation that show plays: it scales from 0 to 1 about the panel's
     * top-right corner, fades in, and slides from the button offset to the panel's laid-out place
     * over 500 ms.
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
        // The exit animation mirrors the entry one; fill-after keeps the panel collapsed on the
        // button until the view is hidden.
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

    public void show() {
        showing = true;
        prepareHideAnimation();
        Log.e("AlbumTipsDialogView", "show: " );
        rootView.findViewById(R.id.rl_album_tips).startAnimation(hideSet);
        setVisibility(VISIBLE);
    }

    public void showPreview(int resId, ImageView thumbnail, View container){
        if (ClickUtils.isFastClick()) {
            return;
        }
        AnalyticsUtils.onEvent("图片增强_点击大图预览", "1.2");
        previewImage.setImageResource(resId);
        previewImage.setVisibility(VISIBLE);
        int[] point = new int[2];
        // E.g. a 200x180 thumbnail at (100, 1500) on a 1080x1920 screen has centre (200, 1590), so
        // the preview starts offset (-340, 630) from the screen centre.
        thumbnail.getLocationInWindow(point);
        int centerX = point[0] + thumbnail.getWidth() / 2;
        int centerY = point[1] + thumbnail.getHeight() / 2;
        int centerScreenX = DisplayUtils.getScreenWidth() / 2;
        int centerScreenY =  DisplayUtils.getScreenHeight() / 2;
        offsetX = centerX - centerScreenX;
        offsetY = centerY - centerScreenY;
        // This is the thumbnail height over the screen width: 180 / 540 / 2 is about 0.17, the
        // size the preview grows from.
        scale = ((float)thumbnail.getHeight() / (float)centerScreenX) / 2;
        AnimationSet set = new AnimationSet(true);
        set.setDuration(500);
        ScaleAnimation scaleAnimation = new ScaleAnimation(scale, 1, scale, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(scaleAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(offsetX, 0, offsetY, 0);
        set.addAnimation(translateAnimation);
        previewImage.startAnimation(set);
    }

    /**
     * Uses the offsets and scale saved by the last showPreview; if none were saved they are zero
     * and the image shrinks to a point in place.
     */
    public void onPreviewDismiss(View container){
        if (ClickUtils.isFastClick()) {
            return;
        }
        AnimationSet set = new AnimationSet(true);
        set.setDuration(500);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, scale, 1, scale,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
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
        AnalyticsUtils.onEvent("图片增强_点击Tips_OK按钮", "1.1");
        prepareShowAnimation();
        rootView.findViewById(R.id.rl_album_tips).startAnimation(showSet);
        // The delay matches the exit animation's 500 ms, so the hand-off follows the collapse.
        ThreadUtils.runDelayed(new AlbumHideRunnable(AlbumTipsDialogView.this), 500);
    }

    /**
     * Offsets run from the panel's top-right corner to the button centre; e.g. a 100x80 button at
     * (900, 100) and a 1000-wide panel at (40, 300) give deltaX = 900 - 40 - 1000 + 50 = -90 and
     * deltaY = 100 - 300 + 40 = -160.
     */
    public void measureOffsets(float deltaX, float deltaY, float buttonWidth, float buttonHeight){
        // 计算动画执行的位移
        AlbumTipsDialogView.deltaY = deltaY - tipsLayout.getY() + buttonHeight / 2f;
        AlbumTipsDialogView.deltaX = deltaX - tipsLayout.getX() - tipsLayout.getWidth() + buttonWidth / 2f;
        Log.e("AlbumTipsDialogView", "onMeasured: xDelta " + AlbumTipsDialogView.deltaX);
    }

    /**
     * rootView is this view, since inflating into a parent returns that parent, so the whole
     * overlay is hidden before the inherited listener is told.
     */
    public void hide(){
        rootView.setVisibility(GONE);
        if (listener != null) {
            listener.onHidden();
        }
    }
}
