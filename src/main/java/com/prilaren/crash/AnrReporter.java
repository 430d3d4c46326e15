/*
 * Records one ANR in the shared CrashRecorder. While holding the recorder's lock, run folds the
 * main-thread stack and the current activity name into a matching ANR entry, or appends a new one.
 * After releasing the lock it rewrites the whole record list on disk through
 * CrashRecorder.saveRecords. AnrWatchdog creates it and queues it on the recorder's one-thread
 * executor.
 */
package com.prilaren.crash;

import android.util.Log;

import com.prilaren.crash.bean.AnrLog;
import com.prilaren.crash.bean.CrashLog;

public final class AnrReporter implements Runnable {

    public final CrashRecorder recorder;
    public final String activityName;
    public final StackTraceElement[] stackTrace;

    public AnrReporter(CrashRecorder recorder, String activityName, StackTraceElement[] stackTrace) {
        this.recorder = recorder;
        this.activityName = activityName;
        this.stackTrace = stackTrace;
    }

    @Override
    public final void run() {
        CrashRecorder recorder = this.recorder;
        // A null activity name becomes an empty string before the AnrLog is built; the log line at
        // the end still prints the raw field.
        String activityName = this.activityName != null ? this.activityName : "";
        StackTraceElement[] stackTrace = this.stackTrace;
        synchronized (recorder) {
            CrashLog newLog;
            Iterable<CrashLog> inner_logs = recorder.crashLogs;

            AnrLog anr2Report = new AnrLog(activityName, stackTrace);
            newLog = null;

            for (CrashLog temp : inner_logs) {
                // Type 1 marks ANR entries. A repeat stall that equalsObj matches bumps the
                // existing entry instead of adding a row.
                if (temp.type == 1 && temp.anr != null && temp.anr.equalsObj(anr2Report)) {
                    newLog = temp;
                    break;
                }
            }

            if (newLog == null) {
                newLog = new CrashLog();
                newLog.anr = anr2Report;
                recorder.crashLogs.add(newLog);
            }

            newLog.type = 1;
            newLog.lastCrashTime = System.currentTimeMillis();
            newLog.crashCount++;
            // A recurrence reopens an entry that was marked resolved.
            newLog.resolved = false;
        }
        // saveRecords takes the recorder lock again itself, so the file it writes includes the
        // update made above.
        boolean write = CrashRecorder.saveRecords(this.recorder);
        Log.i("CrashRecorder", "run: recordANR --> " + this.activityName
                + "  write --> " + write);
    }
}
