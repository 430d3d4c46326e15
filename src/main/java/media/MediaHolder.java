package media;

import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.audio.AudioMixer;

import app.media.MediaMetadata;
import app.render2.VideoFilter;
import fbo.pool.PlayerSession;
import frame.BufferFrame;
import frame.VideoFrame;
import graphics.Area;
import pipeline.Exporter;
import preview.PreviewController;

/**
 * Preview player of one video file: the video is rendered as it is, without effects, and its
 * sound is played through an AudioMixer. With looping set, the video starts over at its end.
 */
public class MediaHolder extends PreviewController {
    public final MediaMetadata source;

    public MediaHolder(MediaMetadata source) {
        this(source, false);
    }

    public MediaHolder(MediaMetadata source, boolean looping) {
        super(new VideoEngine(source, looping), new SoundSource(source));
        this.source = source;
    }

    /** Plays the whole video from its start. */
    public void start() {
        play(0L, source.durationUs);
    }

    /** Draws the source video into the preview surface; built when the GL side hands it a session. */
    static final class VideoEngine implements PreviewController.RenderEngine {
        final MediaMetadata source;
        final boolean looping;
        final Area area = new Area();
        VideoFilter filter;
        Exporter exporter;

        VideoEngine(MediaMetadata source, boolean looping) {
            this.source = source;
            this.looping = looping;
        }

        @Override
        public boolean isInitialized() {
            return exporter != null;
        }

        @Override
        public void setOutput(PlayerSession session) {
            // The second argument is the source's display pixel count.
            filter = new VideoFilter(source, source.getDisplayWidth() * source.getDisplayHeight(), "");
            filter.looping = looping;
            exporter = new Exporter(session, filter);
            exporter.setSize(source.getDisplayWidth(), source.getDisplayHeight());
        }

        @Override
        public void seekAudio(long timeUs) {
            filter.setTargetTime(timeUs, true);
        }

        @Override
        public void getAudioFormat() {
        }

        @Override
        public void renderFrame(VideoFrame frame, long timeUs) {
            filter.setTargetTime(timeUs, false);
            area.setSize(((BufferFrame) frame).width, ((BufferFrame) frame).height);
            exporter.render(frame, area);
        }

        @Override
        public void release() {
            if (exporter != null) {
                exporter.release();
                exporter = null;
                filter = null;
            }
        }
    }

    /** The sound of the source file, read through an AudioMixer built by getAudioFormat. */
    static final class SoundSource implements PreviewController.AudioSource {
        final MediaMetadata source;
        AudioMixer mixer;

        SoundSource(MediaMetadata source) {
            this.source = source;
        }

        @Override
        public boolean isInitialized() {
            return mixer != null;
        }

        @Override
        public AudioFormat getAudioFormat() {
            mixer = new AudioMixer();
            mixer.addSound(0, source.filePath, 0, 0, source.durationUs, 1f, 1f, true);
            return AudioMixer.AUDIO_FORMAT;
        }

        @Override
        public void seekAudio(long timeUs) {
            mixer.seekTo(timeUs);
        }

        @Override
        public void writeAudio(byte[][] buffer, long timeUs) {
            buffer[0] = mixer.readFrame(timeUs);
        }

        @Override
        public void release() {
            if (mixer != null) {
                mixer.destroy();
                mixer = null;
            }
        }
    }
}
