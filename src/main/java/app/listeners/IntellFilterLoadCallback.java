/*
 * Listens for a CloudUploader download of an IntellFilter's lookup file on behalf of
 * AdjustEditActivity. Only the SUCCESS state acts: it loads the lookup image from the filter's
 * full path through EncryptShaderUtil, stores it on the activity and on
 * projectAdjust.intellFilterParam, then posts AdjustTask mode 2 to the main thread. The name and
 * size arguments and every other state are ignored.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.bean.IntellFilter;
import com.prilaren.utils.EncryptShaderUtil;

import download.CloudUploader;
import download.DownloadState;

import app.util3.ThreadUtil;

import java.util.Objects;

public final class IntellFilterLoadCallback implements CloudUploader.DownloadListener {

    public final AdjustEditActivity activity;
    public final IntellFilter filter;

    public IntellFilterLoadCallback(AdjustEditActivity activity, IntellFilter filter) {
        this.activity = activity;
        this.filter = filter;
    }

    @Override
    public final void onDownloadUpdate(String str, long j, long j2, DownloadState downloadState) {
        AdjustEditActivity activity = this.activity;
        IntellFilter intellFilter = this.filter;
        int i = AdjustEditActivity.DEFAULT_MODE;
        // Throws NullPointerException for a null activity before the state is checked, so this
        // happens on progress updates too.
        Objects.requireNonNull(activity);
        if (downloadState == DownloadState.SUCCESS) {
            activity.intellBitmap = EncryptShaderUtil.instance.getImageFromFullPath(intellFilter.getLookupFilePath());
            // Both fields refer to the same loaded bitmap, so the filter parameter matches what
            // the activity holds.
            activity.projectAdjust.intellFilterParam.bitmap = activity.intellBitmap;
            ThreadUtil.postToMain(new AdjustTask(activity, 2));
        }
    }
}
