/*
 * Runs when a dehaze process completes. It shows secondaryBitmap in the compare view, caches it as
 * the dehaze result, selects the mode at position in the picker, refreshes filters, stores
 * position as deHazeData.count and requests a GPU render.
 */
package app.listeners;

import listener2.ProcessCallback;
import com.velnoza.enhancefox.activity.DeHazeActivity;
import app.util3.DehazeBitmapCache;

public final class DeHazeCallback2 implements ProcessCallback {
    public final int position;
    public final DeHazeActivity activity;

    @Override
    public final void onComplete() {
        DeHazeActivity deHazeActivity = this.activity;
        int i = this.position;
        deHazeActivity.binding.compareView.setImageSimple(deHazeActivity.secondaryBitmap, true, true);
        DehazeBitmapCache.getInstance().setDehazeResult(deHazeActivity.secondaryBitmap);
        // position is used both as the picker mode and as the stored count, so the two match after
        // each completion.
        deHazeActivity.getModePicker().setMode(i);
        deHazeActivity.refreshFilters();
        deHazeActivity.deHazeData.count = i;
        deHazeActivity.binding.compareView.requestGpuRender();
    }

    public DeHazeCallback2(DeHazeActivity deHazeActivity, int i) {
        this.activity = deHazeActivity;
        this.position = i;
    }
}
