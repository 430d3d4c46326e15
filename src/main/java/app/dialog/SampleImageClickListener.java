/*
 * Opens a sample image in the tips dialog's preview, animating it out of the tapped thumbnail.
 * onClick sets the preview drawable, measures the thumbnail's centre against the screen centre,
 * saves the offset and starting scale on the dialog, then scales and slides the preview from the
 * thumbnail's spot to full size at the centre.
 */
package app.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import analytics.AnalyticsHelper;

import common.ScreenUtils;

import com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView;

import java.util.Objects;

/**
 * desc   : 提示弹窗中示例图的点击监听，放大显示预览图
 */
public final class SampleImageClickListener implements View.OnClickListener {

    public final AlbumTipsDialogView dialogView;
    public final int sampleResId;
    /**
     * Despite its name, this is the tapped thumbnail, used only for its position and size; the
     * enlarged image is the dialog's own previewImage.
     */
    public final ImageView previewImage;

    public SampleImageClickListener(AlbumTipsDialogView dialogView, int sampleResId, ImageView previewImage) {
        this.dialogView = dialogView;
        this.sampleResId = sampleResId;
        this.previewImage = previewImage;
    }

    @Override
    public void onClick(View v) {
        AlbumTipsDialogView dialogView = this.dialogView;
        int sampleResId = this.sampleResId;
        View previewImage = this.previewImage;
        Objects.requireNonNull(dialogView);

        // Clicks are dropped while ScreenUtils reports a lock, before any analytics or view
        // change.
        if (ScreenUtils.isClickLocked()) return;

        AnalyticsHelper.logEventWithValue("图片增强_点击大图预览", "1.2");
        dialogView.previewImage.setImageResource(sampleResId);
        dialogView.previewImage.setVisibility(View.VISIBLE);
        int[] arr = new int[2];
        previewImage.getLocationInWindow(arr);
        // Centre of the thumbnail in window coordinates, e.g. at (100, 1500) with size 200x270 the
        // centre is (200, 1635).
        int viewCenterX = arr[0] + previewImage.getWidth() / 2;
        int viewCenterY = arr[1] + previewImage.getHeight() / 2;
        int screenCenterX = ScreenUtils.getScreenWidth() / 2;
        int screenCenterY = ScreenUtils.getScreenHeight() / 2;
        // Distance from screen centre to thumbnail centre; on a 1080x2340 screen the example gives
        // (200 - 540, 1635 - 1170) = (-340, 465), the point the slide starts from.
        dialogView.tipIndex = viewCenterX - screenCenterX;
        dialogView.tipCount = viewCenterY - screenCenterY;
        // Starting scale is thumbnail height over the full width (half-width times 2): with height
        // 270 and width 1080, 270 / 540 / 2 = 0.25.
        dialogView.tipAlpha = (float) previewImage.getHeight() / screenCenterX / 2f;
        AnimationSet set = new AnimationSet(true);
        set.setDuration(500);
        set.addAnimation(new ScaleAnimation(dialogView.tipAlpha, 1f, dialogView.tipAlpha, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        // Starting at the saved offset and ending at 0, combined with the 0.25-to-1 centre-pivot
        // scale, this makes the preview grow out of the thumbnail.
        set.addAnimation(new TranslateAnimation(dialogView.tipIndex, 0, dialogView.tipCount, 0));
        dialogView.previewImage.startAnimation(set);
    }
}
