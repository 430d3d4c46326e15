/*
 * Download listener for a filter cell that ignores in-progress updates. Every other state is
 * forwarded, together with the cell and its position, to a task posted on the main thread.
 */
package app.click2;

import com.velnoza.enhancefox.adapter.IntellFilterAdapter;

import java.util.Objects;

import app.listeners.BackgroundTask;

import app.util3.ThreadPool;

import download.CloudUploader;
import download.DownloadState;

public final class FilterDownloadProgressCallback implements CloudUploader.DownloadListener {
    public final IntellFilterAdapter.IntellFilterViewHolder adapter;
    public final int position;

    @Override
    public final void onDownloadUpdate(String str, long j, long j2, DownloadState downloadState) {
        IntellFilterAdapter.IntellFilterViewHolder intellFilterViewHolder = this.adapter;
        int i = this.position;
        Objects.requireNonNull(intellFilterViewHolder);
        // Success and every other non-ING state are posted alike; the state itself is passed on
        // along with the fixed code 2.
        if (downloadState != DownloadState.ING) {
            ThreadPool.postToMain(new BackgroundTask(intellFilterViewHolder, downloadState, i, 2));
        }
    }

    public FilterDownloadProgressCallback(IntellFilterAdapter.IntellFilterViewHolder intellFilterViewHolder, int i) {
        this.adapter = intellFilterViewHolder;
        this.position = i;
    }
}
