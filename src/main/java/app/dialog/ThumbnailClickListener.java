/*
 * Click handler for a thumbnail in the retouch tips dialog. It loads the thumbnail's drawable into
 * the dialog's shared preview image, then animates the preview over 500 ms from the thumbnail's
 * spot and size up to full size at its own position. It writes originX, originY and scale into the
 * dialog, so the dialog keeps the values of the most recently tapped thumbnail.
 */
package app.dialog;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.Objects;

import app.util.ScreenUtils;
import analytics.AnalyticsHelper;

public final class ThumbnailClickListener implements View.OnClickListener {
    public final AlbumRetouchTipsDialogView parent;
    public final int drawableRes;
    public final ImageView sourceView;

    public ThumbnailClickListener(AlbumRetouchTipsDialogView parent, int drawableRes, ImageView sourceView) {
        this.parent = parent;
        this.drawableRes = drawableRes;
        this.sourceView = sourceView;
    }

    @Override
    public void onClick(View v) {
        AlbumRetouchTipsDialogView dialog = parent;
        int drawableRes = this.drawableRes;
        ImageView imageView = this.sourceView;

        Objects.requireNonNull(dialog);
        if (ScreenUtils.isFastClick()) {
            return;
        }

        // The analytics event is logged only when the dialog has a callback set.
        if (dialog.callback != null) {
            AnalyticsHelper.logEventWithValue("导入页_杂物擦除_点击大图预览", "2.0");
        }

        dialog.previewImage.setImageResource(drawableRes);
        dialog.previewImage.setVisibility(View.VISIBLE);

        int[] location = new int[2];
        imageView.getLocationInWindow(location);

        // The offsets run from the screen centre to the thumbnail centre in window coordinates,
        // which matches the start offset when the preview sits centred. For example, a thumbnail
        // centred at (200, 900) on a 1080 x 1920 screen gives originX = 200 - 540 = -340 and
        // originY = 900 - 960 = -60.
        int centerX = location[0] + imageView.getWidth() / 2;
        int centerY = location[1] + imageView.getHeight() / 2;
        int halfWidth = ScreenUtils.getScreenWidth() / 2;
        int halfHeight = ScreenUtils.getScreenHeight() / 2;

        dialog.originX = centerX - halfWidth;
        dialog.originY = centerY - halfHeight;

        // The height is cast to float, so the division is not truncated. For example, a height of
        // 270 with halfWidth 540 gives 270 / 540 / 2 = 0.25, which is the thumbnail height as a
        // fraction of the screen width.
        dialog.scale = (float) imageView.getHeight() / halfWidth / 2.0f;

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(500L);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                dialog.scale, 1.0f,
                dialog.scale, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        );
        animationSet.addAnimation(scaleAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                dialog.originX, 0.0f,
                dialog.originY, 0.0f
        );
        animationSet.addAnimation(translateAnimation);

        dialog.previewImage.startAnimation(animationSet);
    }
}
