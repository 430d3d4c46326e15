/*
 * Supplies the pages of a ViewPager, each a new full-size, center-cropped ImageView whose drawable
 * Glide loads from one of two fixed seven-entry tables. The table is picked on each call from
 * LanguageUtil.languageType, where 1 selects the _jp set. The page view itself is the key object
 * the pager holds, so isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;

import app.util3.LanguageUtil;

/**
 * The banner of PurchaseBActivity: seven pages of a looping pager, where pages 0 and 6 repeat
 * pages 5 and 1 so that IndicatorPageChangeListener can jump across the edges unseen.
 */
public final class QuickPagerAdapter extends PagerAdapter {
    private static final int[] BANNERS = {R.drawable.purchase_banner5, R.drawable.purchase_banner1,
            R.drawable.purchase_banner2, R.drawable.purchase_banner3, R.drawable.purchase_banner4,
            R.drawable.purchase_banner5, R.drawable.purchase_banner1};
    private static final int[] BANNERS_JP = {R.drawable.purchase_banner5, R.drawable.purchase_banner1_jp,
            R.drawable.purchase_banner2_jp, R.drawable.purchase_banner3_jp, R.drawable.purchase_banner4_jp,
            R.drawable.purchase_banner5, R.drawable.purchase_banner1_jp};

    public final PurchaseBActivity activity;

    public QuickPagerAdapter(PurchaseBActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count comes from BANNERS only, so BANNERS_JP must keep the same seven entries or a
        // position would run past its end.
        return BANNERS.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The language is checked per page, so a change to languageType shows only on pages built
        // after it.
        int[] banners = LanguageUtil.languageType == 1 ? BANNERS_JP : BANNERS;
        Glide.with(imageView).load(banners[position]).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
