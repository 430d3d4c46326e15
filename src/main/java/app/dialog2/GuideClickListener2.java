/*
 * Handles clicks for GuideDialog in two modes chosen at construction. Mode 0 either dismisses the
 * guide (when the owner's mode is 7) or moves from the hint to the teaching step. Mode 1, and any
 * other value, sizes the crop area and plays a flash that leads into BitmapCallback. Both modes
 * read and change the owner's binding and animator state directly.
 */
package app.dialog2;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import analytics.AnalyticsHelper;
import app.util3.GeometryUtil;

public final class GuideClickListener2 implements View.OnClickListener {
    public final GuideDialog owner;
    public final int mode;

    public GuideClickListener2(GuideDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 has its own branch; 1 and every other value fall through to the crop-and-flash
        // branch.
        switch (mode) {
            case 0: {
                final GuideDialog owner = this.owner;
                // Owner mode 7 ends the guide at once, and the teaching step never shows.
                if (owner.mode == 7) {
                    owner.dismiss();
                } else {
                    owner.binding.hintView.setVisibility(View.GONE);
                    owner.binding.tipView.setVisibility(View.VISIBLE);
                    owner.binding.bottomView.setVisibility(View.VISIBLE);
                    owner.binding.maskView.setVisibility(View.VISIBLE);
                    // The bounce starts from the hand's current offset, so a repeated click does
                    // not snap it back, and it swings to 20px. REVERSE with INFINITE repeats makes
                    // it bob back and forth until the owner's animator is stopped.
                    float y = owner.binding.handView.getTranslationY();
                    // The animator is stored on the owner, not kept local, so GuideDialog can
                    // reach it later.
                    owner.animator = ObjectAnimator.ofFloat(owner.binding.handView, "translationY", y, 20f);
                    owner.animator.start();
                    owner.animator.setRepeatCount(Animation.INFINITE);
                    owner.animator.setRepeatMode(ValueAnimator.REVERSE);

                    AnalyticsHelper.logEventWithValue("照片扫描_新手引导_教学开始", "3.1");
                }
                break;
            }

            case 1:
            default: {
                final GuideDialog owner = this.owner;
                // Nothing happens until the owner is marked ready, because the branch reads
                // owner.cropBitmap's size.
                if (owner.ready) {
                    // The ratio is width over height in float. A 800x400 bitmap gives 2.0, and the
                    // crop area is fitted inside the frame view at that shape.
                    GeometryUtil.FloatRect fit = GeometryUtil.fitRect(
                            owner.binding.frameView.getWidth(),
                            owner.binding.frameView.getHeight(),
                            1f * owner.cropBitmap.getWidth() / owner.cropBitmap.getHeight()
                    );
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                            owner.binding.cropArea.getLayoutParams();
                    lp.width = fit.wInt();
                    lp.height = fit.hInt();
                    owner.binding.cropArea.requestLayout();

                    owner.binding.flashView.setAlpha(1f);
                    owner.binding.flashView.setVisibility(View.VISIBLE);
                    // The white flash fades from fully opaque to clear over 500 ms. BitmapCallback
                    // is attached to this animator to act on the owner.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(owner.binding.flashView, "alpha", 1f, 0f);
                    animator.setDuration(500);
                    animator.start();
                    animator.addListener(new BitmapCallback(owner));
                    owner.binding.maskView.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }
}
