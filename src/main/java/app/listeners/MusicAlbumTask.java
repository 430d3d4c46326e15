/*
 * Runnable for the music album finish screen with two steps. Kind 0 resizes the video container to
 * a 720 by 1280 aspect and, when a live cover bitmap exists, schedules kind 1 in the background.
 * Any other kind builds a blurred background from the cover and posts it to the main thread for
 * the blur background view.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import app.dispatch.DispatchRunnable2;
import app.util3.BitmapUtil;
import app.util3.BlurUtils;
import app.util3.ThreadUtil;
import screen.ScreenUtils;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;

public final class MusicAlbumTask implements Runnable {
    public final int kind;
    public final MusicAlbumFinishActivity activity;

    public MusicAlbumTask(MusicAlbumFinishActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MusicAlbumFinishActivity activity = this.activity;
        switch (this.kind) {
            case 0:
            {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)activity.binding.videoContainer.getLayoutParams();
                // 1.7777778 is 1280 / 720. A container 720 wide and 1000 high has ratio 1.39,
                // which is below it, so its width becomes 720 * 1000 / 1280 = 562. Taller
                // containers keep their width and get height 1280 * width / 720.
                if (1.7777778f > activity.binding.videoContainer.getMeasuredHeight() * 1.0f / activity.binding.videoContainer.getMeasuredWidth()) {
                    layoutParams.width = (int)(720.0f * (activity.binding.videoContainer.getMeasuredHeight() * 1.0f / 1280.0f));
                }
                else {
                    layoutParams.height = (int)(1280.0f * (activity.binding.videoContainer.getMeasuredWidth() * 1.0f / 720.0f));
                }
                activity.binding.videoContainer.setLayoutParams(layoutParams);
                if (activity.coverBitmap != null && !activity.coverBitmap.isRecycled()) {
                    // The blur step runs only for a cover that is present and not recycled,
                    // because it draws from that bitmap.
                    ThreadUtil.runInBackground(new MusicAlbumTask(activity, 1));
                    break;
                }
                break;
            }
            default:
            {
                final Bitmap scaleAndCrop = BitmapUtil.scaleAndCrop(activity.coverBitmap, ScreenUtils.screenWidth(), ScreenUtils.screenHeight(), 1, false);
                final View f = activity.binding.blurBackground;
                // The target is one fiftieth of the view on each side. The canvas is shifted by
                // the view's left and top and scaled by 0.02, so the screen-sized cover maps onto
                // that small bitmap.
                final Bitmap bitmap = Bitmap.createBitmap((int)(f.getMeasuredWidth() / 50.0f), (int)(f.getMeasuredHeight() / 50.0f), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                canvas.translate(-f.getLeft() / 50.0f, -f.getTop() / 50.0f);
                canvas.scale(0.02f, 0.02f);
                final Paint paint = new Paint();
                // FILTER_BITMAP_FLAG gives smooth sampling during the heavy downscale.
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(scaleAndCrop, 0.0f, 0.0f, paint);
                // Only a scaled copy is recycled; the cover itself stays with the activity.
                if (scaleAndCrop != activity.coverBitmap) {
                    BitmapUtil.recycleBitmap(scaleAndCrop);
                }
                // Blurring the tiny bitmap with radius 20 keeps the work small. The unblurred
                // input is freed only when blur returned a different bitmap.
                final Bitmap blurred = BlurUtils.blur(bitmap, 20);
                if (blurred != bitmap) {
                    BitmapUtil.recycleBitmap(bitmap);
                }
                // The blurred bitmap goes to the main thread together with the target view, since
                // views must be updated there.
                ThreadUtil.postToMain(new DispatchRunnable2(activity, f, blurred, 7));
                break;
            }
        }
    }
}
