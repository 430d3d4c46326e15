package app.anim;

import android.widget.SeekBar;

import com.velnoza.enhancefox.view.ChooseFrameRateView;

/**
 * Moves the frame-rate icon over the bar's thumb. The bar's progress is read when this runs, so
 * posted after a snap it follows the snapped position; progress is the position asked for.
 */
public final class ThumbRunnable implements Runnable {
    public final ChooseFrameRateView view;
    public final float progress;

    public ThumbRunnable(ChooseFrameRateView view, float progress) {
        this.view = view;
        this.progress = progress;
    }

    @Override
    public void run() {
        SeekBar seekBar = view.binding.seekBar;
        if (seekBar.getMax() <= 0) {
            return;
        }
        float fraction = seekBar.getProgress() / (float) seekBar.getMax();
        // The same placement as ChooseFrameRateView.updateThumbPosition, at the bar's fraction.
        int drawableWidth = seekBar.getProgressDrawable().getBounds().width();
        float x = seekBar.getX() + (seekBar.getWidth() - drawableWidth) * .5f + drawableWidth * fraction;
        view.binding.iconImage.setX(x - view.binding.iconImage.getWidth() * .5f);
    }
}
