/*
 * Loads a chosen album photo for AlbumActivity off the main thread, then hands the result back to
 * the main thread. Both branches check that the path decodes, read the image size, cap the decode
 * size by a memory limit, post a warning task when the image is far over that limit, and call
 * loadAndAttachBitmap on the intent. On success they post an AlbumStartTask2 that carries the
 * start time. Mode 0 caps against getMaxSizeByMemoryMid and tags its tasks 5 and 1. Any other mode
 * caps against getMaxSizeByMemoryHigh, also writes the raw width and height into the intent, and
 * uses 6 and 2.
 */
package app.listeners;

import android.content.Intent;

import app.util3.BitmapUtil;
import app.util3.ThreadUtil;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.bean.Photo;

import java.util.Objects;

public final class AlbumPhotoTask2 implements Runnable {
    public final AlbumActivity activity;
    public final Photo photo;
    public final Intent intent;
    /**
     * Picks the branch in run: 0 uses the mid memory cap, and any other value uses the high cap.
     */
    public final int mode;

    public AlbumPhotoTask2(AlbumActivity activity, Photo photo, Intent intent, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.photo = photo;
        this.intent = intent;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                AlbumActivity activity = this.activity;
                Photo photo = this.photo;
                Intent intent = this.intent;
                Object decodeLock = AlbumActivity.decodeLock;
                // Throws NullPointerException here, before any file access, when no activity was
                // supplied.
                Objects.requireNonNull(activity);
                if (!BitmapUtil.isImageDecodable(photo.getPath())) {
                    activity.onFileNotExist();
                } else {
                    String[] formats = {"png"};
                    // Taken before decoding, so AlbumStartTask2 receives the time the load began.
                    long currentTimeMillis = System.currentTimeMillis();
                    int[] size = new int[2];
                    // Fills size with the width at index 0 and the height at index 1, as the other
                    // branch's albumImageW and albumImageH extras show.
                    BitmapUtil.needsDownscale(photo.getPath(), size);
                    // The decode target is the longer side capped at the limit: with a 2048 limit,
                    // a 4000x3000 image gives 2048 and a 1200x800 image gives 1200.
                    int min = Math.min(Math.max(size[0], size[1]), activity.getMaxSizeByMemoryMid());
                    // True only when the longer side exceeds 1.5 times the limit, for example
                    // above 3072 for a 2048 limit; float math keeps the 1.5 factor from being
                    // truncated.
                    boolean tooLarge = ((float) Math.max(size[0], size[1])) > ((float) activity.getMaxSizeByMemoryMid()) * 1.5f;
                    if (tooLarge) {
                        // Posted before the decode begins, and the same flag is passed on to
                        // AlbumStartTask2 afterwards.
                        ThreadUtil.postToMain(new AlbumTask(activity, 5));
                    }
                    // A false return is handled the same way as an undecodable file.
                    if (!activity.loadAndAttachBitmap(intent, formats, photo.getPath(), min)) {
                        activity.onFileNotExist();
                    } else {
                        ThreadUtil.postToMain(new AlbumStartTask2(activity, tooLarge, currentTimeMillis, intent, 1));
                    }
                }
                return;
            default:
                AlbumActivity activity2 = this.activity;
                Photo photo2 = this.photo;
                Intent intent2 = this.intent;
                Object decodeLock2 = AlbumActivity.decodeLock;
                Objects.requireNonNull(activity2);
                if (!BitmapUtil.isImageDecodable(photo2.getPath())) {
                    activity2.onFileNotExist();
                } else {
                    String[] formats2 = {"png"};
                    long currentTimeMillis2 = System.currentTimeMillis();
                    int[] size2 = new int[2];
                    BitmapUtil.needsDownscale(photo2.getPath(), size2);
                    // Only this branch stores the original, uncapped dimensions in the intent, and
                    // it does so before decoding.
                    intent2.putExtra("albumImageW", size2[0]);
                    intent2.putExtra("albumImageH", size2[1]);
                    // Same capping as mode 0, but against the high memory limit.
                    int min2 = Math.min(Math.max(size2[0], size2[1]), activity2.getMaxSizeByMemoryHigh());
                    boolean tooLarge2 = ((float) Math.max(size2[0], size2[1])) > ((float) activity2.getMaxSizeByMemoryHigh()) * 1.5f;
                    if (tooLarge2) {
                        ThreadUtil.postToMain(new AlbumTask(activity2, 6));
                    }
                    if (!activity2.loadAndAttachBitmap(intent2, formats2, photo2.getPath(), min2)) {
                        activity2.onFileNotExist();
                    } else {
                        ThreadUtil.postToMain(new AlbumStartTask2(activity2, tooLarge2, currentTimeMillis2, intent2, 2));
                    }
                }
                return;
        }
    }
}
