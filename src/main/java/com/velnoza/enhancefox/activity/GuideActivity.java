/*
 * Reads the tutorial list from the app's assets and, for each entry, builds one muted video view
 * and one indicator dot before the pager is shown. The adapter only hands out these prebuilt
 * views, and the offscreen limit keeps all of them attached. videoPreparing, filled while building
 * the views, is what updateIndicator reads to decide whether the loading spinner shows.
 * currentPosition names the video that the lifecycle methods pause and restart, and
 * GuidePageListener moves it when the page changes. An empty or unreadable list closes the screen
 * at once.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.Guide;
import com.velnoza.enhancefox.manager.AssetConfigManager;
import com.velnoza.enhancefox.manager.GuideListType;
import com.velnoza.enhancefox.view.VideoView.MutedVideoView;

import java.util.ArrayList;
import java.util.List;

import app.listeners.CompletionListener;
import app.listeners.GuidePageListener;
import app.listeners.GuideVideoPreparedListener;
import app.listeners.MutedVideoErrorListener;
import files.FileUtil;

/**
 * The removal tool's tutorial: one looping muted video per step in a pager, with the step's name
 * and description below. The "type" extra picks the first page (0 brush, 1 lasso, 2 mask). A
 * video not yet on the device is downloaded and starts once it arrives.
 */
public class GuideActivity extends BaseActivity {
    public static int requestCode;
    public static int sPageState;

    public ViewPager viewPager;
    public View loadingView;
    public TextView tvName;
    public TextView tvStep;
    public LinearLayout llIndicator;
    /**
     * Replaced by the parsed list only when parsing gives a non-null result; otherwise it stays
     * empty.
     */
    public List<Guide> guideItems = new ArrayList<>();
    public List<View> videoViews = new ArrayList<>();
    /** True for a page whose video has not been prepared yet. */
    public boolean[] videoPreparing;
    /** The page whose video plays; changed by GuidePageListener after the old video pauses. */
    public int currentPosition;
    /** The page shown, as the indicator marks it. */
    public int currentPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        viewPager = findViewById(R.id.vp_guide);
        loadingView = findViewById(R.id.loading_view);
        tvName = findViewById(R.id.tv_name);
        tvStep = findViewById(R.id.tv_step);
        llIndicator = findViewById(R.id.ll_indicator);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        loadGuides();
        if (guideItems.isEmpty()) {
            finish();
            return;
        }
        // Must be sized before the loop, because createVideoView writes its flag into this array
        // by index.
        videoPreparing = new boolean[guideItems.size()];
        for (int i = 0; i < guideItems.size(); i++) {
            videoViews.add(createVideoView(i, guideItems.get(i)));
            ImageView dot = new ImageView(this);
            dot.setImageResource(R.drawable.selector_page_indicator_blue);
            // Each dot is 6dp square with 4dp on both sides, converted to pixels by dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            llIndicator.addView(dot, params);
        }
        viewPager.setAdapter(new GuidePagerAdapter());
        // With a limit equal to the page count, every page stays attached, so a video keeps its
        // prepared state when the user swipes away and back.
        viewPager.setOffscreenPageLimit(guideItems.size());
        viewPager.addOnPageChangeListener(new GuidePageListener(this));
        // Clamps the requested page into range: "type" 5 with three items gives min(5, 2) = 2, and
        // -1 gives 0.
        int first = Math.max(0, Math.min(getIntent().getIntExtra("type", 0), guideItems.size() - 1));
        currentPosition = first;
        updateIndicator(first);
        tvName.setText(guideItems.get(first).getTitle());
        tvStep.setText(guideItems.get(first).getDescribe());
        viewPager.setCurrentItem(first, false);
        ((MutedVideoView) videoViews.get(first)).start();
    }

    private void loadGuides() {
        try {
            // A missing file or a parse failure is only printed; guideItems then stays empty and
            // onCreate closes the screen.
            String json = FileUtil.readString(BaseApplication.context.getAssets().open("tutorials/config/guide.json"));
            List<Guide> list = (List<Guide>) AssetConfigManager.getInstance().gson.fromJson(json, new GuideListType().type);
            if (list != null) {
                guideItems = list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MutedVideoView createVideoView(int index, Guide guide) {
        MutedVideoView videoView = new MutedVideoView(this);
        // The flag starts true for each page, so updateIndicator shows the spinner for this page
        // until the flag is cleared.
        videoPreparing[index] = true;
        // Hidden until prepared, so no black frame shows while it loads.
        videoView.setVisibility(View.INVISIBLE);
        videoView.setOnPreparedListener(new GuideVideoPreparedListener(this, index, videoView));
        videoView.setOnCompletionListener(new CompletionListener(videoView, 0));
        videoView.setOnErrorListener(new MutedVideoErrorListener(videoView));
        if (guide.isLocalFileExist()) {
            videoView.setVideoPath(guide.getFilePath());
        } else {
            guide.download(new com.applovin.exoplayer2.a.p(this, videoView, guide, 0));
        }
        return videoView;
    }

    /** Marks the page's dot and records it as the page shown. */
    public void updateIndicator(int position) {
        currentPage = position;
        for (int i = 0; i < llIndicator.getChildCount(); i++) {
            llIndicator.getChildAt(i).setSelected(i == position);
        }
        // The spinner stays while the shown page's video is still being prepared.
        loadingView.setVisibility(videoPreparing[position] ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guards the get by currentPosition for the case where no video view was built.
        if (!videoViews.isEmpty()) {
            ((MutedVideoView) videoViews.get(currentPosition)).pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!videoViews.isEmpty()) {
            ((MutedVideoView) videoViews.get(currentPosition)).start();
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 6dp at density 2.75 gives 16.5 + 0.5 = 17.0, cast to 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows the built views, which match guideItems one for one.
            return videoViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = videoViews.get(position);
            // A view that is still attached is returned as is, since adding a view that already
            // has a parent throws.
            if (view.getParent() == null) {
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; it stays in videoViews, so instantiateItem can add the same
            // player again.
            container.removeView((View) object);
        }
    }
}
