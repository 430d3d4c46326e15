/*
 * Reacts to page changes on the main pager, which has pages 0 and 1, each tied to one menu text.
 * It logs page switches, highlights the matching menu entry, and shows a toast once after a server
 * task finishes, provided the pager's current item is 1.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MainActivity;
import analytics.AnalyticsHelper;
import app.util3.MmkvPrefs;
import app.util3.ToastUtil;

public final class MainPageListener
    implements ViewPager.OnPageChangeListener {

  public final MainActivity activity;

  public MainPageListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public final void onPageSelected(int position) {
    // statistic
    if (com.google.android.play.core.assetpacks.StatFlags.pagerSelectedBefore) {
      if (position == 0) {
        AnalyticsHelper.logEventWithValue("左右切换进入主页", "1.0");
      } else {
        AnalyticsHelper.logEventWithValue("左右切换进入历史页", "1.0");
      }
    } else {
      com.google.android.play.core.assetpacks.StatFlags.pagerSelectedBefore = true;
    }

    // menuTexts must hold two entries: the selected index is highlighted, and 1 - position clears
    // the other one.
    activity.menuTexts.get(position).setSelected(true);
    activity.menuTexts.get(1 - position).setSelected(false);

    // The stored finish flag is cleared before the toast, so the tip appears once per finished
    // task and only while the pager's current item is 1.
    if (MmkvPrefs.getBoolean(
        "SP_SERVER_TASK_PROCESS_FINISH", false)
        && activity.viewPager2.getCurrentItem()
        == 1) {
      MmkvPrefs.putBoolean(
          "SP_SERVER_TASK_PROCESS_FINISH", false);
      ToastUtil.showToast(
          activity.getString(
              R.string.server_task_complete_tip));
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }
}
