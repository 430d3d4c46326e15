/*
 * Prepares a photo picked from the album for editing, in one of two sizing modes chosen by
 * `action`. Both modes read the image's width and height and cap the longest side against a
 * memory-based limit from `AlbumActivity`. They write the resulting sizes onto the shared intent,
 * then load the bitmap through `loadAndAttachBitmap` and post a follow-up task through
 * `ThreadUtil.postToMain`. When the image exceeds the limit, a warning task is posted first. A
 * failed load calls `onFileNotExist`, and no follow-up is posted.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.bean.Photo;
import engine.ImageEngine;
import app.util3.BitmapUtil;
import app.util3.ThreadUtil;

import java.util.Objects;

public final class AlbumRunnable2 implements Runnable {
    public final int action;
    public final AlbumActivity activity;
    public final Intent intent;
    public final String[] paths;
    public final Photo photo;
    public final long timestamp;

    public AlbumRunnable2(AlbumActivity albumActivity, Photo photo2, Intent intent2, String[] strArr, long j, int i) {
        this.action = i;
        this.activity = albumActivity;
        this.photo = photo2;
        this.intent = intent2;
        this.paths = strArr;
        this.timestamp = j;
    }

    @Override
    public final void run() {
        // Set when the longest side of the image is above the memory cap. It decides whether the
        // warning task is posted, and it is handed to the follow-up task.
        boolean z = false;
        switch (this.action) {
            case 0:
                AlbumActivity albumActivity = this.activity;
                Photo photo2 = this.photo;
                Intent intent2 = this.intent;
                String[] strArr = this.paths;
                long j = this.timestamp;
                Object obj = AlbumActivity.decodeLock;
                Objects.requireNonNull(albumActivity);
                int[] size = new int[2];
                // `needsDownscale` fills `size` with the width at index 0 and the height at index
                // 1; the extras below are read in that order.
                BitmapUtil.needsDownscale(photo2.getPath(), size);
                intent2.putExtra("albumImageW", size[0]);
                intent2.putExtra("albumImageH", size[1]);
                // The longest side is capped by the memory tier. For example, 4000x3000 with a cap
                // of 2048 gives 2048, while 1000x800 keeps 1000.
                int min = Math.min(Math.max(size[0], size[1]), albumActivity.getMaxSizeByMemoryTiers1024());
                // This is the narrower of the capped length and the width. For example, 800x1200
                // with a cap of 2048 gives a capped length of 1200 and a `saveMinW` of 800.
                intent2.putExtra("saveMinW", Math.min(min, size[0]));
                intent2.putExtra("maxLengthAfterScale", min);
                // The comparison is strict, so an image whose longest side equals the cap does not
                // trigger the warning.
                if (Math.max(size[0], size[1]) > albumActivity.getMaxSizeByMemoryTiers1024()) {
                    z = true;
                }
                if (z) {
                    ThreadUtil.postToMain(new AlbumTask(albumActivity, 4));
                }
                // For model photos, the decoded bitmap is handed over through the `ImageEngine`
                // singleton. A new intent carrying the path and the demo before and after values
                // starts `SelfieActivity` for a result.
                if (photo2.isModel()) {
                    Bitmap decodeUriScaled = BitmapUtil.decodeUriScaled(photo2.getPath(), min, strArr);
                    ImageEngine.getInstance().setBitmap(decodeUriScaled);
                    Intent intent3 = new Intent(albumActivity, SelfieActivity.class);
                    intent3.putExtra("imagePath", photo2.getPath());
                    intent3.putExtra("fromPlace", "ALBUM");
                    intent3.putExtra("isModel", photo2.isModel());
                    intent3.putExtra("before", photo2.getDemoBefore());
                    intent3.putExtra("after", photo2.getDemoAfter());
                    intent3.putExtra("after2", photo2.getDemoAfter2());
                    albumActivity.startActivityForResult(intent3, 101);
                    return;
                } else if (!albumActivity.loadAndAttachBitmap(intent2, strArr, photo2.getPath(), min)) {
                    albumActivity.onFileNotExist();
                    return;
                } else {
                    ThreadUtil.postToMain(new AlbumDelayedTask(albumActivity, z, j, intent2));
                    return;
                }
            // In the low-memory mode, the cap comes from `getMaxSizeByMemoryLow`, and only
            // `maxLengthAfterScale` is written to the intent.
            default:
                AlbumActivity albumActivity2 = this.activity;
                Photo photo3 = this.photo;
                Intent intent4 = this.intent;
                String[] strArr2 = this.paths;
                long j2 = this.timestamp;
                Object obj2 = AlbumActivity.decodeLock;
                Objects.requireNonNull(albumActivity2);
                int[] size2 = new int[2];
                BitmapUtil.needsDownscale(photo3.getPath(), size2);
                int min2 = Math.min(Math.max(size2[0], size2[1]), albumActivity2.getMaxSizeByMemoryLow());
                intent4.putExtra("maxLengthAfterScale", min2);
                // The warning threshold is 1.5 times the cap. With a cap of 1500, only images
                // longer than 2250 trigger it; a 2000px image is still capped to 1500 without the
                // warning.
                boolean z4 = Math.max(size2[0], size2[1]) > albumActivity2.getMaxSizeByMemoryLow() * 1.5F;
                if (z4) {
                    ThreadUtil.postToMain(new AlbumActionRunnable(albumActivity2, 4));
                }
                if (!albumActivity2.loadAndAttachBitmap(intent4, strArr2, photo3.getPath(), min2)) {
                    albumActivity2.onFileNotExist();
                    return;
                } else {
                    ThreadUtil.postToMain(new AlbumStartTask(albumActivity2, z4, j2, intent4, 0));
                    return;
                }
        }
    }
}
