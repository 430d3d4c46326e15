/*
 * Pages a fixed list of caller-supplied views in a ViewPager, using each view itself as its page
 * key. instantiateItem attaches the view at the given position, and destroyItem removes that same
 * view.
 */
package com.velnoza.enhancefox.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** 创建自定义的viewPagerAdapter*/
public class CustomViewPagerAdapter<T extends View> extends PagerAdapter {
    public List<T> views;

    public CustomViewPagerAdapter(List<T> views) {
        this.views = views;
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // If addView fails, for example because the view already has a parent, the error is
        // printed and swallowed, and the view is still returned as the key.
        try {
            container.addView(view);
        } catch(Exception exception){
            exception.printStackTrace();
        }

        return view;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Comparing by identity works because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
