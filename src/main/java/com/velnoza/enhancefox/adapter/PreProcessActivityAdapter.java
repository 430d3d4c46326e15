/*
 * Reuses two views that the caller supplies as the pages of a pager. The views are built once and
 * are attached and detached as the pager creates and discards pages.
 */
package com.velnoza.enhancefox.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Two-page pager adapter over views its caller creates: position 0 shows firstView and any other
 * position secondView. Each page object is the view itself, matched by identity in
 * isViewFromObject.
 */
public class PreProcessActivityAdapter extends PagerAdapter {
    public View firstView;
    public View secondView;

    public PreProcessActivityAdapter(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = null;
        if (position == 0) {
            page = firstView;
        } else {
            page = secondView;
        }
        // The same instance is re-added each time, so it must have been removed first; destroyItem
        // does this, or addView throws IllegalStateException. A null view throws here.
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View page = (View) object;
        container.removeView(page);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Fixed at two pages, whatever views were passed in.
        return 2;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // notifyDataSetChanged therefore detaches and re-attaches both views instead of keeping
        // them in place.
        return POSITION_NONE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
