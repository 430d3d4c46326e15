/*
 * Wires a video file into a PreviewController by giving it a render engine and an audio source,
 * both anonymous classes that read this object's speed field. The render engine builds its
 * VideoFilter and Exporter in setOutput. For each frame it then sets the filter's target time to
 * the position scaled by speed and draws the frame through the exporter. release drops both, so
 * isInitialized reports false again. The audio source creates its AudioMixer in getAudioFormat,
 * and writeAudio and seekAudio use that mixer, so getAudioFormat has to run before them.
 */
package com.velnoza.enhancefox.activity.frameconvert;

import android.util.Log;

import app.beauty.ListenerAdapter;
import pipeline.Exporter;
import frame.BufferFrame;
import frame.VideoFrame;
import app.media.MediaMetadata;
import app.render2.GlVideoPlayer;
import app.render2.VideoFilter;
import fbo.pool.PlayerSession;
import graphics.Area;
import preview.CallbackAdapter;
import preview.PreviewController;

import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.audio.AudioMixer;

public final class FrameConvertVideoPlayer {

    public final PreviewController player;

      /**
       * Playback rate multiplier, read at call time by renderFrame and by the audio source's
       * getAudioFormat; it is assigned only at the end of the constructor, after the controller
       * has been built.
       */
      public float speed;
      /**
       * Set by the audio source's getAudioFormat and cleared by its release; that source's
       * isInitialized reports whether it is non-null.
       */
      public AudioMixer audioMixer;

    public interface PlayerListener {

    }

    public FrameConvertVideoPlayer(MediaMetadata metadata, float time, PlayerListener listener) {
        player = new PreviewController(
                new PreviewController.RenderEngine() {

                    public Exporter exporter;
                    public VideoFilter filter;
                    public final Area area = new Area();

                    @Override
                    public boolean isInitialized() {
                        return exporter != null;
                    }

                    @Override
                    public void setOutput(PlayerSession playerSession) {
                        // The second argument is the display pixel count; for example, 1920 x 1080
                        // gives 2073600.
                        filter = new VideoFilter(metadata, metadata.getDisplayWidth() * metadata.getDisplayHeight());
                        filter.callback = new ListenerAdapter(listener, 21);
                        GlVideoPlayer frameSource = filter.renderer;
                        // The progress listener is attached only when the filter already has its
                        // player (ensureRenderer attaches one to a player it makes later).
                        if (frameSource != null) {
                            frameSource.frameListener = new CallbackAdapter(filter);
                        }
                        exporter = new Exporter(playerSession, filter);
                        exporter.setSize(metadata.getDisplayWidth(), metadata.getDisplayHeight());
                    }

                    @Override
                    public void renderFrame(VideoFrame frame, long positionMs) {
                        // The target time is the position multiplied by speed and truncated to
                        // long: at 1000 ms and speed 1.5 the filter is asked for 1500.
                        filter.setTargetTime((long) (positionMs * FrameConvertVideoPlayer.this.speed), false);
                        // The one Area instance is resized for every frame; frames passed here
                        // must be BufferFrame instances, or the cast throws ClassCastException.
                        area.setSize(((BufferFrame) frame).width, ((BufferFrame) frame).height);
                        long s = System.currentTimeMillis();
                        exporter.render(frame, area);
                        // Logs the wall-clock milliseconds spent in exporter.render, at error
                        // level, on every frame.
                        Log.e("FrameConvertVideoPlayer", "Video render cost: " + (System.currentTimeMillis() - s));
                    }

                    @Override
                    public void release() {
                        // The null check makes a second release do nothing; clearing exporter also
                        // turns isInitialized back to false.
                        if (exporter != null) {
                            exporter.release();
                            exporter = null;
                            filter = null;
                        }
                    }

                    @Override
                    public void getAudioFormat() {

                    }

                    @Override
                    public void seekAudio(long l) {

                    }
                },
                new PreviewController.AudioSource() {
                    @Override
                    public boolean isInitialized() {
                        return audioMixer != null;
                    }

                    @Override
                    public AudioFormat getAudioFormat() {
                        // Each call constructs a new mixer opened on the metadata's file path,
                        // using the speed value current at that moment.
                        audioMixer = new AudioMixer();
                        audioMixer.c(0, metadata.filePath,
                                0, 0, metadata.durationUs, 1, speed, true);
                        return AudioMixer.b;
                    }

                    @Override
                    public void writeAudio(byte[][] buffers, long durationUs) {
                        // Only the first slot of the buffers array is filled, with the array
                        // returned by the mixer.
                        buffers[0] = audioMixer.h(durationUs);
                    }

                    @Override
                    public void seekAudio(long positionUs) {
                        // Dereferences audioMixer directly, so it relies on getAudioFormat having
                        // run and release not having run since.
                        audioMixer.g(positionUs);
                    }

                    @Override
                    public void release() {

                        if (audioMixer != null) {
                            audioMixer.a();
                            audioMixer = null;
                        }
                    }
                });
        speed = time;
    }

    public void seek(long progress) {
        player.seekTo(progress);
    }
}
