/*
 * Page change listener for the model dialog that keeps the dialog's current index and dot
 * indicator in step with the selected page.
 */
package app.dialog;

import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

public final class ModelPageListener implements ViewPager.OnPageChangeListener {
    public final QueryModelDialogView dialog;

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public ModelPageListener(QueryModelDialogView queryModelDialogView) {
        this.dialog = queryModelDialogView;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
        // The current index is stored first, then the indicator is redrawn for the same position.
        this.dialog.setCurrent(position);
        this.dialog.updatePointIndicator(position);
    }
}
