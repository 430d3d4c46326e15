/*
 * Writes the recorder's current list to disk via saveRecords, which takes the recorder lock, and
 * logs whether the write succeeded.
 */
package com.prilaren.crash;

import android.util.Log;

public final class FlushTask implements Runnable {

    public final CrashRecorder recorder;

    public FlushTask(CrashRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        Log.i("CrashRecorder", "run: flush --> " + CrashRecorder.saveRecords(recorder));
    }
}
