/*
 * Lets the user choose between two frame-rate modes by comparing tutorial videos. The constructor
 * loads the tutorial list, builds one dot per tutorial, loads the first two tutorials' videos into
 * the two video views and prepares the show and hide animation sets. setCurrent cross-fades
 * between those videos and updates the title, the selection marks and the OK button. The OK click
 * writes the chosen mode into the owning FrameRateActivity's model and asks the activity to hide
 * its dialog. The callback must be a FrameRateActivity.QueryDialogCallback, because both the OK
 * click and setCurrent cast it.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.dialog.FrameRatePageListener;
import app.dialog.FrameRateTutorialAdapter;
import app.dialog.VideoCompletionListener;
import app.dialog.VideoErrorListener;
import app.dispatch3.ClipTimeline;
import app.dispatch3.ExportOptions;
import app.dispatch4.PendingTaskRunnable;
import app.enhance.dialog.DialogClickListener;
import app.listeners.PreparedListener;
import app.util3.ThreadUtil;
import app.video.export.TaskRunnable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import screen.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.manager.AssetConfigManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsHelper;

public class QueryFrameRateDialogView extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;

    public ViewPager viewPager;
    public View rootView;
    public Context context;

    public interface FrameRateCallback {
    }

    @BindView(R.id.iv_blend_select)
    public ImageView ivBlendSelect;
    @BindView(R.id.iv_optical_select)
    public ImageView ivOpticalSelect;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_start)
    public TextView tvStart;

    @BindView(R.id.rl_btn)
    public View rlBtn;

    @BindView(R.id.rl_eh_cs)
    public View cardView;

    @BindView(R.id.video_view)
    public MutableVideoView videoView;
    @BindView(R.id.video_view2)
    public MutableVideoView videoView2;
    /**
     * The video now on screen; setCurrent fades it out before it shows the next one.
     */
    public MutableVideoView currentVideoView;
    /**
     * The video picked by the last setCurrent call with position 0 or 1, and null until such a
     * call.
     */
    public MutableVideoView selectedVideoView;

    @BindView(R.id.button_ok)
    public View btOk;

    public FrameRateCallback callback;
    public View cancelButton;
    public AnimationSet showAnimation;
    public AnimationSet hideAnimation;

    /**
     * The constructor replaces it with the tutorial count, 0 when no tutorials load.
     */
    public int pageCount = 2;
    public List<TotalTutorial> tutorials;
    /**
     * Gate for hide. hide clears it, and nothing in this class sets it to true.
     */
    public boolean canHide;

    public ArrayList pointViews;
    public boolean animating;

    /**
     * Cleared by the constructor before the adapter is attached.
     */
    public ArrayList<com.velnoza.enhancefox.view.TutorialView> tutorialCache;

    public QueryFrameRateDialogView(@NonNull Context context) {
        super(context);
        this.showAnimation = new AnimationSet(true);
        this.hideAnimation = new AnimationSet(true);
        this.pageCount = 2;
        this.tutorialCache = new ArrayList();
        this.context = context;
        // If this list is empty, there are no pages and no videos are loaded.
        this.tutorials = AssetConfigManager.getInstance().loadTutorials(12);
        this.pageCount = this.tutorials.size();

        rootView = LayoutInflater.from(context).inflate(R.layout.query_frame_rate_dialog, this);
        // Must follow the inflate, because ButterKnife fills the @BindView fields and the @OnClick
        // handler from the views now in this layout.
        ButterKnife.bind(this);

        viewPager = rootView.findViewById(R.id.view_pager);
        cancelButton = rootView.findViewById(R.id.iv_cancel);
        LinearLayout pointsLayout = rootView.findViewById(R.id.tabPointsView);
        cancelButton.setOnClickListener(new DialogClickListener(this, 12));

        cardView.post(new app.dispatch4.TaskRunnable(this, 12));

        // One dot per tutorial, so the dot count and the page count agree.
        this.pointViews = new ArrayList(this.pageCount);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(5f), ScreenUtils.dpToPx(5f));
        params.leftMargin = ScreenUtils.dpToPx(5f);
        params.rightMargin = ScreenUtils.dpToPx(5f);

        for (int i = 0; i < this.pageCount; ++i) {
            this.pointViews.add(this.getPointView());
            pointsLayout.addView((View) this.pointViews.get(i), params);
        }
        // A single page needs no indicator. With zero pages the row stays visible but empty.
        if (this.pageCount == 1) {
            pointsLayout.setVisibility(View.GONE);
        }
        // Videos load only when there are at least two tutorials, and only for the first two. With
        // one tutorial neither view gets a video.
        if (this.tutorials.size() >= 2) {
            this.loadTutorialVideo(this.videoView, this.tutorials.get(0));
            this.loadTutorialVideo(this.videoView2, this.tutorials.get(1));
        }

        Animation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(500L);
        // The pivot is RELATIVE_TO_SELF, so scaling is about the centre. show grows from
        // 30% while fading in; hide shrinks to nothing while fading out. Each takes 500 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3F, 1.0F, 0.3F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(500L);
        this.showAnimation.addAnimation(alphaAnimation);
        this.showAnimation.addAnimation(scaleAnimation);
        // The same two variables are reused to build the hide set.
        alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500L);
        scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(500L);
        this.hideAnimation.addAnimation(alphaAnimation);
        this.hideAnimation.addAnimation(scaleAnimation);
        this.tutorialCache.clear();

        this.viewPager.setAdapter(new FrameRateTutorialAdapter(this));
        this.viewPager.addOnPageChangeListener(new FrameRatePageListener(this));
        // Keeps every page alive off screen, so swiping never rebuilds one.
        this.viewPager.setOffscreenPageLimit(this.pageCount);
        this.viewPager.setCurrentItem(0);
        // Marks the first dot to match the first page; with no dots it does nothing.
        this.updatePointIndicator(0);
    }

    private ImageView getPointView() {
        ImageView view = new ImageView(this.context);
        view.setImageResource(R.drawable.selector_page_indicator_blue);
        return view;
    }

    /**
     * Uses the same sizing as FailToRestoreDialog's indicator: the dot at page is a 20 x 5 dp
     * selected pill and the rest are 5 x 5 dp squares, all with 3 dp margins. With two dots and
     * page 1 the row is 11 dp plus 26 dp, 37 dp wide.
     */
    public final void updatePointIndicator(int page) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(5f), ScreenUtils.dpToPx(5f));
        params.leftMargin = ScreenUtils.dpToPx(3f);
        params.rightMargin = ScreenUtils.dpToPx(3f);
        LinearLayout.LayoutParams selectParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(20f), ScreenUtils.dpToPx(5f));
        selectParams.leftMargin = ScreenUtils.dpToPx(3f);
        selectParams.rightMargin = ScreenUtils.dpToPx(3f);

        for (int i = 0; i < pointViews.size(); ++i) {
            if (i == page) {
                ((ImageView) pointViews.get(i)).setSelected(true);
                ((ImageView) pointViews.get(i)).setLayoutParams(selectParams);
            } else {
                ((ImageView) pointViews.get(i)).setSelected(false);
                ((ImageView) pointViews.get(i)).setLayoutParams(params);
            }
        }
    }

    /**
     * Builds the path under tutorials/video/ from the tutorial's video name, so the name clip.mp4
     * gives tutorials/video/clip.mp4. The load is posted to the view, and then prepared,
     * completion and error listeners are attached.
     */
    public final void loadTutorialVideo(MutableVideoView videoView, TotalTutorial tutorial) {
        String videoURL = "tutorials/video/" + tutorial.video;
        videoView.post(new PendingTaskRunnable(videoView, videoURL, 3));
        videoView.setOnPreparedListener(new PreparedListener(videoView, 1));
        videoView.setOnCompletionListener(new VideoCompletionListener(videoView, 0));
        videoView.setOnErrorListener(new VideoErrorListener(videoView, 0));
    }

    public final void hide() {
        // Returns early unless canHide is set. Clearing it below makes any further call a no-op
        // until it is set again.
        if (!this.canHide) {
            return;
        }
        this.animating = false;
        this.canHide = false;
        Log.e("QueryModelDialogView", "initView: button clicked");
        // Both videos pause before the panel shrinks away.
        this.videoView.pause();
        this.videoView2.pause();
        // Clearing first stops any show animation still running on the panel, so the hide set
        // starts from full size.
        this.rootView.findViewById(R.id.rl_query).clearAnimation();
        this.rootView.findViewById(R.id.rl_query).startAnimation(this.hideAnimation);
        // Posted after 500 ms, the length of the hide animation.
        ThreadUtil.postDelayed(new TaskRunnable(this, 12), 500L);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes all touches, so nothing behind the dialog reacts while it is attached.
        return true;
    }

    @OnClick({R.id.button_ok, R.id.rl_blend, R.id.rl_optical})
    public void onViewClicked(View view) {
        // OK applies the choice, while the two mode rows only switch the page and the preview.
        switch (view.getId()) {
            case R.id.button_ok:
                if (this.callback != null) {
                    // Page 0 turns the mode off and any other page turns it on. ExportOptions is
                    // rebuilt with the previous quality and the new flag.
                    int currentItem = viewPager.getCurrentItem();
                    FrameRateActivity activity = ((FrameRateActivity.QueryDialogCallback) this.callback).activity;
                    AnalyticsHelper.logEventWithValue("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u95ee\u53f7_convert", "4.9");
                    if (currentItem == 0) {
                        ClipTimeline config = activity.frameRateModel;
                        config.enabled = false;
                        config.last = new ExportOptions(config.last.quality, false);
                    } else {
                        ClipTimeline config = activity.frameRateModel;
                        config.enabled = true;
                        config.last = new ExportOptions(config.last.quality, true);
                    }
                    // The activity refreshes its start button and its views for the new mode
                    // before it hides this dialog.
                    activity.updateStartButton();
                    activity.updateViewsForMode();
                    activity.queryDialog.hide();
                }
                break;
            case R.id.rl_blend:
                // Moves the pager and also calls setCurrent directly to update the title, the
                // video and the button.
                viewPager.setCurrentItem(0);
                setCurrent(0);
                break;
            case R.id.rl_optical:
                viewPager.setCurrentItem(1);
                setCurrent(1);
                break;
        }
    }

    /**
     * position indexes tutorials; the title changes only when a tutorial exists for it. Cross-fades over 500 ms:
     * the current video pauses and fades out, and the chosen one comes to front at alpha 0, starts
     * if not playing and fades in. Positions other than 0 and 1 keep the previously selected
     * video.
     */
    public void setCurrent(int position) {
        if (position < tutorials.size()) {
            TotalTutorial tutorial = tutorials.get(position);
            tvTitle.setText(tutorial.getTitle());
        }
        if (this.currentVideoView != null) {
            this.currentVideoView.pause();
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.currentVideoView, "alpha", 1F, 0);
            fadeOut.setDuration(500L);
            fadeOut.start();
        }

        // Computed below only to choose the OK button's background.
        boolean locked;
        switch (position) {
            case 0:
                selectedVideoView = videoView;
                ivBlendSelect.setVisibility(View.VISIBLE);
                ivOpticalSelect.setVisibility(View.INVISIBLE);
                break;
            case 1:
                selectedVideoView = videoView2;
                ivBlendSelect.setVisibility(View.INVISIBLE);
                ivOpticalSelect.setVisibility(View.VISIBLE);
                break;
        }
        // Skipped while no video has ever been selected, for example when the first call passes a
        // position above 1.
        if (this.selectedVideoView != null) {
            this.currentVideoView = this.selectedVideoView;
            this.selectedVideoView.bringToFront();
            this.selectedVideoView.setAlpha(0f);
            this.selectedVideoView.setVisibility(View.VISIBLE);
            // The selected video is started only if it is not already playing.
            if (!this.selectedVideoView.isPlaying()) {
                this.selectedVideoView.start();
            }

            ObjectAnimator animator = ObjectAnimator.ofFloat(this.selectedVideoView, "alpha", 0F, 1F);
            animator.setDuration(500L);
            animator.start();
        }

        // The button is highlighted while the chosen mode is not yet unlocked.
        if (this.callback != null) {
            FrameRateActivity activity = ((FrameRateActivity.QueryDialogCallback) this.callback).activity;
            // Position 1 checks the activity's running flag, and every other position checks
            // loaded.
            if (position == 1) {
                // A mode counts as unlocked by its own flag, by VIP status or by any remaining
                // credits. With no callback the button is never shown locked.
                locked = !(activity.frameRateInfo.running || PurchaseManager.isVip()
                        || UserManager.getInstance().getTotalTimes() != 0);
            } else {
                locked = !(activity.frameRateInfo.loaded || PurchaseManager.isVip()
                        || UserManager.getInstance().getTotalTimes() != 0);
            }
        } else {
            locked = false;
        }
        // Example: position 0 with loaded false, no VIP and zero total times gives locked true and
        // the yellow background. If any one of these is set, the button gets the selector instead.
        btOk.setBackgroundResource(locked ? R.drawable.shape_yellow_btn : R.drawable.selector_btn_start_bg);
    }

    /**
     * The callback must be a FrameRateActivity.QueryDialogCallback. With null, OK does nothing and
     * the button is never shown locked.
     */
    public void setCallback(FrameRateCallback callback) {
        this.callback = callback;
    }
}
