/*
 * Sends duration and failure events to AnalyticsHelper, sorting elapsed whole seconds into
 * labelled ranges. markStart records one timestamp per id in two shared static maps.
 * taskStartTimes keeps the start for the total-time reports. stepStartTimes moves forward on every
 * step report, so each step measures the time since the previous step or the start. An empty id,
 * or an id with no markStart, logs nothing. The 2.1 and 2.6 variants differ in bucket bounds,
 * event names and the version string sent with each event.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import analytics.AnalyticsHelper;

import java.util.HashMap;

/**
 * 处理统计上报
 */
public final class ProcessingStatReporter {

    /** platform: 1=图片增强, 2=黑白上色, 3=划痕修复 */
    public static void reportProcessFailure(int err, int platform) {
        // Only the listed pairs log. Platforms 1 and 2 react to err 6 and 4; platform 3 reacts to
        // 6, 4, 5 and 9 with one shared event. Any other combination, such as platform 1 with err
        // 5, logs nothing.
        if (platform == 1) {
            if (err == 6) AnalyticsHelper.logEvent("图片增强_超分_处理失败通知", "2.1");
            if (err == 4) AnalyticsHelper.logEvent("图片增强_超分_上传失败通知", "2.1");
        } else if (platform == 2) {
            if (err == 6) AnalyticsHelper.logEvent("黑白上色_超分_处理失败通知", "2.6");
            if (err == 4) AnalyticsHelper.logEvent("黑白上色_超分_上传失败通知", "2.6");
        } else if (platform == 3) {
            if (err == 6 || err == 4 || err == 5 || err == 9) {
                AnalyticsHelper.logEvent("划痕修复_编辑页_处理失败", "3.8");
            }
        }
    }

    /**
     * Keyed by id and holding Long millisecond timestamps. None of the methods here removes an
     * entry, so a repeated total report measures from the same markStart.
     */
    public static HashMap taskStartTimes = new HashMap<String, Long>();
    public static HashMap stepStartTimes = new HashMap<String, Long>();

    /** 记录开始时间 */
    public static void markStart(String id) {
        if (TextUtils.isEmpty(id)) return;
        long now = System.currentTimeMillis();
        // Both maps get the same instant, so the first step and the total start from one point;
        // calling markStart again for an id restarts both.
        taskStartTimes.put(id, now);
        stepStartTimes.put(id, now);
    }

    /** 2.1：按步骤上报耗时 */
    public static void reportStepTime(String id, String step) {
        if (TextUtils.isEmpty(id)) return;
        if (!stepStartTimes.containsKey(id)) return;
        Long startTime = (Long) stepStartTimes.get(id);
        // Catches a key mapped to null, which containsKey alone would let through to unboxing.
        if (startTime == null) return;
        long currentTimeMillis = System.currentTimeMillis();
        // Resetting the step start before logging chains the steps. With markStart at 0 ms, a step
        // at 12,500 ms gives 12 s and the second branch; a later step at 15,000 ms gives 2 s and
        // the first branch.
        stepStartTimes.put(id, currentTimeMillis);
        long interval = currentTimeMillis - startTime.longValue();
        // Integer division drops the fraction, so 19,999 ms counts as 19 s; a negative interval
        // after a clock change falls into the first branch.
        long seconds = interval / 1000L;
        if (seconds < 10) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_0_10s", step), "2.1");
        } else if (seconds < 20) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_11_20s", step), "2.1");
        } else if (seconds < 30) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_21_30s", step), "2.1");
        } else if (seconds < 40) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_31_40s", step), "2.1");
        } else if (seconds < 50) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_41_50s", step), "2.1");
        } else if (seconds < 60) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_51_60s", step), "2.1");
        } else if (seconds < 120) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_61_120s", step), "2.1");
        } else if (seconds < 180) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_121_180s", step), "2.1");
        } else {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_180s以上", step), "2.1");
        }
    }

    /** 2.1：上报处理总时长 */
    public static void reportTotalTime(String id) {
        if (TextUtils.isEmpty(id)) return;
        if (!taskStartTimes.containsKey(id)) return;
        Long startTime = (Long) taskStartTimes.get(id);
        if (startTime == null) return;
        // Unlike the step reports, this reads taskStartTimes and does not update it.
        long totalSeconds = (System.currentTimeMillis() - startTime.longValue()) / 1000L;
        // Buckets here go in 5 s steps up to 20 s, then 10 s steps up to 60 s.
        if (totalSeconds < 5) {
            AnalyticsHelper.logEvent("图片增强_超分_处理时长_0_5s", "2.1");
        } else if (totalSeconds < 10) {
            AnalyticsHelper.logEvent("图片增强_超分_处理时长_6_10s", "2.1");
        } else if (totalSeconds < 15) {
            AnalyticsHelper.logEvent("图片增强_超分_处理时长_11_15s", "2.1");
        } else if (totalSeconds < 20) {
            AnalyticsHelper.logEvent("图片增强_超分_处理时长_16_20s", "2.1");
        } else if (totalSeconds < 30) {
            AnalyticsHelper.logEvent("图片增强_超分_处理时长_21_30s", "2.1");
        } else if (totalSeconds < 40) {
            AnalyticsHelper.logEvent("图片增强_超分_处理时长_31_40s", "2.1");
        } else if (totalSeconds < 50) {
            AnalyticsHelper.logEvent("图片增强_超分_处理时长_41_50s", "2.1");
        } else if (totalSeconds < 60) {
            AnalyticsHelper.logEvent("图片增强_超分_处理时长_51_60s", "2.1");
        } else if (totalSeconds < 120) {
            AnalyticsHelper.logEvent("图片增强_超分_处理时长_61_120s", "2.1");
        } else if (totalSeconds < 180) {
            AnalyticsHelper.logEvent("图片增强_超分_处理时长_121_180s", "2.1");
        } else {
            AnalyticsHelper.logEvent("图片增强_超分_处理时长_180s以上", "2.1");
        }

        // A second event with its own bucket bounds is logged for the same duration, so each call
        // sends two events; 7 s goes to the 6_10s duration event and the 0_10s total event.
        if (totalSeconds < 10) {
            AnalyticsHelper.logEvent("图片增强_超分_处理总时长_0_10s", "2.1");
        } else if (totalSeconds < 20) {
            AnalyticsHelper.logEvent("图片增强_超分_处理总时长_11_20s", "2.1");
        } else if (totalSeconds < 30) {
            AnalyticsHelper.logEvent("图片增强_超分_处理总时长_21_30s", "2.1");
        } else if (totalSeconds < 40) {
            AnalyticsHelper.logEvent("图片增强_超分_处理总时长_31_40s", "2.1");
        } else if (totalSeconds < 50) {
            AnalyticsHelper.logEvent("图片增强_超分_处理总时长_41_50s", "2.1");
        } else if (totalSeconds < 60) {
            AnalyticsHelper.logEvent("图片增强_超分_处理总时长_51_60s", "2.1");
        } else if (totalSeconds < 120) {
            AnalyticsHelper.logEvent("图片增强_超分_处理总时长_61_120s", "2.1");
        } else if (totalSeconds < 180) {
            AnalyticsHelper.logEvent("图片增强_超分_处理总时长_121_180s", "2.1");
        } else {
            AnalyticsHelper.logEvent("图片增强_超分_处理总时长_180s以上", "2.1");
        }
    }

    /** 2.6：按步骤上报耗时 */
    public static void reportStepTimeLegacy(String id, String step) {
        if (TextUtils.isEmpty(id)) return;
        if (!stepStartTimes.containsKey(id)) return;
        Long startTime = (Long) stepStartTimes.get(id);
        if (startTime == null) return;
        long currentTimeMillis = System.currentTimeMillis();
        // Chains steps the same way as reportStepTime. Both variants share stepStartTimes, so
        // mixing them for one id splits its steps between the two event sets.
        stepStartTimes.put(id, currentTimeMillis);
        long interval = currentTimeMillis - startTime.longValue();
        long seconds = interval / 1000L;
        // The first bucket ends at 5 s here rather than 10 s.
        if (seconds < 5) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_0_5s", step), "2.6");
        } else if (seconds < 10) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_5_10s", step), "2.6");
        } else if (seconds < 20) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_11_20s", step), "2.6");
        } else if (seconds < 30) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_21_30s", step), "2.6");
        } else if (seconds < 40) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_31_40s", step), "2.6");
        } else if (seconds < 50) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_41_50s", step), "2.6");
        } else if (seconds < 60) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_51_60s", step), "2.6");
        } else if (seconds < 120) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_61_120s", step), "2.6");
        } else if (seconds < 180) {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_121_180s", step), "2.6");
        } else {
            AnalyticsHelper.logEvent(String.format("图片增强_超分_%s_180s以上", step), "2.6");
        }
    }

    /** 2.6：上报黑白上色处理时长 */
    public static void reportTotalTimeLegacy(String id) {
        if (TextUtils.isEmpty(id)) return;
        if (!taskStartTimes.containsKey(id)) return;
        Long startTime = (Long) taskStartTimes.get(id);
        if (startTime == null) return;
        // Logs a single event per call, with bounds at 5 s and 10 s, then 10 s steps.
        long totalSeconds = (System.currentTimeMillis() - startTime.longValue()) / 1000L;
        if (totalSeconds < 5) {
            AnalyticsHelper.logEvent("黑白上色_超分_处理时长_0_5s", "2.6");
        } else if (totalSeconds < 10) {
            AnalyticsHelper.logEvent("黑白上色_超分_处理总时长_5_10s", "2.6");
        } else if (totalSeconds < 20) {
            AnalyticsHelper.logEvent("黑白上色_超分_处理总时长_11_20s", "2.6");
        } else if (totalSeconds < 30) {
            AnalyticsHelper.logEvent("黑白上色_超分_处理总时长_21_30s", "2.6");
        } else if (totalSeconds < 40) {
            AnalyticsHelper.logEvent("黑白上色_超分_处理总时长_31_40s", "2.6");
        } else if (totalSeconds < 50) {
            AnalyticsHelper.logEvent("黑白上色_超分_处理总时长_41_50s", "2.6");
        } else if (totalSeconds < 60) {
            AnalyticsHelper.logEvent("黑白上色_超分_处理总时长_51_60s", "2.6");
        } else if (totalSeconds < 120) {
            AnalyticsHelper.logEvent("黑白上色_超分_处理总时长_61_120s", "2.6");
        } else if (totalSeconds < 180) {
            AnalyticsHelper.logEvent("黑白上色_超分_处理总时长_121_180s", "2.6");
        } else {
            AnalyticsHelper.logEvent("黑白上色_超分_处理总时长_180s以上", "2.6");
        }
    }
}
