/*
 * Page change listener for the frame-rate dialog that keeps the dialog's current index and dot
 * indicator in step with the selected page.
 */
package app.dialog;

import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.view.dialogview.QueryFrameRateDialogView;

public final class FrameRatePageListener implements ViewPager.OnPageChangeListener {
    public final QueryFrameRateDialogView dialog;

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public FrameRatePageListener(QueryFrameRateDialogView queryFrameRateDialogView) {
        this.dialog = queryFrameRateDialogView;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
        // The current page is stored before the indicator is redrawn for the same position.
        this.dialog.setCurrent(position);
        this.dialog.updatePointIndicator(position);
    }
}
