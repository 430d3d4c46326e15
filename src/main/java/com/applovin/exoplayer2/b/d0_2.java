package com.applovin.exoplayer2.b;

import android.view.View;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;

import app.listeners.DeHazeBitmapRunnable;
import app.listeners.ToonBitmapApplier;
import app.util3.DehazeBitmapCache;
import app.util3.ToonBitmapCache;

/**
 * Runs one of several unrelated tasks chosen by kind, each with a target and a flag. The target
 * is cast to the type that case expects, so a wrong pairing throws ClassCastException when run.
 */
public final class d0_2 implements Runnable {
    public final Object target;
    public final boolean flag;
    public final int kind;

    public d0_2(Object target, boolean flag, int kind) {
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                // On the main thread once the dehaze screen's bitmaps are cached: a history
                // project's cached results become its once/twice dehazed bitmaps, and the cached
                // origin becomes the screen's source.
                DeHazeActivity activity = (DeHazeActivity) target;
                DehazeBitmapCache cache = DehazeBitmapCache.getInstance();
                activity.primaryBitmap = cache.dehazeOrigin;
                activity.secondaryBitmap = cache.dehazeResult;
                new DeHazeBitmapRunnable(activity, cache.originBitmap).run();
                return;
            }
            case 3:
                // In the background for the enhance screen's current tab: the work it does is not
                // in the tree.
                return;
            case 4: {
                // On the main thread once the toon screen's bitmaps are cached: a history
                // project's cached result becomes the screen's result, and the cached origin
                // becomes its source.
                ToonPhotoActivity activity = (ToonPhotoActivity) target;
                ToonBitmapCache cache = ToonBitmapCache.getInstance();
                activity.resultBitmap = cache.toonResult;
                new ToonBitmapApplier(activity, cache.originBitmap).run();
                return;
            }
            default: {
                // After the old player is released: the loading view shown for the release goes,
                // the preview player is built again and the blend icon follows flag, as on the
                // single-entry path.
                FrameRateActivity activity = (FrameRateActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.binding.topLoadingView.setVisibility(View.GONE);
                activity.initPlayer();
                activity.updateBlendIcon(false, flag);
                return;
            }
        }
    }
}
