/*
 * Supplies tutorial pages to a ViewPager for its owning dialog view. The page count comes from
 * owner.pageCount, and each page is a TutorialView built from an entry in owner.tutorials with the
 * owner's mode and callback. Pages are added to owner.tutorialViews when they are created and
 * removed when they are destroyed, so that list holds the pages currently instantiated.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.view.TutorialView;

public final class QueryModelPagerAdapter extends PagerAdapter {
    public final QueryModelDialogView owner;

    public QueryModelPagerAdapter(QueryModelDialogView view) {
        super();
        owner = view;
    }

    @Override
    public final int getCount() {
        return owner.pageCount;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page's key object is the page view itself, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        if (view instanceof TutorialView) {
            owner.tutorialViews.remove(view);
        }
    }

    @Override
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        // This read happens before the override below, so tutorials must have an entry at position
        // even when a model project replaces it; for example, position 4 needs five entries.
        TotalTutorial tutorial = owner.tutorials.get(position);
        // For a model project in mode 0, every position shows tutorial 2 (alternate layout) or 1,
        // whatever the position. tutorials then needs at least three or two entries.
        if (owner.isModelProject
                && owner.mode == 0) {
            if (owner.useAltLayout) {
                tutorial = owner.tutorials.get(2);
            } else {
                tutorial = owner.tutorials.get(1);
            }
        }
        TutorialView view = new TutorialView(owner.context, tutorial, owner.mode);
        view.setCallback(owner.callback);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        owner.tutorialViews.add(view);
        return view;
    }
}
