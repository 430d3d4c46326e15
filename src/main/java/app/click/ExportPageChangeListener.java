/*
 * Reacts to page selection in the export panel's pager. It maps the position onto the page list
 * and marks the matching tab. It flags the panel as paused when the second page is shown, and logs
 * an analytics event once.
 */
package app.click;

import analytics.AnalyticsHelper;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public final class ExportPageChangeListener implements ViewPager.OnPageChangeListener {
    public final FaceAnimExportPanel owner;
    public final List pages;

    public ExportPageChangeListener(FaceAnimExportPanel owner, List pages) {
        this.owner = owner;
        this.pages = pages;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The modulo keeps the tab index inside the page list; with two pages, position 3 maps to
        // tab 1.
        int pageIndex = position % this.pages.size();
        this.owner.selectTab(pageIndex);

        if (pageIndex == 1) {
            this.owner.paused = true;
        }

        // logged only for the first swipe
        if (!this.owner.exportDone) {
            this.owner.exportDone = true;
            AnalyticsHelper.logEventWithValue("FA编辑页_loading页面滑动", "2.7");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
