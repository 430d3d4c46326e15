/*
 * Shows a full-screen dialog that previews the enhancement models as tutorial videos and lets the
 * user confirm one for the enhance screen. The constructor loads the tutorial list and inflates
 * and binds the layout. It then adds one indicator dot per tutorial, wires up to three video views
 * to the first three tutorials, builds the enter and exit animations and sets up the pager.
 * Tapping a mode tab calls setCurrent, which swaps the playing video and the selection marks.
 * Confirming writes the chosen mode into the enhance screen's activity and closes the dialog
 * through hideWithAnimation, unless that activity's portrait check stops it. The visible flag
 * guards hiding, and currentVideoView and previousVideoView carry the playing video from one
 * setCurrent call to the next.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog.DemoVideoErrorListener;
import app.dialog.ModelVideoErrorListener;
import app.dialog.ModelVideoPageListener;
import app.dialog.QueryVideoLayoutRunnable;
import app.dialog.QueryVideoPathRunnable;
import app.dialog.QueryVideoViewRunnable;
import app.dialog.TutorialPagerAdapter;
import app.dialog.VideoErrorListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import display.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.album.VideoCompletionListener;
import com.velnoza.enhancefox.activity.album.VideoPreparedListener;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.manager.AssetConfigManager;
import com.velnoza.enhancefox.view.NoScrollViewPager;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

import java.util.ArrayList;
import java.util.List;

import app.listeners.MediaCompletionListener;
import app.listeners.PreparedListener;
import app.listeners.VideoDialogListener;

import app.util3.ThreadUtil;

import app.click.MediaPreparedListener;

import app.dispatch4.PendingTaskRunnable;

import app.dialog2.DialogClickHandler;

import analytics.AnalyticsHelper;

public class QueryModelVideoDialogView extends FrameLayout {

    @BindView(R.id.button_ok)
    public View btOk;

    @BindView(R.id.tv_start)
    public TextView tvStart;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.rl_btn)
    public View rlBtn;

    @BindView(R.id.rl_eh_cs)
    public View cardView;

    /**
     * Plays the tutorial at index 0, while videoView2 and videoView3 take indexes 1 and 2.
     * setCurrent maps positions 0, 1 and 2 onto these three views in that order.
     */
    @BindView(R.id.video_view)
    public MutableVideoView videoView;

    @BindView(R.id.video_view2)
    public MutableVideoView videoView2;

    @BindView(R.id.video_view3)
    public MutableVideoView videoView3;

    @BindView(R.id.rl_en_mode)
    public RelativeLayout rlEnMode;

    @BindView(R.id.rl_ch_mode)
    public RelativeLayout rlChMode;

    @BindView(R.id.rl_server_mode)
    public RelativeLayout rlServerMode;

    /**
     * Selection marks for the three tabs; setCurrent makes exactly one of them visible for
     * positions 0 to 2.
     */
    @BindView(R.id.iv_basic_select)
    public ImageView ivBasicSelect;

    @BindView(R.id.iv_portrait_select)
    public ImageView ivPortraitSelect;

    @BindView(R.id.iv_server_select)
    public ImageView ivServerSelect;

    /**
     * Divider lines. setCurrent hides ehLineBasic for position 0, both lines for position 1 and
     * only ehLinePortrait for position 2, and setDemoType hides both when it shows a single mode.
     */
    @BindView(R.id.eh_line_basic)
    public View ehLineBasic;

    @BindView(R.id.eh_line_portrait)
    public View ehLinePortrait;

    @BindView(R.id.tv_basic)
    public TextView tvBasic;

    @BindView(R.id.tv_portrait_figure)
    public TextView tvPortrait;

    @BindView(R.id.tv_server_figure)
    public TextView tvServer;

    /**
     * Pages come from TutorialPagerAdapter. setScanScroll is true after the constructor, and
     * setDemoType sets it false for any value except -1.
     */
    @BindView(R.id.view_pager)
    public NoScrollViewPager viewPager;

    @BindView(R.id.iv_cancel)
    public View btCancel;

    /**
     * Holds the dots in pointViews order, so dot i stands for page i.
     */
    @BindView(R.id.tabPointsView)
    public LinearLayout tabPointsView;

    public Context context;

    public View rootView;

    public boolean animating;
    /**
     * Must be true for hideWithAnimation to do anything. Code here only ever clears it, so
     * whatever shows the dialog has to set it.
     */
    public boolean visible;

    /**
     * While this is null, tapping OK does nothing.
     */
    public DialogCallback callback;

    /**
     * The true argument makes the child animations share this set's interpolator. Both sets last
     * 500 ms: the enter set fades in while growing from 30% around the centre, and the exit set
     * fades out while shrinking to zero.
     */
    public AnimationSet enterAnimation = new AnimationSet(true);
    public AnimationSet exitAnimation = new AnimationSet(true);

    /**
     * The constructor replaces it with the tutorial count, 0 when no tutorials load.
     */
    public int pageCount = 3;

    public static final int defaultIndex = 0;
    /**
     * Raw list of the dot ImageViews, filled once in the constructor; selectPoint casts each
     * element back to ImageView.
     */
    public ArrayList pointViews;
    public ArrayList<TutorialView> pageViews = new ArrayList<>();


    /**
     * Both views are null until the first setCurrent call. setCurrent moves the current view into
     * previousVideoView before choosing a new one, so it can pause and fade out the outgoing
     * player.
     */
    public MutableVideoView previousVideoView;
    public MutableVideoView currentVideoView;
    /**
     * Its size fixes pageCount and the dot count, and setCurrent reads titles from it by position.
     */
    public List<TotalTutorial> mTutorials;

    public QueryModelVideoDialogView(@NonNull Context context) {
        super(context);
        this.context = context;
        // An empty result gives no pages and no dots, as the pager has no tutorial to show.
        mTutorials = AssetConfigManager.getInstance().loadTutorials(8);
        pageCount = mTutorials.size();
        // With this as the parent root, inflate attaches the layout under this FrameLayout and
        // returns this view, so rootView is the dialog itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.query_model_video_dialog, this);
        // Binding has to follow inflation because it finds views by id inside this view. Every
        // bound field used below is null until this call.
        ButterKnife.bind(this);
        viewPager.setScanScroll(true);
        btCancel.setOnClickListener(new DialogClickHandler(this, 20));

        // post defers the runnable to a later main-thread pass after this view is attached,
        // instead of running it inside the constructor.
        cardView.post(new QueryVideoLayoutRunnable(this, 0));
        pointViews = new ArrayList(pageCount);
        // Each dot starts 5 dp square with 5 dp side margins. The selectPoint(0) call at the end
        // of the constructor replaces these at once with its own 3 dp-margin params.
        LinearLayout.LayoutParams viewParams =
                new LinearLayout.LayoutParams(ScreenUtils.dp2px(5), ScreenUtils.dp2px(5));
        viewParams.leftMargin = ScreenUtils.dp2px(5);
        viewParams.rightMargin = ScreenUtils.dp2px(5);
        for (int i = 0; i < pageCount; i++) {
            ImageView point = getPointView();
            pointViews.add(point);
            tabPointsView.addView(point, viewParams);
        }
        // A single page shows no indicator, and zero tutorials add no dots at all.
        if (pageCount == 1) {
            tabPointsView.setVisibility(View.GONE);
        }

        // Only the first three tutorials get a video view; later ones still get a dot and a page.
        // For example, with five tutorials, indexes 3 and 4 match no branch. indexOf returns the
        // first equal entry, so a tutorial listed twice maps to the earlier index.
        for (TotalTutorial tutorial : mTutorials) {
            int index = mTutorials.indexOf(tutorial);
            // A video value of "x.mp4" gives the path "tutorials/video/x.mp4".
            String videoPath = "tutorials/video/" + tutorial.video;
            if (index == 0) {
                // The path is set through a posted runnable, so it is applied on a later
                // main-thread pass rather than during construction.
                videoView.post(new QueryVideoPathRunnable(this, videoPath, 0));
                videoView.setOnPreparedListener(new VideoPreparedListener(this, 2));
                videoView.setOnCompletionListener(new VideoCompletionListener(this, 2));
                videoView.setOnErrorListener(new DemoVideoErrorListener(this, 1));
            } else if (index == 1) {
                videoView2.post(new PendingTaskRunnable(this, videoPath, 4));
                videoView2.setOnPreparedListener(new PreparedListener(this, 2));
                videoView2.setOnCompletionListener(new app.dialog.VideoCompletionListener(this, 1));
                videoView2.setOnErrorListener(new VideoErrorListener(this, 1));
            } else if (index == 2) {
                videoView3.post(new QueryVideoPathRunnable(this, videoPath, 1));
                videoView3.setOnPreparedListener(new MediaPreparedListener(this, 3));
                videoView3.setOnCompletionListener(new MediaCompletionListener(this, 1));
                videoView3.setOnErrorListener(new ModelVideoErrorListener(this));
            }
        }

        AlphaAnimation alphaInAnimation = new AlphaAnimation(0f, 1f);
        alphaInAnimation.setDuration(500);
        // Pivot values of 0.5 relative to self make the scale grow and shrink around the view's
        // centre.
        ScaleAnimation scaleInAnimation = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleInAnimation.setDuration(500);
        enterAnimation.addAnimation(alphaInAnimation);
        enterAnimation.addAnimation(scaleInAnimation);

        AlphaAnimation alphaOutAnimation = new AlphaAnimation(1f, 0f);
        alphaOutAnimation.setDuration(500);
        ScaleAnimation scaleOutAnimation = new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleOutAnimation.setDuration(500);
        exitAnimation.addAnimation(alphaOutAnimation);
        exitAnimation.addAnimation(scaleOutAnimation);

        pageViews.clear();
        viewPager.setAdapter(new TutorialPagerAdapter(this));
        viewPager.addOnPageChangeListener(new ModelVideoPageListener(this));
        // Passing pageCount keeps every tutorial page created while the user moves between pages.
        viewPager.setOffscreenPageLimit(pageCount);
        viewPager.setCurrentItem(0);
        // Only the dot sizes are set here. This constructor does not call setCurrent itself, so it
        // chooses no current video view and sets no title.
        selectPoint(0);
    }

    /**
     * The look comes from a selector drawable, so calling setSelected in selectPoint switches its
     * appearance.
     */
    private ImageView getPointView() {
        ImageView pointView = new ImageView(context);
        pointView.setImageResource(R.drawable.selector_page_indicator_blue);
        return pointView;
    }

    /**
     * The dot at current becomes selected and 20 dp wide, and every other dot stays 5 dp wide; all
     * dots get 3 dp side margins. For example, three pages with current 1 give widths 5, 20 and 5
     * dp. A current outside 0 to size-1 leaves every dot unselected.
     */
    public final void selectPoint(int current) {
        LinearLayout.LayoutParams originParams =
                new LinearLayout.LayoutParams(ScreenUtils.dp2px(5), ScreenUtils.dp2px(5));
        originParams.leftMargin = ScreenUtils.dp2px(3);
        originParams.rightMargin = ScreenUtils.dp2px(3);

        LinearLayout.LayoutParams selectParams =
                new LinearLayout.LayoutParams(ScreenUtils.dp2px(20), ScreenUtils.dp2px(5));
        selectParams.leftMargin = ScreenUtils.dp2px(3);
        selectParams.rightMargin = ScreenUtils.dp2px(3);
        for (int i = 0; i < pointViews.size(); i++) {
            if (i == current) {
                ((ImageView) pointViews.get(i)).setSelected(true);
                ((ImageView) pointViews.get(i)).setLayoutParams(selectParams);
            } else {
                ((ImageView) pointViews.get(i)).setSelected(false);
                ((ImageView) pointViews.get(i)).setLayoutParams(originParams);
            }
        }
    }

    public final void hide() {
        hideWithAnimation();
    }

    public final void hideWithAnimation() {
        // Because visible is cleared just below, repeated calls run the exit sequence only once.
        if (!visible) {
            return;
        }
        animating = false;
        visible = false;
        Log.e("QueryModelDialogView", "initView: button clicked");
        // All three players pause, not just the current one, so no hidden video keeps playing
        // while the panel fades.
        videoView.pause();
        videoView2.pause();
        videoView3.pause();
        rootView.findViewById(R.id.rl_query).clearAnimation();
        rootView.findViewById(R.id.rl_query).startAnimation(exitAnimation);
        // The 500 ms delay equals the exit animation's duration, so the runnable fires once the
        // panel has faded out.
        ThreadUtil.postDelayed(new QueryVideoViewRunnable(this, 0), 500L);
    }

    /**
     * Tab taps move both the pager page and the playing video, through setCurrent. The OK tap
     * applies the mode shown on the current page.
     */
    @OnClick({R.id.button_ok, R.id.rl_en_mode, R.id.rl_ch_mode, R.id.rl_server_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_ok: {
                if (callback != null) {
                    int currentItem = viewPager.getCurrentItem();
                    // The callback belongs to the enhance screen: log the choice and apply the selected model there.
                    VideoDialogListener modelCallback = (VideoDialogListener) callback;
                    // These events report the model type active before this tap, since enhanceMode
                    // is read before the reassignment below.
                    AnalyticsHelper.sendEvent("\u89c6\u9891\u589e\u5f3a_\u7f16\u8f91\u9875_\u95ee\u53f7_start", "3.7");
                    int modelType = modelCallback.activity.enhanceMode;
                    if (modelType == 0) {
                        AnalyticsHelper.sendEvent("\u89c6\u9891\u589e\u5f3a_\u7f16\u8f91\u9875_\u95ee\u53f7_start_basic", "3.9");
                        AnalyticsHelper.sendEvent("\u89c6\u9891\u589e\u5f3a_superdemo\u95ee\u53f7", "5.2");
                    } else if (modelType == 2) {
                        AnalyticsHelper.sendEvent("\u89c6\u9891\u589e\u5f3a_\u7f16\u8f91\u9875_\u95ee\u53f7_start_portrait", "4.6");
                        AnalyticsHelper.sendEvent("\u89c6\u9891\u589e\u5f3a_portraitdemo\u95ee\u53f7", "5.2");
                    } else if (modelType == 1) {
                        AnalyticsHelper.sendEvent("\u89c6\u9891\u589e\u5f3a_\u7f16\u8f91\u9875_\u95ee\u53f7_start_super", "3.9");
                        AnalyticsHelper.sendEvent("\u89c6\u9891\u589e\u5f3a_basicdemo\u95ee\u53f7", "5.2");
                    }
                    // Pages do not map to modes one to one: page 0 gives mode 0, page 1 gives mode
                    // 2 and page 2 gives mode 1. Any other page leaves enhanceMode unchanged.
                    if (currentItem == 0) {
                        modelCallback.activity.enhanceMode = 0;
                    } else if (currentItem == 1) {
                        // When the activity's portrait check returns true, the switch exits here.
                        // enhanceMode keeps its old value and the dialog stays open, although the
                        // start events have already been sent.
                        if (modelCallback.activity.checkPortraitDetection()) {
                            break;
                        }
                        modelCallback.activity.enhanceMode = 2;
                    } else if (currentItem == 2) {
                        modelCallback.activity.enhanceMode = 1;
                    }
                    // setMode runs after the reassignment above, so it receives the newly
                    // chosen type.
                    modelCallback.activity.queryModelDialog.hideWithAnimation();
                    EnhanceVideoActivity activity = modelCallback.activity;
                    activity.setMode(activity.enhanceMode);
                    modelCallback.activity.updateActionButton();
                }
                break;
            }
            case R.id.rl_en_mode: {
                viewPager.setCurrentItem(0);
                setCurrent(0);
                break;
            }
            case R.id.rl_ch_mode: {
                viewPager.setCurrentItem(1);
                setCurrent(1);
                break;
            }
            case R.id.rl_server_mode: {
                viewPager.setCurrentItem(2);
                setCurrent(2);
                break;
            }
        }
    }

    /**
     * With -1, all tabs, dividers and dots show and paging is on. With any other value, the
     * dividers and dots hide, paging is off and rlBtn becomes (screen width - 80 dp) / 3 wide. For
     * example, a 1080 px screen where 80 dp is 240 px gives 280 px. Values 0, 1 and 2 then leave
     * only their own tab visible, and other values leave tab visibility as it was.
     */
    public void setDemoType(int intExtra) {
        if (-1 != intExtra) {
            RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) rlBtn.getLayoutParams();
            btnParams.width = (AnalyticsHelper.getScreenWidth() - AnalyticsHelper.dpToPx(80)) / 3;
            rlBtn.setLayoutParams(btnParams);
            ehLineBasic.setVisibility(View.GONE);
            ehLinePortrait.setVisibility(View.GONE);
            viewPager.setScanScroll(false);
            tabPointsView.setVisibility(View.GONE);
        } else {
            ehLineBasic.setVisibility(View.VISIBLE);
            ehLinePortrait.setVisibility(View.VISIBLE);
            viewPager.setScanScroll(true);
            tabPointsView.setVisibility(View.VISIBLE);
        }
        if (intExtra == 0) {
            rlEnMode.setVisibility(View.VISIBLE);
            rlChMode.setVisibility(View.GONE);
            rlServerMode.setVisibility(View.GONE);
        } else if (intExtra == 1) {
            rlEnMode.setVisibility(View.GONE);
            rlChMode.setVisibility(View.VISIBLE);
            rlServerMode.setVisibility(View.GONE);
        } else if (intExtra == 2) {
            rlEnMode.setVisibility(View.GONE);
            rlChMode.setVisibility(View.GONE);
            rlServerMode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returning true consumes every touch that reaches this view, so taps on empty dialog areas do
     * not fall through to views beneath it.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Marker type only. onViewClicked casts it to VideoDialogListener, so another implementation
     * fails with ClassCastException on confirm.
     */
    public interface DialogCallback {
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * A position without a loaded tutorial keeps the title. Only positions 0 to 2 switch the
     * video view.
     */
    public void setCurrent(int position) {
        if (position < mTutorials.size()) {
            TotalTutorial totalTutorial = mTutorials.get(position);
            tvTitle.setText(totalTutorial.getTitle());
        }
        // When position names the view that is already current, or lies outside 0 to 2, previous
        // and current are the same view, so that view is paused and then started again.
        previousVideoView = currentVideoView;
        if (position == 0) {
            currentVideoView = videoView;
            ivBasicSelect.setVisibility(View.VISIBLE);
            ivPortraitSelect.setVisibility(View.INVISIBLE);
            ivServerSelect.setVisibility(View.INVISIBLE);
            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            currentVideoView = videoView2;
            ivBasicSelect.setVisibility(View.INVISIBLE);
            ivPortraitSelect.setVisibility(View.VISIBLE);
            ivServerSelect.setVisibility(View.INVISIBLE);
            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            currentVideoView = videoView3;
            ivBasicSelect.setVisibility(View.INVISIBLE);
            ivPortraitSelect.setVisibility(View.INVISIBLE);
            ivServerSelect.setVisibility(View.VISIBLE);
            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.VISIBLE);
            ehLineBasic.setVisibility(View.VISIBLE);
            ehLinePortrait.setVisibility(View.INVISIBLE);
        }
        // The outgoing view fades out over 500 ms without being set GONE. The incoming view is
        // brought to the front so it draws above the outgoing one.
        if (previousVideoView != null) {
            previousVideoView.pause();
            ObjectAnimator out = ObjectAnimator.ofFloat(previousVideoView, "alpha", 1f, 0f);
            out.setDuration(500);
            out.start();
        }
        if (currentVideoView != null) {
            currentVideoView.bringToFront();
            // Alpha is set to 0 before starting, so the fade-in begins from transparent even if
            // this view was shown earlier.
            currentVideoView.setAlpha(0f);
            currentVideoView.setVisibility(VISIBLE);
            currentVideoView.start();
            ObjectAnimator in = ObjectAnimator.ofFloat(currentVideoView, "alpha", 0f, 1f);
            in.setDuration(500);
            in.start();
        }
    }
}
