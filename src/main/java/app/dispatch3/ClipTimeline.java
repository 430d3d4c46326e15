/*
 * Tracks a set of export options, each mapped to a TimelineEntry holding its media, plus first,
 * current and last pointers into that set. The constructor points all three at one option built
 * from the source frame rate and registers the source media for it, so currentMedia and firstEntry
 * work right after construction.
 */
package app.dispatch3;

import java.util.HashMap;

import app.media.MediaMetadata;

public final class ClipTimeline {

    public ExportOptions first;
    public ExportOptions current;
    public ExportOptions last;

    public HashMap<ExportOptions, TimelineEntry> entries = new HashMap<>();
    public boolean enabled = true;


    public ClipTimeline(MediaMetadata info) {
        int sourceRate = (int) info.frameRate;
        boolean templateAvailable = true;
        current = new ExportOptions(sourceRate, templateAvailable);
        // The cast truncates, so a source rate below 1, such as 0.5, becomes 0 and falls back to
        // 30.
        if (sourceRate == 0) {
            current = new ExportOptions(30, true);
        }
        first = current;
        last = current;
        addEntry(info, current);
    }


    /** 当前 current 对应的产物(MediaMetadata) */
    public MediaMetadata currentMedia() {
        return entries.get(current).media;
    }

    // region 编辑

    /**
     * 为给定帧率添加一段，已存在则忽略
     *
     * @param media 该段的媒体
     * @param frameRate 该段的帧率
     */
    public final void addEntry(MediaMetadata media, ExportOptions frameRate) {
        // The first media added for an option wins; later calls with an equal option leave the
        // stored entry unchanged.
        if (entries.containsKey(frameRate)) {
            return;
        }
        System.currentTimeMillis();
        TimelineEntry entry = new TimelineEntry(media, frameRate.quality);
        entries.put(frameRate, entry);
    }

    /** last 与 current 的帧率相同 */
    public final boolean isSingleSegment() {
        if (last == null) {
            return false;
        }
        if (current == null) {
            return false;
        }
        return last.quality == current.quality;
    }

    /** first 对应的段 */
    public final TimelineEntry firstEntry() {
        return entries.get(first);
    }

    public final TimelineEntry getEntry(ExportOptions frameRate) {
        return entries.get(frameRate);
    }

    public final boolean isSingleEntry() {
        return first.equals(current);
    }

    // endregion 编辑
}
