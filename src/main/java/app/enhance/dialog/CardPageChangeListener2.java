/*
 * Handles page changes on a CardProcessDialog's pager by using the selected position as an index
 * into the dialog's cards list and setting that card's running flag; scroll callbacks do nothing.
 */
package app.enhance.dialog;

import androidx.viewpager.widget.ViewPager;

import app.card.CardView2;

// 选中页面时标记对应卡片为运行中
public final class CardPageChangeListener2 implements ViewPager.OnPageChangeListener {

    public final CardProcessDialog dialog;

    public CardPageChangeListener2(CardProcessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        CardView2 card = (CardView2) dialog.cards.get(position);
        // Nothing here clears running on the previously selected card, so once set the flag stays
        // true.
        card.running = true;
    }
}
