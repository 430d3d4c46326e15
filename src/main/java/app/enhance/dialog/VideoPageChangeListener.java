/*
 * Sets running on the VideoProcessDialog card whose index equals the newly selected page. The
 * dialog's download and waiting-card update methods check that flag before writing text. Scroll
 * events are ignored.
 */
package app.enhance.dialog;

import androidx.viewpager.widget.ViewPager;

public final class VideoPageChangeListener implements ViewPager.OnPageChangeListener {

    public final VideoProcessDialog dialog;

    public VideoPageChangeListener(VideoProcessDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onPageScrolled(int position, float offset, int px) {}
    @Override public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageSelected(int position) {
        ((app.card.CardView2) dialog.cards.get(position)).running = true;
    }
}
