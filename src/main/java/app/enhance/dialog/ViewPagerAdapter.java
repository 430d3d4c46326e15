package app.enhance.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.card.CardView2;

/**
 * Pages the dialog's cards into a ViewPager. Each position adds that CardView2's view to the
 * container and returns the view itself as the page key, and destroyItem removes it again.
 */
public final class ViewPagerAdapter extends PagerAdapter {
    public final EnhanceProcessDialog3 host;

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = ((CardView2) host.cards.get(position)).getView();
        container.addView(view);
        return view;
    }

    public ViewPagerAdapter(EnhanceProcessDialog3 dialog3) {
        super();
        this.host = dialog3;
    }

    @Override
    public final int getCount() {
        // Fixed at three, so host.cards must hold at least three entries for the lookups by
        // position.
        return 3;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the view itself, so identity comparison is enough.
        return view == object;
    }
}
