/*
 * Carries an untyped target, an int and an untyped payload, and casts them according to mode. Mode
 * 0 finishes a DeHaze step on a DeHazeActivity unless processing was cancelled: it leaves edit
 * mode, closes both dialogs, shows the original or the processed bitmap, records it in
 * DehazeBitmapCache, reapplies the progress and filters, and calls the optional completion
 * listener. Any other mode treats target as an EdgeRef and, while its host is present, posts an
 * e0_2 to the EnhanceVideoActivity's UI thread.
 */
package app.listeners;

import com.applovin.exoplayer2.d.e0_2;
import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

import listener.CompletionListener;

import app.util3.DehazeBitmapCache;

import geometry.EdgeRef;

/** Deferred step for the DeHaze or enhance-video screen, chosen by mode. */
public final class DeferredTask implements Runnable {
    public final Object target;
    public final int value;
    public final Object payload;
    /**
     * 0 selects the DeHaze branch. Every other value requires target to be an EdgeRef and payload
     * a Runnable, otherwise the casts throw ClassCastException.
     */
    public final int mode;

    public DeferredTask(Object target, int value, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                EdgeRef ref = (EdgeRef) target;
                int code = value;
                Runnable runnable = (Runnable) payload;
                // Nothing is posted once the host is gone.
                if (!ref.isHostGone()) {
                    ((EnhanceVideoActivity) ref.first).runOnUiThread(new e0_2(ref, code, runnable, 4));
                    break;
                }
                break;
            case 0:
                DeHazeActivity deHazeActivity = (DeHazeActivity) target;
                int isOrigin = value;
                CompletionListener listener = (CompletionListener) payload;
                // Cancelled processing returns before any UI change, so the dialogs and the image
                // stay as they were.
                if (deHazeActivity.isProcessCancelled) {
                    return;
                }
                deHazeActivity.setEditMode(false, true);
                deHazeActivity.getLoadingDialog().dismiss();
                deHazeActivity.getExitDialog().dismiss();
                // A value of 1 shows primaryBitmap and caches it as the dehaze origin; any other
                // value shows secondaryBitmap and caches it as the result.
                if (isOrigin == 1) {
                    deHazeActivity.binding.imageView.setImageSimple(deHazeActivity.primaryBitmap, true, true);
                    DehazeBitmapCache.getInstance().setDehazeOrigin(deHazeActivity.primaryBitmap);
                } else {
                    deHazeActivity.binding.imageView.setImageSimple(deHazeActivity.secondaryBitmap, true, true);
                    DehazeBitmapCache.getInstance().setDehazeResult(deHazeActivity.secondaryBitmap);
                }
                deHazeActivity.applyProgress(deHazeActivity.deHazeData.params);
                deHazeActivity.refreshFilters();
                // The listener is optional, and a null listener skips the notification.
                if (listener != null) {
                    listener.onComplete();
                    break;
                }
                break;
        }
    }
}
