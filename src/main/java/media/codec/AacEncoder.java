/*
 * Encodes 16-bit PCM into AAC through MediaCodec, building on BaseEncoder for the listener, the
 * stop and end-of-input flags, and wakeInput. The constructor checks that some encoder supports
 * AAC, then creates, configures and starts the codec. After that, callers feed PCM chunks to
 * encode, which only queues input.
 */
package media.codec;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AacEncoder extends BaseEncoder {
    /**
     * Duration of one AAC frame of 1024 samples at 44100 Hz: 1024000000/44100 gives 23219 µs after
     * integer division.
     */
    private static final long FRAME_DURATION_US = (1024 * 1000000L) / 44100L;

    public AacEncoder(EncoderListener listener) throws Exception {
        super(listener, 2);
        MediaCodecInfo encoderInfo = null;
        int count = MediaCodecList.getCodecCount();
        // The scan only proves that some encoder lists audio/mp4a-latm; the codec itself comes
        // from createEncoderByType below, which chooses by type.
        for (int i = 0; i < count; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                for (String type : codecInfo.getSupportedTypes()) {
                    if (type.equalsIgnoreCase("audio/mp4a-latm") && encoderInfo == null) {
                        encoderInfo = codecInfo;
                        break;
                    }
                }
            }
        }

        // Without such an encoder, codec is neither created nor started here.
        if (encoderInfo != null) {
            // 44.1 kHz stereo AAC-LC at 192 kbps, with each input buffer declared to hold up to
            // 102400 bytes.
            MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 192000);
            // KEY_PCM_ENCODING exists only from API 24 (N); older versions use the codec's
            // default, 16-bit PCM.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
            }
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 102400);
            try {
                codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        }
    }

    /**
     * Queues one PCM chunk if the encoder is neither stopping nor past end of input. It waits at
     * most 10000 µs (10 ms) for a free input buffer; if none frees up, the chunk is dropped
     * without notice.
     */
    public final void encode(byte[] array, int size, long presentationTimeUs) throws IllegalStateException {
        if (!stopRequested && !inputEnded) {
            int inputBufferIndex = codec.dequeueInputBuffer(10000);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = codec.getInputBuffers()[inputBufferIndex];
                ((Buffer) inputBuffer).clear();
                // put copies all of array, but only the first size bytes are queued; an array
                // longer than the buffer's capacity makes put throw BufferOverflowException.
                inputBuffer.put(array);
                codec.queueInputBuffer(inputBufferIndex, 0, size, presentationTimeUs, 0);
                wakeInput();
            }
        }
    }
}
