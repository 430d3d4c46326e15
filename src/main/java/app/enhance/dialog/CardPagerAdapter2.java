/*
 * Supplies the pages of a CardProcessDialog's ViewPager. Each page is the View returned by the
 * card at the same index in the dialog's cards list. That View is also the page's key object, so
 * isViewFromObject compares by identity and destroyItem casts the key back to remove it.
 */
package app.enhance.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.card.CardView2;

// ViewPager 适配器，页面来自 CardProcessDialog 的三张卡片
public final class CardPagerAdapter2 extends PagerAdapter {

    public final CardProcessDialog dialog;

    public CardPagerAdapter2(CardProcessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        // Fixed at three to match the three cards createView adds; cards must hold an entry at
        // positions 0 to 2 before the pager asks for pages.
        return 3;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CardView2 card     = (CardView2) dialog.cards.get(position);
        View          cardView = card.getView();
        container.addView(cardView);
        return cardView;
    }
}
