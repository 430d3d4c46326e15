package dialoglisteners;

import androidx.viewpager2.widget.ViewPager2;

import com.velnoza.enhancefox.view.dialog.FailToRestoreDialog;

/** Keeps the restore dialog's page number, dots and back button in step with its pager. */
public final class LogsDataSource extends ViewPager2.OnPageChangeCallback {
    public final FailToRestoreDialog dialog;

    public LogsDataSource(FailToRestoreDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageSelected(int position) {
        dialog.currentPage = position;
        dialog.updatePageIndicator(position);
        // Back is live on every page but the first.
        dialog.previousButton.setSelected(position > 0);
    }
}
