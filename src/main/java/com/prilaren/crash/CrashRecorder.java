/*
 * Keeps the process-wide list of crash and ANR entries. The list is loaded once from
 * debug_crash_record.json in the app's files directory, when getInstance first builds the
 * recorder. Reporters change the list while holding the recorder's monitor, then call saveRecords,
 * which rewrites the whole file under that same lock. The one-thread executor runs report and
 * query tasks in submission order, so a query sees every report queued before it.
 */
package com.prilaren.crash;

import com.prilaren.crash.bean.CrashLog;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import config.AppConfig;
import util.FileUtil;

/**
 * 主要用于App发生崩溃时,记录下崩溃信息
 */
public final class CrashRecorder {

    public static final class CrashLogComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            // The arguments are swapped to sort newest first: entries at 100 and 200 ms come out
            // as 200, then 100.
            return Long.compare(((CrashLog) o2).lastCrashTime, ((CrashLog) o1).lastCrashTime);
        }
    }


    /** 用于日志排序, 默认崩溃时间降序排列 */
    public CrashLogComparator comparator = new CrashLogComparator();

    /**
     * Created lazily by getInstance and null until then.
     */
    public static CrashRecorder instance;

    /** 写文件的单线程池 */
    public ExecutorService executor;

    /** 所有crash/anr的记录 */
    public List<CrashLog> crashLogs;

    public CrashRecorder() {
        executor = Executors.newFixedThreadPool(1);
        List<CrashLog> crash_logs;
        try {
            // AppConfig.context must be set before the first getInstance. If it is null, this call
            // throws into the catch and the recorder starts with an empty list, just as it does
            // for a missing or unparsable file.
            File record_file = new File(AppConfig.context.getFilesDir(), "debug_crash_record.json");
            if (!record_file.exists()) {
                crash_logs = new LinkedList<>();
            } else {
                String inner_json = FileUtil.readText(record_file.getPath());
                crash_logs = JsonUtil.readValue(inner_json, new CrashLogListType());
            }

        } catch (Exception e) {
            e.printStackTrace();
            crash_logs = new LinkedList<>();
        }
        crashLogs = crash_logs;
    }

    public static boolean saveRecords(CrashRecorder recorder) {
        boolean write;
        // Taking the same monitor as the reporters keeps the list from changing while it is
        // serialized.
        synchronized (recorder) {
            try {
                if (recorder.crashLogs != null) {
                    File record_file = new File(AppConfig.context.getFilesDir(), "debug_crash_record.json");
                    write = FileUtil.writeText(JsonUtil.writeValueAsString(recorder.crashLogs), record_file.getPath());
                } else {
                    // A null list counts as a successful write and leaves the file untouched.
                    write = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                write = false;
            }
        }
        return write;
    }

//---------------------------------------------公开接口-------------------------------------------

    public static synchronized CrashRecorder getInstance() {
        if (instance == null) {
            instance = new CrashRecorder();
        }
        return instance;
    }

    /**
     * The filter and the callback both run on the executor thread, not the caller's. Example:
     * resolved=false with requireCrash=true keeps unresolved type-0 entries, while
     * requireCrash=false keeps every other type. The result holds the recorder's own CrashLog
     * objects, sorted newest first; a null list gives an empty result.
     */
    public final synchronized void queryLogs(final CrashResultCallback<List<CrashLog>> callback,
     final boolean resolved, boolean requireCrash) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<CrashLog> result;
                if (crashLogs == null) {
                    result = new ArrayList<>(1);
                } else {
                    result = new ArrayList<>();
                    for (CrashLog temp : crashLogs) {
                        if (temp.resolved == resolved && (temp.type == 0) == requireCrash) {
                            result.add(temp);
                        }
                    }
                    Collections.sort(result, comparator);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}
