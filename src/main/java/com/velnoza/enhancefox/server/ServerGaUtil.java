/*
 * Reports task outcomes and elapsed times as analytics events, keyed by a task uuid. putStartTime
 * stamps a uuid in two shared static maps. The per-step methods read the last-step stamp and then
 * advance it, so each call measures the gap since the previous step. The total-duration methods
 * read the start stamp without changing it. Elapsed milliseconds are cut to whole seconds and
 * matched to the first bucket whose upper bound exceeds them, and any timing call for a uuid that
 * was never stamped sends nothing.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class ServerGaUtil {

    /**
     * Time each uuid was registered by putStartTime; read by the total-duration methods and never
     * changed by them.
     */
    private static Map<String, Long> TASK_START_TIME_MAP = new HashMap<>();
    /**
     * Time of the most recent step for each uuid; seeded with the start time, then overwritten by
     * every per-step call.
     */
    private static Map<String, Long> TASK_LAST_STEP_FINISH_TIME_MAP = new HashMap<>();

    /**
     * Sends at most one event per call, chosen by the pair of codes. Any taskType other than 1, 2
     * or 3, or a state not listed for it, sends nothing; for example state 4 with taskType 2 sends
     * the second event of that branch, tagged 2.6.
     */
    public static void gaTaskState(int state, int taskType) {
        if (taskType == 1) {
            if (state == 6) {
                Analytics.sendEvent("图片增强_超分_处理失败通知", "2.1");
            }
            if (state == 4) {
                Analytics.sendEvent("图片增强_超分_上传失败通知", "2.1");
            }
        } else if (taskType == 2) {
            if (state == 6) {
                Analytics.sendEvent("黑白上色_超分_处理失败通知", "2.6");
            }
            if (state == 4) {
                Analytics.sendEvent("黑白上色_超分_上传失败通知", "2.6");
            }
        } else if (taskType == 3) {
            // Unlike types 1 and 2, type 3 maps four states, 4, 5, 6 and 9, onto a single event.
            if (state == 6
                    || state == 4
                    || state == 5
                    || state == 9) {
                Analytics.sendEvent("划痕修复_编辑页_处理失败", "3.8");
            }
        }
    }

    /**
     * Must run before any timing method for the uuid, otherwise they return early. An empty or
     * null uuid is ignored, and calling it again for the same uuid restarts both clocks.
     */
    public static void putStartTime(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        // Both maps get the same instant so that the first per-step call measures from the start.
        long currentTime = System.currentTimeMillis();
        TASK_START_TIME_MAP.put(uuid, currentTime);
        TASK_LAST_STEP_FINISH_TIME_MAP.put(uuid, currentTime);
    }

    //大于等于0s小于10s,大于等于10s小于20s,
    // 大于等于20s小于30s,大于等于30s小于40s,
    // 大于等于40s小于50s,大于等于50s小于60s,
    // 大于等于60s小于120s,大于等于120s小于180s,大于等于180s
    public static void 图片增强_超分_xxx时间_xxx(String uuid, String path) {
        // Covers the three ways a uuid can lack a stamp: empty, never registered, or a null entry;
        // each returns without sending or updating anything.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        if (!TASK_LAST_STEP_FINISH_TIME_MAP.containsKey(uuid)) {
            return;
        }
        Long lastStepTime = TASK_LAST_STEP_FINISH_TIME_MAP.get(uuid);
        if (lastStepTime == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // The stamp is advanced before the event is sent, so the next call measures only the next
        // step. Example: start at 0 ms, calls at 12,500 ms and 15,000 ms give diffs of 12 s and 2
        // s.
        TASK_LAST_STEP_FINISH_TIME_MAP.put(uuid, now);
        // Integer division truncates, so 9,999 ms gives 9 and lands in the first bucket, while
        // exactly 10,000 ms gives 10 and lands in the bucket labelled 11_20s. A clock that moved
        // backwards gives a negative diff, which also falls in the first bucket.
        long diff = (now - lastStepTime) / 1000L;

        if (diff < 10) {
            // path is inserted into the event name with String.format; a null path becomes the
            // text null.
            Analytics.sendEvent(String.format("图片增强_超分_%s_0_10s", path), "2.1");
        } else if (diff < 20) {
            Analytics.sendEvent(String.format("图片增强_超分_%s_11_20s", path), "2.1");
        } else if (diff < 30) {
            Analytics.sendEvent(String.format("图片增强_超分_%s_21_30s", path), "2.1");
        } else if (diff < 40) {
            Analytics.sendEvent(String.format("图片增强_超分_%s_31_40s", path), "2.1");
        } else if (diff < 50) {
            Analytics.sendEvent(String.format("图片增强_超分_%s_41_50s", path), "2.1");
        } else if (diff < 60) {
            Analytics.sendEvent(String.format("图片增强_超分_%s_51_60s", path), "2.1");
        } else if (diff < 120) {
            Analytics.sendEvent(String.format("图片增强_超分_%s_61_120s", path), "2.1");
        } else if (diff < 180) {
            Analytics.sendEvent(String.format("图片增强_超分_%s_121_180s", path), "2.1");
        } else {
            Analytics.sendEvent(String.format("图片增强_超分_%s_180s以上", path), "2.1");
        }

    }

    //处理时长： 大于等于0s小于5s,大于等于5s小于10s,大于等于10s小于15s,大于等于15s小于20s,
    // 大于等于20s小于30s,大于等于30s小于40s,大于等于40s小于50s,大于等于50s小于60s,
    // 大于等于60s小于120s,大于等于120s小于180s,大于等于180s

    //处理总时长：大于等于0s小于10s,大于等于10s小于20s,
    // 大于等于20s小于30s,大于等于30s小于40s,
    // 大于等于40s小于50s,大于等于50s小于60s,
    // 大于等于60s小于120s,大于等于120s小于180s,大于等于180s
    public static void 图片增强_超分_处理时长_xxx(String uuid) {
        // Reads the start stamp but leaves both maps unchanged, so repeated calls report growing
        // totals from the same start.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        if (!TASK_START_TIME_MAP.containsKey(uuid)) {
            return;
        }
        Long startTime = TASK_START_TIME_MAP.get(uuid);
        if (startTime == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long diff = (now - startTime) / 1000L;

        // One diff feeds two bucket chains that share every boundary except the five-second split
        // below ten, so each call sends exactly two events; 7 s, for example, sends the 6_10s and
        // the 0_10s events.
        if (diff < 5) {
            Analytics.sendEvent("图片增强_超分_处理时长_0_5s", "2.1");
        } else if (diff < 10) {
            Analytics.sendEvent("图片增强_超分_处理时长_6_10s", "2.1");
        } else if (diff < 15) {
            Analytics.sendEvent("图片增强_超分_处理时长_11_15s", "2.1");
        } else if (diff < 20) {
            Analytics.sendEvent("图片增强_超分_处理时长_16_20s", "2.1");
        } else if (diff < 30) {
            Analytics.sendEvent("图片增强_超分_处理时长_21_30s", "2.1");
        } else if (diff < 40) {
            Analytics.sendEvent("图片增强_超分_处理时长_31_40s", "2.1");
        } else if (diff < 50) {
            Analytics.sendEvent("图片增强_超分_处理时长_41_50s", "2.1");
        } else if (diff < 60) {
            Analytics.sendEvent("图片增强_超分_处理时长_51_60s", "2.1");
        } else if (diff < 120) {
            Analytics.sendEvent("图片增强_超分_处理时长_61_120s", "2.1");
        } else if (diff < 180) {
            Analytics.sendEvent("图片增强_超分_处理时长_121_180s", "2.1");
        } else {
            Analytics.sendEvent("图片增强_超分_处理时长_180s以上", "2.1");
        }

        // This second chain has no five-second split, so any diff under ten seconds lands in its
        // first bucket.
        if (diff < 10) {
            Analytics.sendEvent("图片增强_超分_处理总时长_0_10s", "2.1");
        } else if (diff < 20) {
            Analytics.sendEvent("图片增强_超分_处理总时长_11_20s", "2.1");
        } else if (diff < 30) {
            Analytics.sendEvent("图片增强_超分_处理总时长_21_30s", "2.1");
        } else if (diff < 40) {
            Analytics.sendEvent("图片增强_超分_处理总时长_31_40s", "2.1");
        } else if (diff < 50) {
            Analytics.sendEvent("图片增强_超分_处理总时长_41_50s", "2.1");
        } else if (diff < 60) {
            Analytics.sendEvent("图片增强_超分_处理总时长_51_60s", "2.1");
        } else if (diff < 120) {
            Analytics.sendEvent("图片增强_超分_处理总时长_61_120s", "2.1");
        } else if (diff < 180) {
            Analytics.sendEvent("图片增强_超分_处理总时长_121_180s", "2.1");
        } else {
            Analytics.sendEvent("图片增强_超分_处理总时长_180s以上", "2.1");
        }

    }

    //大于等于0s小于5s,大于等于5s小于10s,
    // 大于等于10s小于20s,大于等于20s小于30s,
    // 大于等于30s小于40s,大于等于40s小于50s,
    // 大于等于50s小于60s,大于等于60s小于120s,
    // 大于等于120s小于180s,大于等于180s
    public static void 黑白上色_超分_xxx时间_xxx(String uuid, String path) {
        // Same stamp-and-advance logic as the per-step method above, with a five-second first
        // split and the tag 2.6; the event names begin with the same prefix as that method's.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        if (!TASK_LAST_STEP_FINISH_TIME_MAP.containsKey(uuid)) {
            return;
        }
        Long lastStepTime = TASK_LAST_STEP_FINISH_TIME_MAP.get(uuid);
        if (lastStepTime == null) {
            return;
        }
        long now = System.currentTimeMillis();
        TASK_LAST_STEP_FINISH_TIME_MAP.put(uuid, now);
        long diff = (now - lastStepTime) / 1000L;

        // A 5-second gap lands in the 5_10s bucket here, where the other per-step method would
        // report it as 0_10s.
        if (diff < 5) {
            Analytics.sendEvent(String.format("图片增强_超分_%s_0_5s", path), "2.6");
        } else if (diff < 10) {
            Analytics.sendEvent(String.format("图片增强_超分_%s_5_10s", path), "2.6");
        } else if (diff < 20) {
            Analytics.sendEvent(String.format("图片增强_超分_%s_11_20s", path), "2.6");
        } else if (diff < 30) {
            Analytics.sendEvent(String.format("图片增强_超分_%s_21_30s", path), "2.6");
        } else if (diff < 40) {
            Analytics.sendEvent(String.format("图片增强_超分_%s_31_40s", path), "2.6");
        } else if (diff < 50) {
            Analytics.sendEvent(String.format("图片增强_超分_%s_41_50s", path), "2.6");
        } else if (diff < 60) {
            Analytics.sendEvent(String.format("图片增强_超分_%s_51_60s", path), "2.6");
        } else if (diff < 120) {
            Analytics.sendEvent(String.format("图片增强_超分_%s_61_120s", path), "2.6");
        } else if (diff < 180) {
            Analytics.sendEvent(String.format("图片增强_超分_%s_121_180s", path), "2.6");
        } else {
            Analytics.sendEvent(String.format("图片增强_超分_%s_180s以上", path), "2.6");
        }

    }

    /**
     * Sends a single event from one chain of ten buckets, tagged 2.6, and like the other
     * total-duration method leaves both stamps untouched.
     */
    public static void 黑白上色_超分_处理时长_xxx(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        if (!TASK_START_TIME_MAP.containsKey(uuid)) {
            return;
        }
        Long startTime = TASK_START_TIME_MAP.get(uuid);
        if (startTime == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: start stamped at 1,000 ms and this call at 46,000 ms give a diff of 45, which
        // selects the 41_50s event.
        long diff = (now - startTime) / 1000L;

        if (diff < 5) {
            Analytics.sendEvent("黑白上色_超分_处理时长_0_5s", "2.6");
        } else if (diff < 10) {
            Analytics.sendEvent("黑白上色_超分_处理总时长_5_10s", "2.6");
        } else if (diff < 20) {
            Analytics.sendEvent("黑白上色_超分_处理总时长_11_20s", "2.6");
        } else if (diff < 30) {
            Analytics.sendEvent("黑白上色_超分_处理总时长_21_30s", "2.6");
        } else if (diff < 40) {
            Analytics.sendEvent("黑白上色_超分_处理总时长_31_40s", "2.6");
        } else if (diff < 50) {
            Analytics.sendEvent("黑白上色_超分_处理总时长_41_50s", "2.6");
        } else if (diff < 60) {
            Analytics.sendEvent("黑白上色_超分_处理总时长_51_60s", "2.6");
        } else if (diff < 120) {
            Analytics.sendEvent("黑白上色_超分_处理总时长_61_120s", "2.6");
        } else if (diff < 180) {
            Analytics.sendEvent("黑白上色_超分_处理总时长_121_180s", "2.6");
        } else {
            Analytics.sendEvent("黑白上色_超分_处理总时长_180s以上", "2.6");
        }

    }
}
