/*
 * Keeps the guide screen in step with its ViewPager. Any scroll hides the loading view. Selecting
 * a page logs a page-turn event, updates the indicator and the text, and changes which muted video
 * plays. currentPosition holds the page whose video is playing.
 */
package app.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.activity.GuideActivity;
import com.velnoza.enhancefox.view.VideoView.MutedVideoView;
import analytics.AnalyticsHelper;

public final class GuidePageListener
    implements ViewPager.OnPageChangeListener {

  public final GuideActivity activity;

  public GuidePageListener(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageScrolled(int i, float v, int i1) {
    activity.loadingView.setVisibility(View.GONE);
  }

  @Override
  public final void onPageSelected(int position) {
    // Only a real page change is logged.
    if (position != activity.currentPosition) {
      //statistic
      AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_教程_翻页", "2.0");
    }
    // Starts the new page's video from zero and pauses the video at the old currentPosition.
    // currentPosition is updated only afterwards, because the pause reads the old index.
    activity.updateIndicator(position);
    ((MutedVideoView) activity.videoViews.get(position)).seekTo(0);
    ((MutedVideoView) activity.videoViews.get(position)).start();

    ((MutedVideoView) activity.videoViews.get(activity.currentPosition)).pause();

    activity.currentPosition = position;
    activity.tvName.setText(activity.guideItems.get(position).getTitle());
    activity.tvStep.setText(activity.guideItems.get(position).getDescribe());
  }

  @Override
  public final void onPageScrollStateChanged(int i) {
  }
}
