/*
 * Feeds HistoryView's prebuilt albumPages to the ViewPager. It creates no views, only attaches and
 * detaches the stored pages. Each page view is itself the key returned by instantiateItem, so
 * isViewFromObject is a plain identity check.
 */
package app.home.history;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class HistoryPagerAdapter extends PagerAdapter {

    public final HistoryView historyView;

    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ArrayList pages = this.historyView.albumPages;
        // The position is taken modulo the page count, so position 5 with 3 pages maps to page 2.
        container.removeView((View) pages.get(position % pages.size()));
    }

    public final int getCount() {
        return this.historyView.albumPages.size();
    }

    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        ArrayList pages = this.historyView.albumPages;
        View v = (View) pages.get(position % pages.size());
        container.addView(v);
        return v;
    }

    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public HistoryPagerAdapter(final HistoryView historyView) {
        super();
        this.historyView = historyView;
    }
}
