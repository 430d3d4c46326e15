package com.velnoza.enhancefox.model.event;

import com.velnoza.enhancefox.model.Project;

/** A change of a server task's state: 1 its result is ready to download, 3 it was cancelled; project may be null. */
public class ServerStateEvent {
    public final int state;
    public final Project project;

    public ServerStateEvent(int state) {
        this(state, null);
    }

    public ServerStateEvent(int state, Project project) {
        this.state = state;
        this.project = project;
    }
}
