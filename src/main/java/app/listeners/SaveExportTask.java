/*
 * Prepares a selected album photo for the next screen. It reads the image's two dimensions and
 * caps the longest side at the activity's 2048-capped limit. That cap goes into the intent as
 * "maxLengthAfterScale", and the bitmap is then loaded. A very large image first posts an
 * AlbumActionRunnable to the main thread. A failed load calls onFileNotExist and stops; otherwise
 * AlbumStartTask is posted to the main thread with the same intent and timestamp.
 */
package app.listeners;

import android.content.Intent;

import app.util3.BitmapUtil;
import app.util3.ThreadUtil;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.bean.Photo;

final public class SaveExportTask implements Runnable{
    /**
     * Not read here except to be passed on unchanged to AlbumStartTask.
     */
    public final long timestamp;
    public final Intent intent;
    public final String[] paths;
    public final AlbumActivity activity;
    public final Photo photo;

    public SaveExportTask(AlbumActivity activity, Photo photo, Intent intent, String[] paths, long timestamp) {
        this.activity = activity;
        this.photo = photo;
        this.intent = intent;
        this.paths = paths;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        AlbumActivity activity = this.activity;
        Photo photo = this.photo;
        Intent intent = this.intent;
        String[] paths = this.paths;
        long timestamp = this.timestamp;
        Object lock = AlbumActivity.decodeLock;

        final String curPicPath = photo.getPath();
        int wh[] = new int[2];
        // wh receives the image's two side lengths. Only their maximum is used below, so their
        // order does not matter.
        BitmapUtil.needsDownscale(curPicPath, wh);
        // Worked example with a cap of 2048: a 4000x3000 image gives max(4000, 3000) = 4000,
        // capped to 2048. A 1200x800 image keeps 1200.
        int realMaxSide = Math.min(Math.max(wh[0], wh[1]), activity.getMaxSizeCapped2048());
        intent.putExtra("maxLengthAfterScale", realMaxSide);
        // The threshold is 1.5 times the cap, which is 3072 for a cap of 2048. A 4000-pixel side
        // counts as large; a 3000-pixel side does not.
        boolean isLarge2K = Math.max(wh[0], wh[1]) > 1.5f * activity.getMaxSizeCapped2048();
        if (isLarge2K) {
            // Posted before the load starts, so it reaches the main-thread queue ahead of
            // AlbumStartTask.
            ThreadUtil.postToMain(new AlbumActionRunnable(activity, 5));
        }
        // On failure the method returns early, so AlbumStartTask is never posted for this photo.
        if (!activity.loadAndAttachBitmap(intent, paths, curPicPath, realMaxSide)) {
            activity.onFileNotExist();
            return;
        }

        ThreadUtil.postToMain(new AlbumStartTask(activity, isLarge2K, timestamp, intent, 1));
    }
}
