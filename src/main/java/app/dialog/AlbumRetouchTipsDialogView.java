/*
 * Shows the album-retouch tips dialog and animates it in and out. initView inflates the layout
 * into this view, stores the tip rows and attaches listeners to OK, cancel, the four sample
 * thumbnails and the enlarged preview. show and hide play mirrored scale, fade and slide
 * animations on the root view, and the visible flag links the two. Each hide posts a follow-up
 * task timed to run as its animation ends. The slide offsets come from the static translationX and
 * translationY, and the show event is logged only when a callback is set.
 */
package app.dialog;

import android.content.Context;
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

import app.dialog2.DialogClickHandler;
import app.dialog2.PreviewClickListener;
import app.enhance.dialog.ActionClickListener;
import app.enhance.dialog.InitTask;
import app.enhance.dialog.LayoutRunnable;
import app.listeners.ClickDispatcher2;
import app.util3.ThreadUtil;

import analytics.AnalyticsHelper;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.dialogview.BaseTipsDialogView;

/**
 * desc   : 相册修图提示弹窗
 */
public final class AlbumRetouchTipsDialogView extends BaseTipsDialogView {
    public float scale;
    public int originX;
    public int originY;

    /**
     * Slide offset for both animations: show moves from here to 0 and hide moves from 0 to here.
     * Being static, one value serves every instance of this class.
     */
    public static float translationX;
    public static float translationY;
    /**
     * Set by show and cleared by hide; hide returns early while it is false, so a repeated hide
     * neither replays the animation nor posts a second task.
     */
    public boolean visible;

    public ImageView previewImage;
    public RelativeLayout tipsLayout;
    public View rightSample1View;
    public View rightSample2View;
    public View mistakeSample1View;
    public View mistakeSample2View;

    /**
     * Only tested for null, in show; a non-null value turns on the show analytics event.
     */
    public Callback callback;

    public interface Callback {
    }

    public AlbumRetouchTipsDialogView(@NonNull Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void initView(Context context) {
        // With a non-null parent, inflate attaches the layout to this view and returns that
        // parent, so rootView is this view itself.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.album_retouch_tips_dialog, this);
        rootView.setOnClickListener(ClickDispatcher2.defaultClick);

        previewImage = rootView.findViewById(R.id.iv_preview);

        tipsLayout = rootView.findViewById(R.id.rl_album_tips);
        rightSample1View = rootView.findViewById(R.id.rl_right_sample_1);
        rightSample2View = rootView.findViewById(R.id.rl_right_sample_2);
        mistakeSample1View = rootView.findViewById(R.id.rl_mistake_sample_1);
        mistakeSample2View = rootView.findViewById(R.id.rl_mistake_sample_2);
        // Posted to tipsLayout's queue instead of run now, so it runs after initView has returned
        // and the inflated tree has been attached.
        tipsLayout.post(new LayoutRunnable(this, 2));

        rootView.findViewById(R.id.tv_ok).setOnClickListener(new DialogClickHandler(this, 15));
        rootView.findViewById(R.id.iv_cancel).setOnClickListener(new ActionClickListener(this, 8));
        // Pairs each thumbnail with the drawable it shows when tapped; this must follow inflation
        // because bindSampleClick looks the id up under rootView.
        bindSampleClick(R.id.iv_right_sample_1, R.drawable.album_tips_right_retouch_1);
        bindSampleClick(R.id.iv_right_sample_2, R.drawable.album_tips_right_retouch_2);
        bindSampleClick(R.id.iv_mistake_sample_1, R.drawable.album_tips_mis_4);
        bindSampleClick(R.id.iv_mistake_sample_2, R.drawable.album_tips_mis_5);
        previewImage.setOnClickListener(new PreviewClickListener(this, 8));
    }

    public void hide() {
        if (!visible) {
            return;
        }
        visible = false;

        hideAnimation = new AnimationSet(true);
        // Shrinks to nothing around the view's top-right corner (pivot x at 100%, y at 0% of its
        // own size) while fading out and sliding to the stored offset.
        hideAnimation.addAnimation(new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
        hideAnimation.addAnimation(new AlphaAnimation(1, 0));
        hideAnimation.addAnimation(new TranslateAnimation(0, translationX, 0, translationY));
        hideAnimation.setDuration(500L);
        rootView.startAnimation(hideAnimation);
        // The 500 ms delay matches the animation length, so the task runs once the shrink has
        // finished on screen.
        ThreadUtil.postDelayed(new InitTask(this, 4), 500L);
    }

    /**
     * Finds the thumbnail under rootView and gives it a listener holding both the drawable id and
     * the thumbnail view, so it is valid only after initView.
     */
    public void bindSampleClick(int id, int resId) {
        final ImageView view = rootView.findViewById(id);
        view.setOnClickListener(new ThumbnailClickListener(this, resId, view));
    }

    /**
     * Reverses hide: the view grows out of its top-right corner, fades in and slides from the
     * stored offset back to 0 over 500 ms. It also sets isShown and visible, so a later hide is
     * allowed to run.
     */
    public void show() {
        isShown = true;
        visible = true;
        showAnimation = new AnimationSet(true);
        showAnimation.addAnimation(new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
        showAnimation.addAnimation(new AlphaAnimation(0, 1));
        showAnimation.addAnimation(new TranslateAnimation(translationX, 0, translationY, 0));
        showAnimation.setDuration(500L);
        Log.e("AlbumTipsDialogView", "show: ");
        rootView.startAnimation(showAnimation);
        setVisibility(View.VISIBLE);

        // Callback declares no methods, so only its presence decides whether the event is sent.
        if (callback != null) {
            AnalyticsHelper.logEventWithValue("导入页_杂物擦除_出现Tips弹窗", "2.0");
        }
    }
}
