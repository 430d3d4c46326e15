/*
 * Sets up an AAC MediaCodec encoder and feeds it raw PCM chunks, which the base class's drain
 * thread passes on to the muxer. The constructor starts that thread through super with track type
 * 2, which makes end of stream be sent as an empty flagged input buffer. It configures and starts
 * the codec only when some encoder lists audio/mp4a-latm. enqueueRawData copies each chunk into a
 * free input buffer and wakes the drain thread through inputLock.
 */
package media.encoder;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class AudioEncoder extends BaseEncoder {
    public AudioEncoder(BaseEncoder.MuxerHandle handle) throws Exception {
        super(handle, 2);
        MediaCodecInfo matchMediaCodecInfo = null;
        int codecCount = MediaCodecList.getCodecCount();
        // The scan keeps going after a match, so the last matching encoder is kept. The match only
        // confirms that one exists, since the codec itself is created by type.
        for (int i = 0; i < codecCount; i++) {
            MediaCodecInfo codecInfoAt = MediaCodecList.getCodecInfoAt(i);
            if (codecInfoAt.isEncoder()) {
                String[] supportedTypes = codecInfoAt.getSupportedTypes();
                int length = supportedTypes.length;
                int typeIndex = 0;
                while (true) {
                    if (typeIndex >= length) {
                        break;
                    } else if (supportedTypes[typeIndex].equalsIgnoreCase("audio/mp4a-latm")) {
                        matchMediaCodecInfo = codecInfoAt;
                        break;
                    } else {
                        typeIndex++;
                    }
                }
            }
        }
        if (matchMediaCodecInfo != null) {
            // 44.1 kHz stereo AAC-LC at 192 kbps. The PCM encoding is set only from API 24.
            MediaFormat createAudioFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
            createAudioFormat.setInteger("aac-profile", MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            createAudioFormat.setInteger("channel-mask", AudioFormat.CHANNEL_IN_STEREO);
            createAudioFormat.setInteger("bitrate", 192000);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                createAudioFormat.setInteger("pcm-encoding", AudioFormat.ENCODING_PCM_16BIT);
            }
            createAudioFormat.setInteger("channel-count", 2);
            createAudioFormat.setInteger("max-input-size", 102400);
            try {
                this.codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.codec.configure(createAudioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            this.codec.start();
        }
    }

    /**
     * Returns false once stop is requested or the stream has ended, or when no input buffer frees
     * up within 10000 µs. length bytes from offset 0 are queued, so length must not exceed
     * rawData's size; a chunk larger than the buffer (max-input-size 102400) makes put throw.
     */
    public final boolean enqueueRawData(byte[] rawData, int length, long presentationTimeUs) throws Exception {
        if (!(!this.quitRequested && !this.endOfStream)) {
            return false;
        }
        int dequeueInputBuffer = this.codec.dequeueInputBuffer(10000L);
        if (dequeueInputBuffer >= 0) {
            ByteBuffer[] inputBuffers = this.codec.getInputBuffers();
            inputBuffers[dequeueInputBuffer].clear();
            inputBuffers[dequeueInputBuffer].put(rawData);
            this.codec.queueInputBuffer(dequeueInputBuffer, 0, length, presentationTimeUs, 0);
            synchronized (this.inputLock) {
                // Wakes the drain loop waiting on inputLock so it pulls the newly encoded output.
                this.inputLock.notifyAll();
            }
            return true;
        }
        // The chunk is lost; the caller decides whether to resend it.
        Log.e(AudioEncoder.class.getSimpleName(), "enqueueRawData: frame dropping " + presentationTimeUs);
        return false;
    }
}
