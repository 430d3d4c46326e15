/*
 * Page-change listener for an EnhanceProcessDialog2 pager that marks the CardView2 at a newly
 * selected position as running; scroll callbacks are ignored.
 */
package app.enhance.dialog;

import androidx.viewpager.widget.ViewPager;

import app.card.CardView2;

public final class EnhancePageListener implements ViewPager.OnPageChangeListener {

    public final EnhanceProcessDialog2 owner;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Only sets running to true, never back to false; the position must index into owner.cards.
     */
    @Override
    public final void onPageSelected(int position) {
        ((CardView2) this.owner.cards.get(position)).running = true;
    }

    public EnhancePageListener(EnhanceProcessDialog2 owner) {
        this.owner = owner;
    }
}
