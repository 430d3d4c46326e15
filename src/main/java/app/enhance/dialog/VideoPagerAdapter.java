/*
 * Supplies the four pages of a VideoProcessDialog's pager. It uses each card's View from the
 * dialog's cards list as both the page and its key. Pages are added to the container on
 * instantiate and removed on destroy.
 */
package app.enhance.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

// ViewPager 适配器，页面来自 VideoProcessDialog 的四张卡片
public final class VideoPagerAdapter extends PagerAdapter {

    public final VideoProcessDialog dialog;

    public VideoPagerAdapter(VideoProcessDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Four pages to match the four cards VideoProcessDialog adds; keys compare by identity because
     * the key is the page View.
     */
    @Override public int getCount()                           { return 4; }
    @Override public boolean isViewFromObject(@NonNull View v, @NonNull Object o) { return v == o; }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        app.card.CardView2 card = (app.card.CardView2) dialog.cards.get(position);
        View view = card.getView();
        container.addView(view);
        return view;
    }
}
