/*
 * Runs on the main thread after a PhotoSaveTask: refreshes the saved photo's pager item, then
 * calls the save's completion listener when one was given.
 */
package com.velnoza.enhancefox.activity.album;

/**
 * 通知相册详情页适配器刷新指定位置，并回调完成监听
 */
public final class NotifyItemTask implements Runnable {
    public final PhotoSaveTask task;

    public NotifyItemTask(PhotoSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.adapter.notifyItemChanged(task.position);
        if (task.callback != null) {
            task.callback.onComplete();
        }
    }
}
