/*
 * Prepares a photo chosen in AlbumActivity for opening. It reads the image dimensions, caps the
 * target long side at the memory-based limit, stores that cap in the intent and loads the bitmap.
 * An AlbumTask2 (mode 3) is first posted to the main thread when the image is far larger than the
 * limit. A successful load then posts AlbumStartTask, and a failed load calls onFileNotExist
 * instead.
 */
package app.listeners;

import android.content.Intent;

import app.util3.BitmapUtil;
import app.util3.ThreadUtil;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.bean.Photo;

import java.util.Objects;

public final class ImageScaleTask implements Runnable {

    public final AlbumActivity activity;
    public final Intent intent;
    public final long startTime;
    public final Photo photo;
    public final String[] paths;

    public ImageScaleTask(AlbumActivity activity, Photo photo, Intent intent, String[] paths, long startTime) {
        this.activity = activity;
        this.photo = photo;
        this.intent = intent;
        this.paths = paths;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        AlbumActivity activity = this.activity;
        Photo photo = this.photo;
        Intent intent = this.intent;
        String[] paths = this.paths;
        long startTime = this.startTime;
        Object lock = AlbumActivity.decodeLock;
        Objects.requireNonNull(activity);

        int[] sizes = new int[2];
        // needsDownscale fills sizes with the two image dimensions, and its return value is not
        // used.
        BitmapUtil.needsDownscale(photo.getPath(), sizes);
        boolean needsScale = false;
        // For example, 6000x4000 with a limit of 4096 gives maxSize 4096 and leaves needsScale
        // false, since 6000 is not above 6144. A side of 8000 would exceed 6144 and set it.
        int maxSize = Math.min(Math.max(sizes[0], sizes[1]), activity.getMaxSizeByMemory4096());
        intent.putExtra("maxLengthAfterScale", maxSize);
        if (Math.max(sizes[0], sizes[1]) > activity.getMaxSizeByMemory4096() * 1.5F) {
            needsScale = true;
        }
        if (needsScale) {
            ThreadUtil.postToMain(new AlbumTask2(activity, 3));
        }
        if (!activity.loadAndAttachBitmap(intent, paths, photo.getPath(), maxSize)) {
            activity.onFileNotExist();
        } else {
            ThreadUtil.postToMain(new AlbumStartTask(activity, needsScale, startTime, intent, 1));
        }
    }
}
