/*
 * Supplies the pages of EnhanceProcessDialogV3's pager. Each page is the view of the card at the
 * same index in dialog.cards, added to the container on instantiation and removed on destroy.
 */
package app.enhance.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.card.CardView2;

public final class CardPagerAdapter extends PagerAdapter {

    public final EnhanceProcessDialogV3 dialog;


    public CardPagerAdapter(EnhanceProcessDialogV3 dialog) {
        this.dialog = dialog;
    }


    @Override
    public final int getCount() {
        // Fixed at three to match the three cards the dialog adds; a larger count would make
        // instantiateItem index past the end of dialog.cards.
        return 3;
    }


    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page key is the view itself, as instantiateItem returns it.
        return view == o;
    }


    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
    }


    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = ((CardView2) dialog.cards.get(position)).getView();
        container.addView(view);
        return view;
    }
}
