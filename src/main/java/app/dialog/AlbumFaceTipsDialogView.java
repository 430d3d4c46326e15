/*
 * A tips dialog view that inflates its layout and wires taps on the sample thumbnails, the preview
 * image and the OK and cancel buttons to listener objects chosen by an integer mode. It animates
 * itself in and out. show() sets the showing flags and runs a 500 ms scale, fade and translate
 * from the hidden offset to its resting place. hide() runs the reverse and posts a task timed to
 * the same 500 ms. The static hidden offsets are shared by every instance and read by both
 * animations.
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

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.dialogview.BaseTipsDialogView;

import analytics.AnalyticsHelper;
import app.click2.PhotoItemClickListener;
import app.dialog2.DialogClickHandler;
import app.dialog2.QueryModelClickListener;
import app.dispatch4.TaskRunnable;
import app.util3.ThreadUtil;
import app.video.export.SwitchTask;

public final class AlbumFaceTipsDialogView extends BaseTipsDialogView {
    /**
     * Translation used for the hidden position: show() starts from it and hide() ends at it. Being
     * static, one value serves every instance.
     */
    public static float hiddenOffsetY;
    public static float hiddenOffsetX;




    public ImageView previewImage;
    public RelativeLayout tipsLayout;




    public View rightSample1, rightSample2;
    public View mistakeSample1, mistakeSample2;
    public float scale;
    public int offsetX;
    public int offsetY;

    /**
     * True from show() until hide() begins. hide() returns early when it is false, so a second tap
     * cannot restart the exit animation.
     */
    public boolean showing;

    @Override
    public void initView(Context context) {
        // Inflating with this view as the parent makes the layout's children part of this view, so
        // the findViewById calls below can reach them.
        rootView = LayoutInflater.from(context).inflate(R.layout.album_faceanim_tips_dialog, this);
        // An empty listener makes the root clickable, so it consumes taps that would otherwise
        // reach views behind the dialog.
        rootView.setOnClickListener(listener -> {
        });
        previewImage = findViewById(R.id.iv_preview);
        tipsLayout = findViewById(R.id.rl_album_tips);
        rightSample1 = findViewById(R.id.rl_right_sample_1);
        rightSample2 = findViewById(R.id.rl_right_sample_2);
        mistakeSample1 = findViewById(R.id.rl_mistake_sample_1);
        mistakeSample2 = findViewById(R.id.rl_mistake_sample_2);
        // Posted to the tips layout so the task runs later on the UI thread instead of inside
        // initView.
        tipsLayout.post(new TaskRunnable(this, 8));
        // OK uses DialogClickListener mode 0, which calls hide() on this view.
        findViewById(R.id.tv_ok).setOnClickListener(new DialogClickListener(this, 0));
        findViewById(R.id.iv_cancel).setOnClickListener(new QueryModelClickListener(this, 8));
        setupSampleImage(R.id.iv_right_sample_1, R.drawable.edit_face_tip1);
        setupSampleImage(R.id.iv_right_sample_2, R.drawable.edit_face_tip2);
        setupSampleImage(R.id.iv_mistake_sample_1, R.drawable.edit_face_tip3);
        setupSampleImage(R.id.iv_mistake_sample_2, R.drawable.edit_face_tip4);
        previewImage.setOnClickListener(new DialogClickHandler(this, 14));
    }

    /**
     * Passes the drawable id, the thumbnail ImageView and mode 1 to PhotoItemClickListener, so
     * each thumbnail's handler knows which picture it stands for.
     */
    public final void setupSampleImage(int viewId, int drawableId) {
        ImageView imageView = findViewById(viewId);
        imageView.setOnClickListener(new PhotoItemClickListener(this, drawableId, imageView, 1));
    }


    public interface TipsCallback {
        void onDismiss();

        void onShow();
    }

    public TipsCallback callback2;
    public AlbumFaceTipsDialogView(@NonNull Context context) {
        super(context);
    }

    public void setCallback(TipsCallback callback2) {
        this.callback2 = callback2;
    }
    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;

        hideAnimation = new AnimationSet(true);
        // The pivot (1, 0) relative to the view is its top-right corner, so the view shrinks to
        // nothing toward that corner while fading out and moving by the hidden offsets.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        hideAnimation.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.addAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, hiddenOffsetX, 0, hiddenOffsetY);
        hideAnimation.addAnimation(translateAnimation);
        hideAnimation.setDuration(500);
        rootView.startAnimation(hideAnimation);
        // Delayed by the same 500 ms as the animation, so the posted work runs as the exit
        // animation ends.
        ThreadUtil.postDelayed(new SwitchTask(this, 11), 500);
    }

    public void show() {
        isShown = true;
        showing = true;
        showAnimation = new AnimationSet(true);
        // Mirror of hide(): the view grows from zero at its top-right corner, fades in, and slides
        // from the hidden offset back to zero.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.addAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        showAnimation.addAnimation(alphaAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(hiddenOffsetX, 0, hiddenOffsetY, 0);
        showAnimation.addAnimation(translateAnimation);
        showAnimation.setDuration(500);
        Log.e("AlbumTipsDialogView", "show: ");
        rootView.startAnimation(showAnimation);
        setVisibility(View.VISIBLE);
        // The analytics event is logged only when a callback has been set.
        if (callback2 != null) {
            AnalyticsHelper.logEventWithValue("FA导入页_出现Tips弹窗", "2.7");
        }
    }
}
