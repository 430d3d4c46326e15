/*
 * Keeps FaceAnimExportController's selected tab and flags in step with a ViewPager over a list of
 * pages. Page scroll and scroll-state changes are ignored.
 */
package app.click;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import analytics.AnalyticsHelper;

public final class PanelPageChangeListener implements ViewPager.OnPageChangeListener {

	public final List pages;

	public final FaceAnimExportController owner;

	public PanelPageChangeListener(FaceAnimExportController owner, List pages) {
		this.owner = owner;
		this.pages = pages;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The position is wrapped into the list's range; for example, with 2 pages position 5
		// becomes 1. An empty list causes an ArithmeticException here.
		position = position % pages.size();
		owner.selectTab(position);

		if (position == 1) {
			// Once the second page has been seen this flag stays true; nothing here resets it.
			owner.videoPageShown = true;
		}

		// the swipe event is logged only once
		if (!owner.exportFinished) {
			owner.exportFinished = true;
			AnalyticsHelper.logEventWithValue("FA编辑页_loading页面滑动", "2.7");
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
