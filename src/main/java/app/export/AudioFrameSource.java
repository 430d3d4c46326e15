/*
 * Supplies audio samples into a buffer from a start time, reports their format, and frees
 * resources.
 */
package app.export;

import com.prilaren.vavcomposition.audio.AudioFormat;

import java.nio.ByteBuffer;

public interface AudioFrameSource {
    void readSamples(ByteBuffer dst, int[] nRead, long startTimeUs);

    AudioFormat getFormat();

    void release();
}
