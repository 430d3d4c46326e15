/*
 * Forwards ViewPager page selections to the owning album dialog's onPageChanged with the selected
 * index; scroll and scroll-state events are ignored.
 */
package app.dialog2;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final AlbumSLSelectDialog owner;

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        owner.onPageChanged(position);
    }

    public PageChangeListener(AlbumSLSelectDialog dialog) {
        owner = dialog;
    }
}
