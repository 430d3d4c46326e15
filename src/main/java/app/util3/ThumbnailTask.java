package app.util3;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads the gallery's small thumbnail of the video with MediaStore id videoId in the background
 * and shows it in the view, unless the task was cancelled or the view is gone.
 */
public final class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
    public final WeakReference<ImageView> viewRef;
    public final int videoId;

    public ThumbnailTask(ImageView view, int videoId) {
        this.viewRef = new WeakReference<>(view);
        this.videoId = videoId;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        ImageView view = viewRef.get();
        if (view == null || isCancelled()) {
            return null;
        }
        ContentResolver resolver = view.getContext().getContentResolver();
        return MediaStore.Video.Thumbnails.getThumbnail(resolver, videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView view = viewRef.get();
        if (bitmap != null && view != null && !isCancelled()) {
            view.setImageBitmap(bitmap);
        }
    }
}
