/*
 * Builds a full-screen dialog that shows demo tutorials from a bundled JSON list in a ViewPager
 * and plays the first tutorial's video. The OK button calls useDemoResult on the
 * EnhanceVideoActivity reached through the callback. The constructor does all setup in a fixed
 * order: read the config, inflate the layout, bind views, wire the listeners and the video, build
 * the show and hide animations, then attach the pager adapter. hide and startHideAnimation act
 * only while canDismiss is true, and they clear it.
 */
package com.velnoza.enhancefox.view.dialogview;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.dialog.DemoTutorialAdapter;
import app.dialog.DemoVideoErrorListener;
import app.dialog.DemoVideoRunnable;
import app.dialog.EmptyPageListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.album.SwitchTaskRunnable;
import com.velnoza.enhancefox.activity.album.VideoCompletionListener;
import com.velnoza.enhancefox.activity.album.VideoPreparedListener;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.manager.AssetConfigManager;
import com.velnoza.enhancefox.manager.TotalTutorialsTypeToken;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.listeners.EnhanceVideoDemoListener;

import app.util3.ThreadUtil;

import app.dialog2.DialogClickListener;

import files.FileUtil;

import app.video.export.SwitchTask;

public class QueryModelVideoDemoDialogView extends FrameLayout {
    public static final int INITIAL_STATE = 0;
    /**
     * canDismiss gates startHideAnimation and is cleared there, so a dismissal runs at most once
     * until the flag is set true again.
     */
    public boolean canDismiss;
    public Callback2 callback;
    public boolean dismissing;
    public AnimationSet hideAnimation;
    public View rootView;
    public AnimationSet showAnimation;
    @BindView(R.id.video_view)
    public MutableVideoView videoView;
    @BindView(R.id.button_ok)
    public View btOk;
    @BindView(R.id.tv_start)
    public TextView tvStart;
    @BindView(R.id.rl_eh_cs)
    public View cardView;
    public ViewPager viewPager;
    public View cancelView;
    public Context context;
    public List<TotalTutorial> tutorials;
    public int pageCount = 1;
    public ArrayList items;

    public QueryModelVideoDemoDialogView(@NonNull Context context) {
        super(context);
        this.showAnimation = new AnimationSet(true);
        this.hideAnimation = new AnimationSet(true);

        this.items = new ArrayList();

        this.context = context;
        // Load the demo tutorial list from the bundled JSON config; fall back to an empty list.
        AssetConfigManager assetConfigManager = AssetConfigManager.getInstance();
        Objects.requireNonNull(assetConfigManager);
        List<TotalTutorial> demoTutorials = new ArrayList<>();
        try {
            String json = FileUtil.readString(BaseApplication.context.getAssets().open("tutorials/config/enhance_video_demo.json"));
            // A read or parse failure is only printed and leaves the empty list, and a JSON null
            // result is replaced just below, so tutorials is never null afterwards.
            demoTutorials = (List<TotalTutorial>) assetConfigManager.gson.fromJson(json, new TotalTutorialsTypeToken().type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (demoTutorials == null) {
            demoTutorials = new ArrayList<>();
        }
        tutorials = demoTutorials;
        // One page a tutorial: an empty list gives none; three tutorials give 3.
        pageCount = tutorials.size();

        // Passing this as root attaches the layout to this FrameLayout and returns it, so rootView
        // is this view; ButterKnife.bind must follow because the bound ids exist only after
        // inflation.
        rootView = LayoutInflater.from(context).inflate(R.layout.query_model_video_demo_dialog, this);
        ButterKnife.bind(this);

        viewPager = rootView.findViewById(R.id.view_pager);
        cancelView = rootView.findViewById(R.id.iv_cancel);
        cancelView.setOnClickListener(new DialogClickListener(this,11));

        // post puts the runnable on the UI thread's queue, so it runs after the constructor
        // returns rather than during it.
        cardView.post(new DemoVideoRunnable(this,0));

        for (TotalTutorial tutorial : tutorials) {
            String videoPath = "tutorials/video/" + tutorial.video;
            videoView.post(new SwitchTaskRunnable(this,videoPath,8));
            // These listeners are set only when at least one tutorial exists; with an empty list
            // nothing is queued and the video view gets no listeners.
            videoView.setOnPreparedListener(new VideoPreparedListener(this,1));
            videoView.setOnCompletionListener(new VideoCompletionListener(this,1));
            videoView.setOnErrorListener(new DemoVideoErrorListener(this,0));
            // Only the first tutorial's video is queued, matching the pager's first page.
            break;
        }

        // Show fades alpha from 0 to 1 while scaling from 30% to full size about the centre, both
        // over 500 ms; hide goes to 0 alpha and 0 scale over the same 500 ms.
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0f, 1f);
        alphaAnimation1.setDuration(500);
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(500);
        showAnimation.addAnimation(alphaAnimation1);
        showAnimation.addAnimation(scaleAnimation1);

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1f, 0f);
        alphaAnimation2.setDuration(500);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(500);
        hideAnimation.addAnimation(alphaAnimation2);
        hideAnimation.addAnimation(scaleAnimation2);

        items.clear();
        viewPager.setAdapter(new DemoTutorialAdapter(this));
        viewPager.addOnPageChangeListener(new EmptyPageListener());
        // Keeps pageCount pages built on each side of the current page; for example, with 3
        // tutorials and page 0 showing, every page stays alive while swiping.
        viewPager.setOffscreenPageLimit(pageCount);
        viewPager.setCurrentItem(0);
    }


    /**
     * Returning true consumes every touch that reaches this view, so touches do not fall through
     * to views behind the dialog.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }



    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public interface Callback2 {
    }

    public final void hide() {
        startHideAnimation();
    }

    // Plays the hide animation and finishes dismissing once it has run.
    public final void startHideAnimation() {
        // Does nothing unless canDismiss is set; clearing it at once makes a second call during
        // the running animation return here.
        if (!QueryModelVideoDemoDialogView.this.canDismiss) {
            return;
        } else {
            QueryModelVideoDemoDialogView.this.dismissing = false;
            QueryModelVideoDemoDialogView.this.canDismiss = false;
            Log.e("QueryModelDialogView", "initView: button clicked");

            videoView.pause();
            QueryModelVideoDemoDialogView.this.rootView.findViewById(R.id.rl_query).clearAnimation();
            QueryModelVideoDemoDialogView.this.rootView.findViewById(R.id.rl_query).startAnimation(QueryModelVideoDemoDialogView.this.hideAnimation);
            // The 500 ms delay equals the hide animation's duration, so the SwitchTask runs once
            // the shrink and fade have had time to finish.
            ThreadUtil.postDelayed(new SwitchTask(this,13), 500L);
        }
    }

    @OnClick({R.id.button_ok})
    public void onViewClicked(View v) {
        if (v.getId() == R.id.button_ok) {
            if (QueryModelVideoDemoDialogView.this.callback != null) {
                // The callback is cast to EnhanceVideoDemoListener to reach its activity, so a
                // callback of any other Callback2 type throws ClassCastException; a null callback
                // makes the click do nothing.
                EnhanceVideoActivity activity = ((EnhanceVideoDemoListener)QueryModelVideoDemoDialogView.this.callback).activity;
                int buttonSizeDp = EnhanceVideoActivity.BUTTON_SIZE_DP;
                activity.useDemoResult();
            }

        }
    }
}
