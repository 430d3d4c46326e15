package com.applovin.exoplayer2.m;

import android.util.Log;
import android.view.Display;

/**
 * Times video frames to the display's refresh: keeps the vsync period of the default display,
 * updated each time that display changes (DisplayHelper.Listener hears the change).
 */
public final class VideoFrameReleaseHelper {
    /** No value known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public long vsyncDurationNs = TIME_UNSET;
    /** How long before a vsync a frame is released: 80% of the period. */
    public long vsyncOffsetNs = TIME_UNSET;

    /** The default display changed (display is null when it can't be read). */
    public static void updateDefaultDisplayRefreshRateParams(VideoFrameReleaseHelper helper, Display display) {
        if (display != null) {
            double refreshRate = display.getRefreshRate();
            helper.vsyncDurationNs = (long) (1_000_000_000L / refreshRate);
            helper.vsyncOffsetNs = helper.vsyncDurationNs * 80 / 100;
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            helper.vsyncDurationNs = TIME_UNSET;
            helper.vsyncOffsetNs = TIME_UNSET;
        }
    }

    /** Watches the default display. */
    public interface DisplayHelper {
        interface Listener {
            void onDefaultDisplayChanged(Display display);
        }
    }
}
