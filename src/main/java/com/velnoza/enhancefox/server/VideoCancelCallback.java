package com.velnoza.enhancefox.server;

import com.velnoza.enhancefox.model.Project;

/**
 * Cancel request for the video task of a project. The task is dropped on the device when the
 * request goes out, so no answer of the server changes anything.
 */
public class VideoCancelCallback implements VideoServerManager.CancelCallback {
    public final Project task;

    public VideoCancelCallback(Project task) {
        this.task = task;
    }

    @Override
    public void onError() {
    }
}
