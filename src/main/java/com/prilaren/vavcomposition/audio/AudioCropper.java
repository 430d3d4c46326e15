/*
 * Reads the length of the file's first audio track that declares a duration and hands it out in
 * seconds. When no audio track has one, the constructor releases the extractor itself and throws
 * IOException.
 */
package com.prilaren.vavcomposition.audio;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

/** Opens an audio file to read its length. a() releases it. */
public class AudioCropper {
    private MediaExtractor extractor = new MediaExtractor();
    private long durationUs;

    public AudioCropper(String path) throws IOException {
        extractor.setDataSource(path);
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/") && format.containsKey(MediaFormat.KEY_DURATION)) {
                durationUs = format.getLong(MediaFormat.KEY_DURATION);
                return;
            }
        }
        a();
        throw new IOException("no audio track in " + path);
    }

    /** The audio track's length in seconds. */
    public double b() {
        // Microseconds to seconds, e.g. 2,500,000 us gives 2.5.
        return durationUs / 1000000.0;
    }

    public void a() {
        // The extractor is null after the first call, so a second call does nothing.
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
