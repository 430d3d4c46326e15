/*
 * Detects a stalled main thread from a background loop. Each pass posts a message whose handler
 * increments tickCount on the main looper, then sleeps five seconds. An unchanged count counts as
 * an ANR, and it is reported once per stall by queuing an AnrReporter with the main thread's stack
 * and CrashProxy.currentActivity. No UI is shown.
 */
package com.prilaren.crash;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * 检测主线程是否ANR, 检测到后将anr记录, 不操作UI弹窗
 */
public final class AnrWatchdog implements Runnable {

    public volatile int tickCount;

    /**
     * The tickCount value last reported. It starts at -1 so a stall while the count is still 0 can
     * be reported.
     */
    public volatile int reportedTick;

    @SuppressLint("HandlerLeak")
    public Handler handler;

    public AnrWatchdog() {
        tickCount = 0;
        reportedTick = -1;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                tickCount++;
            }
        };
    }

    @Override
    public final void run() {
        // The loop never exits; an interrupt only cuts the current wait short.
        while (true) {

            int oldTS = tickCount;
            handler.sendMessage(Message.obtain());

            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Example: the count is 7 before sending and still 7 five seconds later, so one report
            // is made and reportedTick becomes 7. Later passes in the same stall see 7 again and
            // stay quiet until the main thread handles its queued messages and the count moves on.
            if (oldTS == tickCount && tickCount != reportedTick) {
                Log.e("CrashDebugger", "run: ANR happened");
                reportedTick = tickCount;
                Thread ui = Looper.getMainLooper().getThread();

                try {
                    CrashRecorder recorder = CrashRecorder.getInstance();
                    String activityName = CrashProxy.currentActivity;
                    StackTraceElement[] strace = ui.getStackTrace();
                    // 记录anr
                    if (strace != null) {
                        // The report runs on the recorder's executor, off this watchdog thread.
                        // Any exception here is printed and watching continues.
                        recorder.executor.execute(new AnrReporter(recorder, activityName, strace));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
