/*
 * Computes output sample by sample. readFrame asks each sound where timeline time t falls in its
 * file (sourceTime), pulls that source sample from the sound's decoder (sampleAt), and sums the
 * volume-scaled values into clipped 16-bit stereo. Each Sound owns a MediaExtractor and MediaCodec
 * and holds only its latest decoded buffer, decoding forward as reads advance and seeking when a
 * read jumps back or more than a second ahead. The sound map and decoders are used under the
 * instance lock, so reads, seeks and volume changes do not interleave. seek, prepare and g forward
 * to seekTo; readNextFrame and h to readFrame; destroy and a to release.
 */
package com.prilaren.vavcomposition.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mixes the audio of several files into 44100 Hz 16-bit stereo PCM. A sound plays from beginTime
 * on the output timeline for duration us (to the end of its file when duration is 0), reading its
 * file from srcBeginTime at speed, scaled by volume, and starting over at srcBeginTime when it
 * loops. Each read returns FRAME_SAMPLES samples of 4 bytes, from the time asked for on.
 */
public class AudioMixer {
    private static final String TAG = "AudioMixer";
    public static final int SAMPLE_RATE = 44100;
    public static final int FRAME_SAMPLES = 1024;
    /**
     * 4 bytes per frame (2 channels of 2 bytes), matching the 4 bytes per sample that readFrame
     * writes.
     */
    public static final AudioFormat AUDIO_FORMAT = new AudioFormat(SAMPLE_RATE,
            android.media.AudioFormat.CHANNEL_OUT_STEREO, android.media.AudioFormat.ENCODING_PCM_16BIT);
    public static final AudioFormat b = AUDIO_FORMAT;

    /**
     * Keyed by caller id. Insertion order fixes the order in which sounds are summed.
     */
    private final Map<Integer, Sound> sounds = new LinkedHashMap<>();

    /** Returns 0 when the sound was added, -1 when its file has no readable audio. */
    public synchronized int addSound(int id, String path, long srcBeginTime, long beginTime, long duration,
                                     float volume, float speed, boolean loop) {
        // Building a Sound opens the file and starts a decoder. Any failure there is logged and
        // reported as -1, and the map is left as it was.
        try {
            Sound sound = new Sound(path, srcBeginTime, beginTime, duration, volume, speed, loop);
            // A sound already under this id is replaced, and its decoder and extractor are
            // released.
            Sound old = sounds.put(id, sound);
            if (old != null) {
                old.release();
            }
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "addSound: " + path, e);
            return -1;
        }
    }

    public int c(int id, String path, long srcBeginTime, long beginTime, long duration,
                 float volume, float speed, boolean loop) {
        return addSound(id, path, srcBeginTime, beginTime, duration, volume, speed, loop);
    }

    /** Adds a whole file from the timeline's start, looped over duration us. */
    public int b(int id, String path, long duration) {
        return addSound(id, path, 0L, 0L, duration, 1f, 1f, true);
    }

    /** Adds the source's whole file from the timeline's start, looped over its duration, at its volume. */
    public int d(audio.AudioSource source) {
        return addSound(source.id, source.path, 0L, 0L, source.durationUs, source.volume, 1f, true);
    }

    /** Applies the source's current volume to the sound added under its id. */
    public synchronized void i(audio.AudioSource source) {
        Sound sound = sounds.get(source.id);
        if (sound != null) {
            // Takes effect from the next sample readFrame computes, since volume is read per
            // sample.
            sound.volume = source.volume;
        }
    }

    /** Removes the sound added under id. */
    public synchronized void e(int id) {
        Sound sound = sounds.remove(id);
        if (sound != null) {
            sound.release();
        }
    }

    public synchronized int getSoundCount() {
        return sounds.size();
    }

    public int getTrackCount() {
        return getSoundCount();
    }

    public int getAudioCount() {
        return getSoundCount();
    }

    public int f() {
        return getSoundCount();
    }

    /** Moves every sound's decoder to where timeUs on the timeline reads it. */
    public synchronized void seekTo(long timeUs) {
        for (Sound sound : sounds.values()) {
            // A sound that is silent at timeUs gets -1, so it is parked at srcBeginUs.
            long src = sound.sourceTime(timeUs);
            sound.seek(Math.max(src, sound.srcBeginUs));
        }
    }

    public void seek(long timeUs) {
        seekTo(timeUs);
    }

    public void prepare(long timeUs) {
        seekTo(timeUs);
    }

    public void g(long timeUs) {
        seekTo(timeUs);
    }

    /** One frame of mixed PCM, little-endian left/right pairs, starting at timeUs. */
    public synchronized byte[] readFrame(long timeUs) {
        // 1024 stereo 16-bit samples: 4,096 bytes, about 23.2 ms of output.
        byte[] out = new byte[FRAME_SAMPLES * 4];
        for (int i = 0; i < FRAME_SAMPLES; i++) {
            // Integer microseconds from the frame's start: i = 1 gives 22, i = 2 gives 45, i =
            // 1023 gives 23,197.
            long t = timeUs + i * 1000000L / SAMPLE_RATE;
            float left = 0f;
            float right = 0f;
            for (Sound sound : sounds.values()) {
                long src = sound.sourceTime(t);
                // Sounds that are silent at t are skipped, so their decoders are not read.
                if (src >= 0) {
                    left += sound.sampleAt(src, 0) * sound.volume;
                    right += sound.sampleAt(src, 1) * sound.volume;
                }
            }
            // A sum of loud sounds can pass 16-bit range and is clipped, e.g. two samples of
            // 20,000 at volume 1 give 32,767.
            int l = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) left));
            int r = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) right));
            out[i * 4] = (byte) l;
            out[i * 4 + 1] = (byte) (l >> 8);
            out[i * 4 + 2] = (byte) r;
            out[i * 4 + 3] = (byte) (r >> 8);
        }
        return out;
    }

    public byte[] readNextFrame(long timeUs) {
        return readFrame(timeUs);
    }

    public byte[] h(long timeUs) {
        return readFrame(timeUs);
    }

    public synchronized void release() {
        // Frees every decoder and extractor. The map is then empty and sounds can be added again.
        for (Sound sound : sounds.values()) {
            sound.release();
        }
        sounds.clear();
    }

    public void destroy() {
        release();
    }

    public void a() {
        release();
    }

    /** One file's audio track and its decoder; keeps the last decoded buffer. */
    private static final class Sound {
        final long srcBeginUs;
        final long beginUs;
        final long durationUs;
        float volume;
        final float speed;
        final boolean loop;
        final long fileDurationUs;
        final MediaExtractor extractor = new MediaExtractor();
        final MediaCodec codec;
        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        /**
         * The rate and channel count the decoder outputs. They are taken from the track format,
         * then replaced on an output format change.
         */
        int rate;
        int channels;
        /**
         * Only the latest decoded buffer, interleaved by channel. pcmStartUs is its first sample's
         * time, and pcmFrames is its length in frames (0 when nothing valid is held).
         */
        short[] pcm = new short[0];
        int pcmFrames;
        long pcmStartUs = -1;
        /**
         * seekUs is the last seek target, and firstUsAfterSeek is the start of the first buffer
         * decoded after it (-1 until then). sampleAt uses the pair to tell a read waiting in that
         * gap from one that really went backwards.
         */
        long seekUs = -1;
        long firstUsAfterSeek = -1;
        boolean inputDone;
        boolean eos;

        Sound(String path, long srcBeginUs, long beginUs, long durationUs, float volume, float speed,
              boolean loop) throws IOException {
            this.srcBeginUs = srcBeginUs;
            this.beginUs = beginUs;
            this.durationUs = durationUs;
            this.volume = volume;
            // A speed of 0 or below falls back to 1.
            this.speed = speed > 0 ? speed : 1f;
            this.loop = loop;
            extractor.setDataSource(path);
            MediaFormat format = null;
            // Only the first audio track is selected, so the extractor returns samples of that
            // track alone.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = f;
                    break;
                }
            }
            if (format == null) {
                extractor.release();
                throw new IOException("no audio track in " + path);
            }
            MediaCodec decoder = null;
            try {
                rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                // Long.MAX_VALUE marks an unknown length, and sourceTime then neither loops nor
                // ends the sound.
                fileDurationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : Long.MAX_VALUE;
                decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                decoder.configure(format, null, null, 0);
                decoder.start();
            } catch (IOException | RuntimeException e) {
                if (decoder != null) {
                    decoder.release();
                }
                extractor.release();
                throw e;
            }
            codec = decoder;
        }

        /** Where timeline time t reads this file, or -1 when the sound is silent at t. */
        long sourceTime(long t) {
            // Outside beginUs to beginUs + durationUs the sound is silent. A durationUs of 0
            // leaves the end open.
            if (t < beginUs || (durationUs > 0 && t >= beginUs + durationUs)) {
                return -1;
            }
            // Example: beginUs 1,000,000, speed 2, srcBeginUs 500,000, file length 3,000,000, t
            // 2,500,000. This gives offset 3,000,000 and span 2,500,000.
            long offset = (long) ((t - beginUs) * speed);
            long span = fileDurationUs - srcBeginUs;
            if (loop && span > 0 && fileDurationUs != Long.MAX_VALUE) {
                // With loop, the example's offset wraps to 500,000 and reads source time
                // 1,000,000. Without loop, the offset is past span and the sound is silent.
                offset %= span;
            } else if (offset >= span) {
                return -1;
            }
            return srcBeginUs + offset;
        }

        /** Channel ch of the sample at source time us; mono plays on both channels. */
        int sampleAt(long us, int ch) {
            boolean behind = pcmStartUs < 0 || us < pcmStartUs;
            boolean inGapAfterSeek = seekUs >= 0 && us >= seekUs && us < firstUsAfterSeek;
            boolean farAhead = pcmStartUs >= 0 && us > pcmStartUs + 1000000L;
            // Seeks when no buffer is held, when us is before the buffer, or when us is more than
            // a second past its start. A read before the buffer but inside the post-seek gap does
            // not seek again: that would land on the same sync sample and decode the same buffer.
            if ((behind && !inGapAfterSeek) || farAhead) {
                seek(us);
            }
            // Decodes forward until the held buffer's end passes us, e.g. 1,024 frames at 44,100
            // Hz cover 23,219 us. Each decode replaces the buffer rather than adding to it.
            while (!eos && rate > 0 && us >= pcmStartUs + pcmFrames * 1000000L / rate) {
                if (!decode()) {
                    break;
                }
            }
            // Takes the nearest earlier sample at the file's own rate, with no resampling. For
            // example, 10,000 us into a 48,000 Hz buffer is index 480.
            long index = (us - pcmStartUs) * rate / 1000000L;
            if (index < 0 || index >= pcmFrames) {
                // A read in the post-seek gap, or past the end of stream, gives silence.
                return 0;
            }
            // Taking the smaller of ch and channels - 1 sends a mono file's only channel to both
            // sides.
            return pcm[(int) index * channels + Math.min(ch, channels - 1)];
        }

        void seek(long us) {
            try {
                // The extractor lands on the sync sample at or before us, so decoding starts early
                // and sampleAt decodes forward to us.
                extractor.seekTo(us, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                // flush drops buffers queued from the old position, so audio from there is not
                // decoded after the seek.
                codec.flush();
                inputDone = false;
                eos = false;
                pcmFrames = 0;
                // getSampleTime gives -1 when no sample is left, which is clamped to 0.
                pcmStartUs = Math.max(0L, extractor.getSampleTime());
                seekUs = us;
                firstUsAfterSeek = -1;
            } catch (Exception e) {
                Log.e(TAG, "seek: ", e);
                // A failed seek marks the end of stream, so sampleAt stops decoding and returns 0.
                eos = true;
            }
        }

        /** Decodes the next buffer into pcm; false at the end of the file or on a decoder error. */
        boolean decode() {
            try {
                // At most 500 rounds, each waiting up to 10 ms for an input buffer and 10 ms for
                // an output buffer, so a decoder that gives nothing ends the sound after about 10
                // s.
                for (int tries = 0; tries < 500; tries++) {
                    if (!inputDone) {
                        int in = codec.dequeueInputBuffer(10000);
                        if (in >= 0) {
                            ByteBuffer buffer = codec.getInputBuffer(in);
                            int size = extractor.readSampleData(buffer, 0);
                            // A negative size means the track is exhausted. End of stream is
                            // queued once, and no more input is fed after that.
                            if (size < 0) {
                                codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                            } else {
                                codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                                extractor.advance();
                            }
                        }
                    }
                    int out = codec.dequeueOutputBuffer(info, 10000);
                    if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat format = codec.getOutputFormat();
                        rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    } else if (out >= 0) {
                        ByteBuffer buffer = codec.getOutputBuffer(out);
                        buffer.position(info.offset);
                        buffer.limit(info.offset + info.size);
                        // Output is read as 16-bit samples in native byte order. n counts shorts
                        // across all channels.
                        ShortBuffer shorts = buffer.order(ByteOrder.nativeOrder()).asShortBuffer();
                        int n = shorts.remaining();
                        // The array only grows, so pcmFrames rather than pcm.length bounds the
                        // valid part.
                        if (pcm.length < n) {
                            pcm = new short[n];
                        }
                        shorts.get(pcm, 0, n);
                        codec.releaseOutputBuffer(out, false);
                        eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        // Empty output buffers are skipped unless they carry end of stream.
                        if (n > 0) {
                            pcmFrames = n / channels;
                            pcmStartUs = info.presentationTimeUs;
                            if (firstUsAfterSeek < 0) {
                                firstUsAfterSeek = pcmStartUs;
                            }
                            return true;
                        }
                        if (eos) {
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "decode: ", e);
            }
            // Reached when the rounds run out or an exception was logged. Marking eos stops
            // sampleAt from decoding until the next seek.
            eos = true;
            return false;
        }

        void release() {
            try {
                // An exception from stop is ignored, so the codec and extractor are still
                // released.
                codec.stop();
            } catch (Exception ignored) {
            }
            codec.release();
            extractor.release();
        }
    }
}
