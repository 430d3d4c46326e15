/*
 * Adapts download progress callbacks to two uses chosen by kind. Kind 0 treats the target as an
 * AlbumActivity and the payload as a Photo, and opens the editor once the file is on disk. Any
 * other kind passes every update to Guide.onGuideDownload, with the target and payload cast to
 * Guide and ValueReceiver.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.bean.Guide;
import com.velnoza.enhancefox.bean.Photo;

import download.CloudUploader;
import download.DownloadState;
import app.util3.NetworkUtil;
import app.util3.ThreadUtil;
import listener2.ValueReceiver;

public final class TaskCallback implements CloudUploader.DownloadListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public final void onDownloadUpdate(final String path, final long current, final long total, final DownloadState state) {
        switch (kind) {
            case 0: {
                final AlbumActivity album = (AlbumActivity) this.target;
                final Photo photo = (Photo) this.payload;
                // Updates are ignored while the album is loading a model. When the file is
                // missing, the main-thread post happens only with no network and a live activity.
                if (!album.isModelLoading) {
                    if (photo.isFileExists()) {
                        album.openEditorForPhoto(photo);
                    } else if (!NetworkUtil.isNetworkConnected() && !album.isDestroyed() && !album.isFinishing()) {
                        ThreadUtil.postToMain(butterknife.internal.a_2.f);
                    }
                }
                return;
            }

            default:
                Guide.onGuideDownload((Guide) this.target, (ValueReceiver) this.payload, path, current, total, state);
        }
    }

    /**
     * The argument order differs from the fields: target, payload, then kind.
     */
    public TaskCallback(Object obj, Object obj2, int n) {
        this.kind = n;
        this.target = obj;
        this.payload = obj2;
    }
}
