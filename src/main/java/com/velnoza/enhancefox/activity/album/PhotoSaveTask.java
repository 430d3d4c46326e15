/*
 * Saves an edited photo on a background thread, then posts a NotifyItemTask to the main thread.
 * The constructor fixes every setting, but the image comes from the activity's bitmap field when
 * run executes, so that bitmap must stay unrecycled until then.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.manager.DataManager;

import app.util3.BitmapUtil;
import app.util3.FileUtil;
import app.util3.ThreadUtil;

import java.io.File;

/**
 * 相册详情页保存任务 - 后台保存编辑后的图片并更新工程数据
 */
public final class PhotoSaveTask implements Runnable {
    public final AlbumShowActivity activity;
    public final int position;
    public final boolean needSave;
    public final boolean deleteOld;
    public final AlbumShowActivity.OnCompleteListener2 callback;

    public PhotoSaveTask(AlbumShowActivity act, int pos, boolean save, boolean del, AlbumShowActivity.OnCompleteListener2 cb) {
        this.activity = act;
        this.position = pos;
        this.needSave = save;
        this.deleteOld = del;
        this.callback = cb;
    }

    @Override
    public void run() {
        // The face-animation link is cleared even when nothing is written.
        AlbumShowActivity.clearFaId(activity, position);
        if (needSave) {
            String oldPath = activity.photos.get(position).editPath;
            // A timestamp name gives each save a new file, so the previous edit file can be
            // deleted separately.
            String newPath = activity.photos.get(position).folderPath + File.separator + System.currentTimeMillis() + ".png";
            BitmapUtil.saveAsPng(activity.bitmap, newPath);
            activity.projectAlbum.updatePath(position, newPath);
            DataManager.getInstance().queueProjectSave(activity.localProject);
            // The original file is never deleted, and deleteOld false keeps the previous edit file
            // as well.
            if (!oldPath.equals(activity.photos.get(position).originalPath) && deleteOld) {
                FileUtil.deleteFile(oldPath);
            }
            // currentPath follows the new file only while the user is still on this photo.
            if (activity.currentPos == position) {
                activity.currentPath = newPath;
            }
        }
        // The adapter and the callback are touched only on the main thread.
        ThreadUtil.postToMain(new NotifyItemTask(this));
    }
}
