/*
 * Runnable that delivers a progress value to one of two targets, picked by mode. Mode 0 updates
 * the export panel's progress mask and label; any other mode passes the value to a
 * VibrancePubFilter's applyUniforms. The target is cast according to mode, so the object supplied
 * must match the mode or the cast throws.
 */
package app.click;

import android.widget.RelativeLayout;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.filter.VibrancePubFilter;

import text.DateFormatUtils;

public final class ProgressUpdateRunnable implements Runnable {
    public final Object target;
    public final float progress;
    public final int mode;

    public ProgressUpdateRunnable(Object target, float progress, int mode) {
        this.mode = mode;
        this.target = target;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The default branch is listed first but runs only for modes other than 0.
        switch (mode) {
            default: {
                VibrancePubFilter filter = (VibrancePubFilter) target;
                filter.applyUniforms(progress);
                return;
            }

            case 0: {
                FaceAnimExportPanel exportPanel = (FaceAnimExportPanel) target;
                RelativeLayout.LayoutParams maskLayout = (RelativeLayout.LayoutParams) exportPanel.imageBinding.maskExportProgress.getLayoutParams();
                // The mask covers the part not yet done: its width is (1 − progress) × image
                // width. For example, progress 0.25 on a 400px image gives a 300px mask, so
                // progress is expected in 0 to 1.
                int w = (int) ((1 - progress) * exportPanel.imageBinding.ivExportImg.getWidth());
                maskLayout.width = w;
                exportPanel.imageBinding.maskExportProgress.setLayoutParams(maskLayout);

                //进度文字定位
                if (progress <= 0) {
                    // At zero progress the label is aligned to the mask's start. Once the mask is
                    // narrower than the label, the label is pinned to the parent's end instead.
                    // Between these two cases the rules stay as they were.
                    RelativeLayout.LayoutParams expProLayoutParams = (RelativeLayout.LayoutParams) exportPanel.imageBinding.tvExportProgress.getLayoutParams();
                    expProLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    expProLayoutParams.addRule(RelativeLayout.ALIGN_START, R.id.mask_export_progress);
                } else if (maskLayout.width < exportPanel.imageBinding.tvExportProgress.getWidth()) {
                    RelativeLayout.LayoutParams exportProgressLayoutParams = (RelativeLayout.LayoutParams) exportPanel.imageBinding.tvExportProgress.getLayoutParams();
                    exportProgressLayoutParams.removeRule(RelativeLayout.ALIGN_START);
                    exportProgressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                }
                // The pattern gives one decimal and a percent sign, so 0.256 becomes "25.6%".
                String textProgress = DateFormatUtils.format("%.1f%%", progress * 100);
                exportPanel.imageBinding.tvExportProgress.setText(textProgress);
                return;
            }

        }
    }
}
