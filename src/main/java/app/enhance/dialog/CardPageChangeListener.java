/*
 * Marks a card of EnhanceProcessDialogV3 as running when the pager selects its page, and ignores
 * scroll callbacks.
 */
package app.enhance.dialog;

import androidx.viewpager.widget.ViewPager;

import app.card.CardView2;

public final class CardPageChangeListener implements ViewPager.OnPageChangeListener {

    public final EnhanceProcessDialogV3 dialog;


    public CardPageChangeListener(EnhanceProcessDialogV3 dialog) {
        this.dialog = dialog;
    }


    @Override
    public final void onPageSelected(int position) {
        // The position indexes dialog.cards directly. Selecting page 2 flags the download card,
        // and updateStage checks that flag before writing a percentage title.
        CardView2 card = (CardView2) dialog.cards.get(position);
        card.running = true;
    }


    @Override
    public final void onPageScrollStateChanged(int state) {
    }


    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
