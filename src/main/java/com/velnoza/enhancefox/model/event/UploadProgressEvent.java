package com.velnoza.enhancefox.model.event;

import com.velnoza.enhancefox.model.VideoServerTask;

/** The upload progress of task changed. */
public class UploadProgressEvent {
    public final VideoServerTask task;

    public UploadProgressEvent(VideoServerTask task) {
        this.task = task;
    }
}
