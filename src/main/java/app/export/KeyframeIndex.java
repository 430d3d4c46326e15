package app.export;

import app.media.MediaMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The keyframe times of each video, scanned once per file and kept: the sync-sample times in order,
 * then the duration, so consecutive entries bound the segment each keyframe starts.
 */
public final class KeyframeIndex {

    public static final KeyframeIndex INSTANCE = new KeyframeIndex();

    private final HashMap<String, List<Long>> times = new HashMap<>();

    private KeyframeIndex() {
    }

    public synchronized List<Long> getKeyframeTimes(MediaMetadata media) {
        List<Long> list = times.get(media.filePath);
        if (list == null) {
            list = new ArrayList<>(new video.frames.KeyframeIndex(media).keyFrames);
            if (media.durationUs > list.get(list.size() - 1)) {
                list.add(media.durationUs);
            }
            times.put(media.filePath, list);
        }
        return new ArrayList<>(list);
    }
}
