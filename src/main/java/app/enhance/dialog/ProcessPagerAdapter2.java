/*
 * Feeds a ViewPager three pages taken from an EnhanceProcessDialog's cards list. Each page's key
 * object is the card's View itself: it is added to the container on instantiate, matched by
 * identity, and removed on destroy.
 */
package app.enhance.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.card.CardView2;

// ViewPager 适配器，为每张 CardView2 提供 View 实例
public final class ProcessPagerAdapter2 extends PagerAdapter {

    public final EnhanceProcessDialog dialog;

    public ProcessPagerAdapter2(EnhanceProcessDialog dialog) {
        this.dialog = dialog;
    }

    @Override public int getCount() {
        // Fixed at three, so the dialog's cards must hold a CardView2 at each position 0 to 2
        // before pages are instantiated.
        return 3;
    }

    @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }

    @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CardView2 card     = (CardView2) dialog.cards.get(position);
        View          cardView = card.getView();
        container.addView(cardView);
        return cardView;
    }
}
