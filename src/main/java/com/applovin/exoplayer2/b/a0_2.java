package com.applovin.exoplayer2.b;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.ActivityActionRunnable;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowTaskRunnable;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.applovin.exoplayer2.h.e0_2;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import com.velnoza.enhancefox.server.VideoServerManager;

import java.nio.FloatBuffer;
import java.util.List;

import app.core.CensorHelper;
import app.dispatch3.ExportOptions;
import app.dispatch3.TimelineEntry;
import app.sort.PoseEstimator;
import app.util3.BlurRenderer;
import app.util3.FileUtil;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;
import media.VideoShareUtil;
import texture.BitmapTextureLoader;

/**
 * Runs one of several unrelated tasks chosen by kind. target, payload and extra are cast to the
 * types that case expects, so a wrong combination throws ClassCastException when run.
 */
public final class a0_2 implements Runnable {
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final int kind;

    public a0_2(Object target, Object payload, Object extra, int kind) {
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                // In the background: the confirmed photos are deleted from the album (with their
                // folders), the project saved, or deleted once empty; the screen then refreshes.
                AlbumDetailActivity activity = (AlbumDetailActivity) target;
                List<AlbumPhoto> photos = (List<AlbumPhoto>) payload;
                for (AlbumPhoto photo : photos) {
                    activity.projectAlbum.remove(photo);
                }
                if (activity.projectAlbum.albumPhotos.size() == 0) {
                    DataManager.getInstance().deleteProject(activity.project);
                } else {
                    DataManager.getInstance().queueProjectSave(activity.project);
                }
                ThreadUtil.postToMain(new a0_2(activity, extra, photos, 3));
                return;
            }
            case 3: {
                // On the main thread after photos left the album: the dialog closes, selection
                // ends and the album info is redrawn; an album left empty closes.
                AlbumDetailActivity activity = (AlbumDetailActivity) target;
                // The move passes its loading dialog, the delete the confirm dialog it came from.
                if (payload instanceof Dialog) {
                    ((Dialog) payload).dismiss();
                }
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.resetSelectionMode();
                if (activity.projectAlbum.albumPhotos.size() == 0) {
                    activity.finish();
                    return;
                }
                activity.refreshAlbumInfo();
                return;
            }
            case 4: {
                // In the background, the share twin of the save task: the result is read, then on
                // the button's thread the button comes back, the dialog closes and the video is
                // shared.
                AlbumFaFinishActivity activity = (AlbumFaFinishActivity) target;
                View view = (View) payload;
                Dialog dialog = (Dialog) extra;
                activity.prepareResult();
                view.post(() -> {
                    view.setEnabled(true);
                    dialog.dismiss();
                    if (!activity.isFinishing() && !activity.isDestroyed() && activity.faProject != null) {
                        VideoShareUtil.share(activity, activity.getVideoPath());
                    }
                });
                return;
            }
            case 5: {
                // On the main thread once the local steps prepared the server task: the photo
                // (payload names the tool, extra is the bitmap) goes through the censor step; once
                // it passes, the task goes to the task manager and the card dialog shows, and the
                // screen's onServerTaskEvent takes the result. A blocked photo closes the prepare
                // dialog and shows the project dialog.
                AlbumShowActivity activity = (AlbumShowActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Runnable blocked = new ActivityActionRunnable(activity, new AlbumShowTaskRunnable(activity, 2), 0);
                    CensorHelper.applyCensor((String) payload, activity.currentProject, (Bitmap) extra, () -> {
                        activity.getTaskDialog().dismiss();
                        ProjectTaskManager.ProjectTaskManagerHolder.instance.handleEnhance(activity.currentProject);
                        activity.getServerCardDialog().show();
                    }, blocked, blocked);
                }
                return;
            }
            case 6: {
                // In the background, the frame-rate save: the converted result of the chosen
                // options is copied into the gallery, then the share page opens with it.
                FrameRateActivity activity = (FrameRateActivity) target;
                TimelineEntry entry = activity.frameRateModel.getEntry((ExportOptions) payload);
                Uri uri = MediaUtil.saveVideo(activity, entry.media.filePath, FileUtil.videoDir, System.currentTimeMillis() + ".mp4");
                activity.runOnUiThread(new e0_2(activity, extra, uri, entry, 1));
                return;
            }
            case 8:
                // The cancel request again, now that a fresh token is held.
                ((VideoServerManager) target).cancelTask((String) payload, (VideoServerManager.CancelCallback) extra);
                return;
            case 9:
                // Eight seconds after a pack's progress: the check it makes is not shown (the
                // listener that posts it is anonymous).
                return;
            case 10: {
                // On the GL thread: the renderer's objects are made and the source bitmap becomes
                // its texture, then a frame is drawn.
                BlurRenderer renderer = (BlurRenderer) target;
                Bitmap bitmap = (Bitmap) payload;
                VideoTextureView view = (VideoTextureView) extra;
                renderer.ensureInitialized();
                renderer.textureId = BitmapTextureLoader.loadTexture(bitmap, -1, false);
                view.requestRender();
                return;
            }
            default: {
                // On its own thread: the landmark model runs on the prepared input; the caller
                // joins the thread and reads the result from slot 0.
                FloatBuffer input = (FloatBuffer) payload;
                float[][] out = (float[][]) extra;
                out[0] = PoseEstimator.estimatePose(input);
                return;
            }
        }
    }
}
