/*
 * Listens to a ViewPager for EnhanceProcessDialog3. Each time a page is selected, it sets the
 * running flag on the CardView2 at that position in the host's cards list. The scroll callbacks do
 * nothing.
 */
package app.enhance.dialog;

import androidx.viewpager.widget.ViewPager;

import app.card.CardView2;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final EnhanceProcessDialog3 host;

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        ((CardView2) host.cards.get(position)).running = true;
    }

    public PageChangeListener(EnhanceProcessDialog3 dialog3) {
        this.host = dialog3;
    }
}
