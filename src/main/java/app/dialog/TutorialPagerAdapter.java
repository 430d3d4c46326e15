/*
 * ViewPager adapter that builds one TutorialView per page from the dialog's tutorial list. It
 * keeps the dialog's pageViews list in step with the pages that currently exist. The page count
 * comes from the dialog's pageCount, which must not exceed the size of mTutorials, since
 * instantiateItem indexes that list by position.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public final class TutorialPagerAdapter extends PagerAdapter {
    public final QueryModelVideoDialogView dialogView;

    public TutorialPagerAdapter(QueryModelVideoDialogView view) {
        super();
        this.dialogView = view;
    }

    @Override
    public final int getCount() {
        return dialogView.pageCount;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // Pages are keyed by the view itself, which is why instantiateItem returns the same view
        // it adds to the container.
        return view == obj;
    }

    @Override
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        TotalTutorial tutorial = dialogView.mTutorials.get(position);
        TutorialView tutorialView = new TutorialView(dialogView.context, tutorial, 8);
        // Each page fills the container and is recorded in pageViews. destroyItem removes it
        // again, so pageViews holds only the pages the pager currently keeps.
        container.addView(tutorialView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialogView.pageViews.add(tutorialView);
        return tutorialView;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        if (view instanceof TutorialView) {
            dialogView.pageViews.remove(view);
        }
    }
}
