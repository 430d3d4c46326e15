/*
 * Keeps HistoryView's selected section in step with the ViewPager. When a page is selected, the
 * section type at that index becomes selectedType and the tabs are redrawn; scroll callbacks are
 * ignored.
 */
package app.home.history;

import androidx.viewpager.widget.ViewPager;

public final class HistoryPageChangeListener implements ViewPager.OnPageChangeListener {

    public final HistoryView historyView;

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(
            int position,
            float positionOffset,
            int positionOffsetPixels
    ) {
    }

    public HistoryPageChangeListener(final HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public final void onPageSelected(int position) {
        HistoryView historyView = this.historyView;
        // Page index equals section index, because pages are built in the order of sectionTypes.
        historyView.selectedType = historyView.sectionTypes.get(position);

        this.historyView.updateTabs();
    }


}
