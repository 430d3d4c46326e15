package com.velnoza.enhancefox.model.event;

import app.editor.StatusInfo;

/** A step of a project's video enhance task on the server; progress is true for a download progress step. */
public class VideoTaskEvent {
    public final long projectId;
    public final StatusInfo task;
    public final boolean progress;

    public VideoTaskEvent(long projectId, StatusInfo task) {
        this(projectId, task, false);
    }

    public VideoTaskEvent(long projectId, StatusInfo task, boolean progress) {
        this.projectId = projectId;
        this.task = task;
        this.progress = progress;
    }
}
