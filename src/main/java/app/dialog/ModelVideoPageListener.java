/*
 * Forwards page selections from a ViewPager to the video dialog, ignoring scroll progress and
 * scroll-state changes.
 */
package app.dialog;

import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

/**
 * desc : ViewPager 滚动监听器
 */
public final class ModelVideoPageListener implements ViewPager.OnPageChangeListener {
    public final QueryModelVideoDialogView view;

    public ModelVideoPageListener(QueryModelVideoDialogView _view) {
        view = _view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Updates the dialog's current page and then its indicator dot, both with the same position.
     */
    @Override
    public void onPageSelected(int position) {
        view.setCurrent(position);
        view.selectPoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
