package com.prilaren.googleanalysis.debug.activity;

import app.debug.events.ActivityVersionResultHandler;

import com.prilaren.googleanalysis.debug.EventRecorder;
import com.prilaren.googleanalysis.debug.FilterVersionsTask;

import java.util.List;

/** Runs the filter dialog's choice on the recorder and shows the matching versions on activity. */
public final class VersionFilterCallback {
    public final EventSelectActivity activity;

    public VersionFilterCallback(EventSelectActivity activity) {
        this.activity = activity;
    }

    /** An empty list shows every version. */
    public void onFilter(List<String> versions) {
        EventRecorder recorder = EventRecorder.InstanceHolder.instance;
        recorder.executor.execute(new FilterVersionsTask(recorder, versions, new ActivityVersionResultHandler(this)));
    }
}
