/*
 * A full-screen tips overlay showing good and poor sample photos in four equal squares; tapping a
 * sample zooms a preview image out from that thumbnail, and tapping the preview plays the zoom in
 * reverse. The show and hide methods animate the whole overlay from and back toward a point set by
 * onMeasured, kept in static fields shared by every instance, so onMeasured should run before
 * show. The hide method makes the view GONE 500 ms later unless show was called in between. An
 * optional Listener hears of sample taps, showing and the end of hiding.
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

import app.common.util.CommonUtils;

public class ColorizeAlbumTipsDialogView extends BaseDialogView {

    /**
     * Written only by onMeasured and read by the show and hide translations; they stay 0 until
     * onMeasured runs, so the overlay then grows in place.
     */
    private static float deltaX;
    private static float deltaY;

    public ColorizeAlbumTipsDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private RelativeLayout tipsLayout;
    private ImageView previewImage;
    /**
     * Set false at the start of hide but visible only after the delayed task, so a show within
     * those 500 ms cancels the pending hide.
     */
    private boolean showing;
    /**
     * Saved by the last sample tap so the preview tap can reverse the same zoom.
     */
    private int offsetX;
    private int offsetY;
    private float scale;
    private View rightSample1View;
    private View rightSample2View;
    private View mistakeSample1View;
    private View mistakeSample2View;

    private Listener listener;

    @Override
    protected void initViews(Context context) {
        // Inflating with a parent attaches the layout and returns that parent, so rootView is this
        // view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.colorize_album_tips_dialog, this);
        // An empty listener makes the overlay clickable, so taps stop here and don't reach views
        // behind it.
        rootView.setOnClickListener(v -> {

        });
        previewImage = rootView.findViewById(R.id.iv_preview);
        tipsLayout = rootView.findViewById(R.id.rl_album_tips);
        rightSample1View = rootView.findViewById(R.id.rl_right_sample_1);
        rightSample2View = rootView.findViewById(R.id.rl_right_sample_2);
        mistakeSample1View = rootView.findViewById(R.id.rl_mistake_sample_1);
        mistakeSample2View = rootView.findViewById(R.id.rl_mistake_sample_2);
        // Posted to run after the tips layout is attached and laid out, rather than during
        // inflation.
        tipsLayout.post(
                ()->{
                    adjustSampleSize();
                }
        );
        rootView.findViewById(R.id.tv_ok).setOnClickListener(
                v->{
                    hide();
                }
        );
        rootView.findViewById(R.id.iv_cancel).setOnClickListener(
                v->{
                    hide();
                }
        );
        setupSampleClick(R.id.iv_right_sample_1, R.drawable.album_tips_rlight_4);
        setupSampleClick(R.id.iv_right_sample_2, R.drawable.album_tips_rlight_3);
        setupSampleClick(R.id.iv_mistake_sample_1, R.drawable.album_tips_mis_1);
        setupSampleClick(R.id.iv_mistake_sample_2, R.drawable.album_tips_mis_3);
        previewImage.setOnClickListener(
                (view)->{
                    if(ClickUtils.isFastClick()){
                        return;
                    }
                    // Reverse of the sample animation: full size down to the saved scale, moving
                    // to the saved thumbnail offset.
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.setDuration(500);
                    animationSet.addAnimation(new ScaleAnimation(1, scale, 1, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
                    animationSet.addAnimation(new TranslateAnimation(0, offsetX, 0,  offsetY ));
                    previewImage.startAnimation(animationSet);
                    view.setVisibility(GONE);
                }
        );
    }

    /**
     * Binds one thumbnail to the drawable shown in the shared preview when it is tapped.
     */
    private void setupSampleClick(int viewId, int resource){
        ImageView imageView = rootView.findViewById(viewId);
        imageView.setOnClickListener(
                (v)->{
                    if(ClickUtils.isFastClick()){
                        return;
                    }
                    if(null != listener){
                        listener.onSampleClick();
                    }
                    previewImage.setImageResource(resource);
                    previewImage.setVisibility(VISIBLE);
                    // Offsets are from the screen center to the thumbnail center in window pixels.
                    // For example, a 300 px thumbnail at (100, 800) on a 1080x2340 screen has
                    // center (250, 950), giving offsets (-290, -220) and scale 300 / 540 / 2 ≈
                    // 0.278.
                    int[] location = new int[2];
                    imageView.getLocationInWindow(location);
                    int centerX = (int) (location[0] + imageView.getWidth()/2);
                    int centerY = (int) (location[1] + imageView.getHeight()/2);
                    int screenCenterX = CommonUtils.getScreenWidth() / 2;
                    int screenCenterY = CommonUtils.getScreenHeight() / 2;
                    offsetX = centerX - screenCenterX;
                    offsetY = centerY - screenCenterY;
                    scale = ((float)imageView.getHeight()) / screenCenterX / 2;
                    // Starts shrunk and displaced at the thumbnail and ends at the preview's own
                    // laid-out size and place.
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.setDuration(500);
                    animationSet.addAnimation(new ScaleAnimation(scale, 1, scale, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
                    animationSet.addAnimation(new TranslateAnimation(offsetX, 0, offsetY, 0));
                    previewImage.startAnimation(animationSet);
                }
        );
    }

    /**
     * Gives each sample a square side of half of (screen width minus 50 dp), e.g. (1080 - 150) / 2
     * = 465 px at 3x density. The casts require each sample's parent to be a RelativeLayout.
     */
    private void adjustSampleSize(){
        int picWidth;
        picWidth = (CommonUtils.getScreenWidth() - CommonUtils.dpToPx(50)) / 2;
        if(rightSample1View != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightSample1View.getLayoutParams();
            layoutParams.width = picWidth;
            layoutParams.height = picWidth;
            rightSample1View.setLayoutParams(layoutParams);
            rightSample1View.requestLayout();
        }
        if(rightSample2View != null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightSample2View.getLayoutParams();
            layoutParams.width = picWidth;
            layoutParams.height = picWidth;
            rightSample2View.setLayoutParams(layoutParams);
            rightSample2View.requestLayout();
        }
        if(mistakeSample1View != null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mistakeSample1View.getLayoutParams();
            layoutParams.width = picWidth;
            layoutParams.height = picWidth;
            mistakeSample1View.setLayoutParams(layoutParams);
            mistakeSample1View.requestLayout();
        }
        if(mistakeSample2View != null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mistakeSample2View.getLayoutParams();
            layoutParams.width = picWidth;
            layoutParams.height = picWidth;
            mistakeSample2View.setLayoutParams(layoutParams);
            mistakeSample2View.requestLayout();
        }
        Log.e("AlbumTipsDialogView", "initView: "+ picWidth
                +" "+ CommonUtils.getScreenWidth() + " " + rightSample1View.getWidth());
        // Asks the container to lay out again so the new sizes take effect.
        if(tipsLayout != null){
            tipsLayout.requestLayout();
        }
    }

    /**
     * Builds a new set on each call into the inherited animation fields. The scale pivots on the
     * top-right corner, and the translation runs from (deltaX, deltaY) to zero, so the overlay
     * appears to grow out of the anchor. Setting showing here also makes an earlier hide's delayed
     * task skip.
     */
    public void show() {
        visible = true;
        showing = true;
        showSet = new AnimationSet(true);
        showSet.addAnimation(scaleShow = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
        showSet.addAnimation(alphaShow = new AlphaAnimation(0, 1));
        showSet.addAnimation(translateShow = new TranslateAnimation(deltaX,0 , deltaY, 0));
        showSet.setDuration(500);
        Log.e("AlbumTipsDialogView", "show: ");
        rootView.startAnimation(showSet);
        setVisibility(VISIBLE);
        if(null != listener){
            listener.onShow();
        }
    }

    /**
     * The early return makes repeated taps on OK or cancel start only one hide.
     */
    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        hideSet = new AnimationSet(true);
        hideSet.addAnimation(scaleHide = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
        hideSet.addAnimation(alphaHide = new AlphaAnimation(1, 0));
        hideSet.addAnimation(translateHide = new TranslateAnimation(0, deltaX,  0,  deltaY));

        hideSet.setDuration(500);
        rootView.startAnimation(hideSet);
        // Waits for the 500 ms animation and re-checks showing, so a show during that time keeps
        // the view on screen and skips onHidden.
        DelayUtils.runDelayed(() -> {
            if (showing) {
                return;
            }
            rootView.setVisibility(GONE);
            visible = false;
            if (null != listener) {
                listener.onHidden();
            }
        }, 500);
    }

    // Offsets between the anchor's center and the tips layout's top-right corner, used by the show/hide animations
    public void onMeasured(float left, float top, float right, float bottom) {
        // Right and bottom are halved and added, so they act as the anchor's width and height. For
        // example, with left 900, top 100, right 120 and bottom 120, and the layout at x 40, y 300
        // and width 1000, deltaY is 100 - 300 + 60 = -140 and deltaX is 900 - 40 - 1000 + 60 =
        // -80. It needs initViews to have run and the layout to be measured.
        deltaY = top - tipsLayout.getY() + bottom / 2 ;
        deltaX = left - tipsLayout.getX() - tipsLayout.getWidth() + right / 2 ;
        Log.e("AlbumTipsDialogView", "onMeasured: xDelta " + deltaX);
    }

    /**
     * May be null; each callback site checks before calling.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * onSampleClick runs before the preview updates, and onHidden runs only after the delayed hide
     * completes.
     */
    public interface Listener{
        void onSampleClick();
        void onShow();
        void onHidden();
    }
}
