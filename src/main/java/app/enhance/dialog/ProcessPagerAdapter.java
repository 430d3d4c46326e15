/*
 * Pager adapter that serves three card views taken from an EnhanceProcessDialog2's cards list,
 * using each view as its own page key.
 */
package app.enhance.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.card.CardView2;

public final class ProcessPagerAdapter extends PagerAdapter {

    public final EnhanceProcessDialog2 owner;

    @Override
    public final int getCount() {
        // Fixed at three, so owner.cards must hold at least three cards.
        return 3;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object view) {
        viewGroup.removeView((View) view);
    }

    @Override
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
        // The card object stays in owner.cards after destroyItem, so its view can be added again
        // later.
        View cardView = ((CardView2) this.owner.cards.get(position)).getView();
        viewGroup.addView(cardView);
        return cardView;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    public ProcessPagerAdapter(EnhanceProcessDialog2 owner) {
        super();
        this.owner = owner;
    }
}
