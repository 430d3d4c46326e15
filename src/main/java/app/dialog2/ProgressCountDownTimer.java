/*
 * Runs GuideDialog's fake 2-second progress ring, then shows the processed result. Ticks every 8
 * ms push eased progress into the ring. onFinish checks that the activity is alive and shows the
 * cropped photo. It then shows one PhotoCutResult: the second one through the picker when there
 * are several, or the first one placed as a cutout over the photo.
 */
package app.dialog2;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.bean.album.PhotoCutResult;

import motion.ProgressEasing;

public final class ProgressCountDownTimer extends CountDownTimer {
    public final GuideDialog owner;

    public ProgressCountDownTimer(GuideDialog owner) {
        // 2000 ms total and 8 ms tick interval. onTick uses the same 2000 to compute the fraction.
        super(2000L, 8L);
        this.owner = owner;
    }

    @Override
    public final void onFinish() {
        GuideDialog owner = this.owner;
        if (!owner.activity.isFinishing()
                && !owner.activity.isDestroyed()
        ) {
            // The ring is forced to full, because the last tick may land before 1.0.
            owner.binding.progressRing.setProgress(1f);
            // The owner's own timer is a separate field from this countdown. It is cancelled and
            // cleared so it cannot fire over the result view.
            if (owner.timer != null) {
                owner.timer.cancel();
                owner.timer = null;
            }

            owner.binding.photoView.setImageBitmap(owner.cropBitmap);
            owner.binding.loadingView.setVisibility(View.VISIBLE);
            owner.binding.resultOverlay.setVisibility(View.VISIBLE);
            owner.binding.spinner.setVisibility(View.INVISIBLE);
            owner.binding.skipView.setVisibility(View.INVISIBLE);

            // A null list leaves the result UI visible but empty, and no timer restarts.
            if (null == owner.resultList) return;
            if (owner.resultList.size() > 1) {
                // 多个结果

                owner.binding.resultPicker.setResultList(owner.resultList);
                // With several results the picker gets the whole list, and index 1 (the second
                // entry) is shown first.
                owner.resultIndex = 1;
                owner.showResult(owner.currentResult = owner.resultList.get(1));
            } else {
                owner.resultIndex = 0;
                PhotoCutResult currentResult = owner.currentResult = owner.resultList.get(0);

                // This centers the cutout on the photo in parent coordinates, using integer
                // division. With overlay left 0, crop left 40, photo width 600 and loading width
                // 100, the value is 0+40+300-50 = 290.
                int xInCrop = owner.binding.resultOverlay.getLeft() + owner.binding.cropArea.getLeft()
                        + owner.binding.photoView.getWidth() / 2 - owner.binding.loadingView.getWidth() / 2;
                int yInCrop = owner.binding.resultOverlay.getTop() + owner.binding.cropArea.getTop()
                        + owner.binding.photoView.getHeight() / 2 - owner.binding.loadingView.getHeight() / 2;

                owner.binding.cutoutView.setTranslationX(xInCrop);
                owner.binding.cutoutView.setTranslationY(yInCrop);

                owner.binding.cutoutMaskView.setTranslationX(xInCrop);
                owner.binding.cutoutMaskView.setTranslationY(yInCrop);

                // The cutout and its mask get the photo's exact size, so both line up over it.
                RelativeLayout.LayoutParams lp
                        = (RelativeLayout.LayoutParams) owner.binding.cutoutView.getLayoutParams();
                lp.width = owner.binding.photoView.getWidth();
                lp.height = owner.binding.photoView.getHeight();
                owner.binding.cutoutView.requestLayout();

                RelativeLayout.LayoutParams mlp
                        = (RelativeLayout.LayoutParams) owner.binding.cutoutMaskView.getLayoutParams();
                mlp.width = owner.binding.photoView.getWidth();
                mlp.height = owner.binding.photoView.getHeight();
                owner.binding.cutoutMaskView.requestLayout();

                owner.binding.cutoutView.setImageBitmap(currentResult.left);
                owner.binding.cutoutView.setVisibility(View.VISIBLE);

                // The owner's timer restarts only when the owner has not been marked stopped.
                if (!owner.stopped) {
                    owner.startTimer();
                }
            }
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Elapsed fraction: with 1500 ms left, (2000-1500)/2000 = 0.25, which ProgressEasing then
        // reshapes before it reaches the ring.
        float progress = ProgressEasing.easeProgress((2000L - millisUntilFinished) / 2000f);
        owner.binding.progressRing.setProgress(progress);
    }
}
