/*
 * Tracks the splash intro ViewPager to keep media playback on the visible page only and to detect
 * the end of the intro. When scrolling settles on a different item, it stops the previous page's
 * video or animation, resumes the new page, and records it as the activity's currentPage. Reaching
 * the idle state straight from dragging on item 3 calls onLastPageReached. Page selection is
 * forwarded to the activity, and scroll offsets are ignored.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import text.StringBuilders;
import app.dispatch4.CustomVideoSurfaceView;

import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.view.contrast.SplashContrastVideoView;
import com.velnoza.enhancefox.view.contrast.SplashIntroVideoView;
import com.velnoza.enhancefox.view.contrast.SplashIntroView;

/**
 * ViewPager.OnPageChangeListener implementation
 */
    public final class SplashPageListener implements ViewPager.OnPageChangeListener {

        /**
         * Holds the scroll state from the previous callback; it starts at 0, which is ViewPager's
         * idle state.
         */
        public int lastScrollState;

        public final SplashActivity activity;

        public SplashPageListener(final SplashActivity activity) {
            this.lastScrollState = 0;
            this.activity = activity;
        }

        @Override
        public final void onPageScrollStateChanged(final int i) {
            // Every state change is logged with the new state, the current item and the recorded
            // page.
            android.support.v4.media.session.BuilderAppends.appendAndLogError(StringBuilders.of("onPageScrollStateChanged: ", i, " ")
                    .append(this.activity.vp2_intro.getCurrentItem()).append(" "), this.activity.currentPage, "SplashActivity");
            // Page switching is handled only once scrolling is idle (state 0), not while dragging
            // or settling.
            if (i == 0) {
                // currentPage still holds the last page handled here, so a mismatch means the
                // pager came to rest on a new item.
                if (this.activity.vp2_intro.getCurrentItem() != this.activity.currentPage) {
                    final SplashIntroView splashIntroView = this.activity.introAdapter.pageViews.get(this.activity.currentPage);
                    if (splashIntroView != null) {
                        // Video pages are paused through their contrast view's surface view, with
                        // each link checked for null. Other page views simply stop playing.
                        if (splashIntroView instanceof SplashIntroVideoView) {
                            final SplashContrastVideoView csVideoView = ((SplashIntroVideoView) splashIntroView).csVideoView;
                            if (csVideoView != null) {
                                final CustomVideoSurfaceView videoView = csVideoView.videoView;
                                if (videoView != null) {
                                    videoView.pausePlayer();
                                }
                            }
                        } else {
                            splashIntroView.setPlaying(false);
                        }
                    }
                    this.activity.introAdapter.resumePlay(this.activity.vp2_intro.getCurrentItem());
                    this.activity.currentPage = this.activity.vp2_intro.getCurrentItem();
                }
                // Idle straight after dragging (state 1), with no settling in between, means the
                // drag on item 3 did not move to another page.
                if (this.activity.vp2_intro.getCurrentItem() == 3 && this.lastScrollState == 1) {
                    this.activity.onLastPageReached();
                }
            }
            // The state is stored only after the checks, so the next call compares against this
            // one.
            this.lastScrollState = i;
        }

        @Override
        public final void onPageSelected(final int n) {
            final int launchMode = SplashActivity.sLaunchMode;
            // Selection is passed straight to the activity, which runs before the pager reaches
            // idle.
            this.activity.onPageChanged(n);
        }

        @Override
        public final void onPageScrolled(final int n, final float n2, final int n3) {
        }
    }
