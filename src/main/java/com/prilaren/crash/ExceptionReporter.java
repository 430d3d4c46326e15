/*
 * Records one Throwable, as passed by CrashProxy's handler, in the shared CrashRecorder. Under the
 * recorder's lock it folds the exception into a matching type-0 entry or appends a new one. Once
 * the lock is released, it writes all records through saveRecords.
 */
package com.prilaren.crash;

import android.util.Log;

import com.prilaren.crash.bean.CrashLog;
import com.prilaren.crash.bean.ExceptionLog;

public final class ExceptionReporter implements Runnable {

    public final CrashRecorder recorder;
    public final Throwable throwable;
    public final CrashResultCallback callback;

    public ExceptionReporter(CrashRecorder recorder, Throwable throwable) {
        this.recorder = recorder;
        this.throwable = throwable;
        this.callback = null;
    }

    @Override
    public final void run() {
        CrashRecorder recorder = this.recorder;
        Throwable throwable = this.throwable;
        synchronized (recorder) {
            CrashLog newLog;
            Iterable<CrashLog> inner_logs = recorder.crashLogs;
            String tempClass, tempMsg;
            StackTraceElement[] strace = throwable.getStackTrace();
            // getCanonicalName is null for anonymous and local classes, and getMessage may be
            // null. Both become empty strings, so the ExceptionLog receives non-null text.
            tempClass = throwable.getClass().getCanonicalName();
            tempMsg = throwable.getMessage();

            ExceptionLog exception2Report = new ExceptionLog(tempClass == null ? "" : tempClass, tempMsg == null ? "" : tempMsg,
                    strace);
            newLog = null;

            // An entry whose exception equalsObj matches is reused, so a repeated crash raises
            // crashCount instead of adding a row.
            for (CrashLog temp : inner_logs) {
                if (temp.type == 0 && temp.exception != null
                        && temp.exception.equalsObj(exception2Report)) {
                    newLog = temp;
                    break;
                }
            }

            if (newLog == null) {
                newLog = new CrashLog();
                newLog.exception = exception2Report;
                recorder.crashLogs.add(newLog);
            }

            newLog.type = 0;
            newLog.lastCrashTime = System.currentTimeMillis();
            newLog.crashCount++;
            // A recurrence reopens an entry that was marked resolved.
            newLog.resolved = false;
        }

        boolean write = CrashRecorder.saveRecords(recorder);
        Log.i("CrashRecorder", "run: recordCrash --> " + throwable.getClass().getSimpleName()
                + "  write --> " + write);
        if (callback != null)
            callback.onResult(write);
    }
}
