/*
 * Page-change listener for EnhanceProcessDialog's card pager that marks the card at a newly
 * selected position as running; scroll callbacks do nothing.
 */
package app.enhance.dialog;

import androidx.viewpager.widget.ViewPager;

import app.card.CardView2;

public final class ProcessPageListener implements ViewPager.OnPageChangeListener {
    public final EnhanceProcessDialog dialog;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public ProcessPageListener(EnhanceProcessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Never resets running, so cards stay running after the pager leaves them.
     */
    @Override
    public final void onPageSelected(int position) {
        ((CardView2) dialog.cards.get(position)).running = true;
    }
}
