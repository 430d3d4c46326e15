/*
 * Pager adapter for the tutorial pages of the video demo dialog. The page count and tutorial data
 * come from the dialog's pageCount and tutorials fields. Each page built is recorded in the
 * dialog's items list and removed when destroyed, so items tracks the pages that currently exist.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;

public final class DemoTutorialAdapter extends PagerAdapter {
    public final QueryModelVideoDemoDialogView dialog;

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        // pageCount must not exceed the size of tutorials, otherwise instantiateItem's
        // get(position) throws IndexOutOfBoundsException.
        return this.dialog.pageCount;
    }

    public DemoTutorialAdapter(QueryModelVideoDemoDialogView queryModelVideoDemoDialogView) {
        this.dialog = queryModelVideoDemoDialogView;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // The page key object is the page view itself, which is why instantiateItem returns the
        // TutorialView it added.
        return view == obj;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        TotalTutorial totalTutorial = this.dialog.tutorials.get(position);
        TutorialView tutorialView = new TutorialView(this.dialog.context, totalTutorial, 8);
        // Each page fills the pager in both directions.
        container.addView(tutorialView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.dialog.items.add(tutorialView);
        return tutorialView;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        // Only TutorialView pages are removed from items, the same type that instantiateItem adds.
        if (view instanceof TutorialView) {
            this.dialog.items.remove(view);
        }
    }
}
