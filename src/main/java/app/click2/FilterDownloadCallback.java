/*
 * Download listener for a filter cell that reacts only to a successful finish. On success it posts
 * a UI task to the main thread, carrying the view holder, the filter position and the fixed code
 * 7.
 */
package app.click2;

import com.velnoza.enhancefox.adapter.IntellFilterAdapter;

import java.util.Objects;

import app.listeners.UiRunnable;

import app.util3.ThreadPool;

import download.CloudUploader;
import download.DownloadState;

public final class FilterDownloadCallback implements CloudUploader.DownloadListener {
    public final IntellFilterAdapter.IntellFilterViewHolder adapter;
    public final int position;

    @Override
    public final void onDownloadUpdate(String str, long j, long j2, DownloadState downloadState) {
        IntellFilterAdapter.IntellFilterViewHolder intellFilterViewHolder = this.adapter;
        int i = this.position;
        Objects.requireNonNull(intellFilterViewHolder);
        // Every state other than SUCCESS is ignored, and the view work is posted to the main
        // thread rather than run inside this callback.
        if (downloadState == DownloadState.SUCCESS) {
            ThreadPool.postToMain(new UiRunnable(intellFilterViewHolder, i, 7));
        }
    }

    public FilterDownloadCallback(IntellFilterAdapter.IntellFilterViewHolder intellFilterViewHolder, int i) {
        this.adapter = intellFilterViewHolder;
        this.position = i;
    }
}
