/*
 * Pages between two prebuilt views: position 0 shows the home view and any other position shows
 * the history view. The same two instances are attached in instantiateItem and detached in
 * destroyItem every time the pager cycles them.
 */
package com.velnoza.enhancefox.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.velnoza.enhancefox.view.main.MainHomeView3;

import app.home.history.HistoryView;

public class MainActivityAdapter extends PagerAdapter {
    public MainHomeView3 homeView;
    public HistoryView secondView;

    public MainActivityAdapter(MainHomeView3 homeView, HistoryView secondView) {
        this.homeView = homeView;
        this.secondView = secondView;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = null;
        // getCount is fixed at 2, so the only other position is 1, which maps to secondView.
        if (position == 0) {
            page = homeView;
        } else {
            page = secondView;
        }
        // Because the same instance is reused, it must have no parent when addView runs, or
        // Android throws IllegalStateException. destroyItem's removeView ensures this.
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
        return 2;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // With POSITION_NONE, notifyDataSetChanged removes and re-adds both views rather than
        // keeping them in place.
        return POSITION_NONE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
