package cache;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Key-frame (sync sample) times of video files. Paths queued in pendingQueue are read by a worker;
 * each ends either in keyFramesByPath or in failedPaths, and waiters on lock are woken.
 */
public final class KeyFrameCache {
    public final Object lock = new Object();
    public final BlockingQueue<String> pendingQueue = new LinkedBlockingQueue<>();
    public final Set<String> pendingPaths = Collections.synchronizedSet(new HashSet<>());
    public final Set<String> failedPaths = Collections.synchronizedSet(new HashSet<>());
    public final Map<String, ArrayList<Long>> keyFramesByPath = Collections.synchronizedMap(new HashMap<>());
    public volatile boolean workerRunning;

    /** The times (µs) of the sync samples of the file's first video track, or null if unreadable. */
    public ArrayList<Long> loadKeyFrameUs(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    track = i;
                    break;
                }
            }
            if (track < 0) {
                return null;
            }
            extractor.selectTrack(track);
            ArrayList<Long> times = new ArrayList<>();
            while (extractor.getSampleTime() >= 0) {
                if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
                    times.add(extractor.getSampleTime());
                }
                // Jumps straight to the next sync sample after this one.
                long before = extractor.getSampleTime();
                extractor.seekTo(before + 1, MediaExtractor.SEEK_TO_NEXT_SYNC);
                if (extractor.getSampleTime() <= before) {
                    break;
                }
            }
            return times;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        } finally {
            extractor.release();
        }
    }
}
