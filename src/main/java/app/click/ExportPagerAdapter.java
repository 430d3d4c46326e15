/*
 * Pager adapter that shows a ready-made list of views as pages, adding a view to the container
 * when its page is instantiated and removing it when it is destroyed.
 */
package app.click;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public final class ExportPagerAdapter extends PagerAdapter {
    public final List pages;

    public ExportPagerAdapter(List pages) {
        super();
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object for each page is the view itself, as returned by instantiateItem, so an
        // identity check is enough.
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Positions are wrapped by the list size; for example, position 2 of a two-page list gets
        // the first view again.
        View page = (View) this.pages.get(position % this.pages.size());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View page = (View) this.pages.get(position % this.pages.size());
        container.removeView(page);
    }
}
