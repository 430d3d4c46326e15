/*
 * Supplies a PreviewController with a video render engine and an audio source for one media file.
 * The render engine builds a VideoFilter and an Exporter with an AdjustEffect once setOutput hands
 * it a PlayerSession. On every frame it re-reads the adjustment values, normalizes them and draws.
 * The audio source creates an AudioMixer holding the file's sound when its format is first
 * requested, then seeks in it and reads frames from it. normalizeAdjustment turns integer progress
 * values into per-key ranges, and setAdjustments stores new values and queues a prepare task.
 */
package app.video.player;

import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.audio.AudioMixer;

import adjust.AdjustEffect;
import app.editor.SkinParams;
import fbo.pool.PlayerSession;
import app.render2.VideoFilter;
import frame.BufferFrame;
import frame.VideoFrame;
import graphics.Area;
import app.media.MediaMetadata;
import app.util.FloatArrayUtils;
import pipeline.Exporter;
import preview.PrepareTask;
import preview.PreviewController;

public final class FilteredVideoSource extends PreviewController {


    public SkinParams defaultAdjustments = new SkinParams(true);
    public SkinParams adjustments;
    /**
     * Written only through copyTo in setAdjustments; a null argument leaves it unchanged.
     */
    public SkinParams adjustmentsCopy = new SkinParams();

    public FilteredVideoSource(MediaMetadata source, SkinParams adjustments) {
        // Both anonymous objects are built before super returns, so they can use only the
        // constructor arguments. The adjustments read in renderFrame is the SkinParams passed
        // here, not the field that setAdjustments assigns.
        super(new PreviewController.RenderEngine() {

            public VideoFilter framePipeline;
            public Exporter renderer;
            public AdjustEffect effectChain;

            public final Area glTexture = new Area();
            @Override
            public boolean isInitialized() {
                // True from setOutput until release clears the exporter.
                return renderer != null;
            }

            @Override
            public void setOutput(PlayerSession session) {
                // The pipeline and the output both use the source's display size; for example,
                // 1280 x 720 gives a pixel count of 921,600.
                framePipeline = new VideoFilter(source, source.getDisplayWidth() * source.getDisplayHeight(), "");
                renderer = new Exporter(session, framePipeline);
                renderer.setSize(source.getDisplayWidth(), source.getDisplayHeight());
                effectChain = new AdjustEffect();
                renderer.addEffect(renderer.effects.size(), effectChain);

            }

            @Override
            public void seekAudio(long timeUs) {
                // Seeks pass true to setTargetTime, while per-frame updates pass false.
                framePipeline.setTargetTime(timeUs, true);
            }

            @Override
            public void getAudioFormat() {
            }

            @Override
            public void renderFrame(VideoFrame frame, long timeUs) {
                framePipeline.setTargetTime(timeUs, false);
                // frame must be a BufferFrame; the target area takes its width and height on each
                // call.
                glTexture.setSize(((BufferFrame) frame).width, ((BufferFrame) frame).height);

                // Values are reapplied on every frame, so edits to the fields of the captured
                // SkinParams show up on the next frame without rebuilding the chain.
                if (adjustments != null) {
                    effectChain.setTone(FilteredVideoSource.normalizeAdjustment("ambiance", adjustments.ambiance));
                    effectChain.setSharpen(FilteredVideoSource.normalizeAdjustment("sharpeness", adjustments.sharpen));
                    effectChain.setSaturation(FilteredVideoSource.normalizeAdjustment("contrast", adjustments.contrast));
                    effectChain.setHighlights(FilteredVideoSource.normalizeAdjustment("saturation", adjustments.saturation));
                    effectChain.setShadows(FilteredVideoSource.normalizeAdjustment("exposure", adjustments.exposure));
                    effectChain.setWarmth(FilteredVideoSource.normalizeAdjustment("temperature", adjustments.temperature));
                    effectChain.setCurve(FilteredVideoSource.normalizeAdjustment("vibrance", adjustments.vibrance));
                    effectChain.setStructure(FilteredVideoSource.normalizeAdjustment("structure", adjustments.structure));
                    effectChain.setClarity(FilteredVideoSource.normalizeAdjustment("clarity", adjustments.clarity));
                }


                renderer.render(frame, glTexture);
            }

            @Override
            public void release() {
                // Only the exporter is released here, and the pipeline reference is dropped with
                // it; the PlayerSession given to setOutput is left alone.
                if (renderer != null) {
                    renderer.release();
                    renderer = null;
                    framePipeline = null;
                }
            }
        }, new PreviewController.AudioSource() {
            public AudioMixer mixer;

            @Override
            public boolean isInitialized() {
                // The mixer exists only after getAudioFormat runs, so seekAudio and writeAudio
                // must follow that call.
                return mixer != null;
            }

            @Override
            public AudioFormat getAudioFormat() {
                // Each call builds a fresh mixer and adds the source file's sound to it using
                // source.durationUs.
                mixer = new AudioMixer();
                mixer.addSound(0, source.filePath, 0, 0, source.durationUs,
                        1f, 1f, true);
                return AudioMixer.AUDIO_FORMAT;
            }

            @Override
            public void seekAudio(long timeUs) {
                mixer.seekTo(timeUs);
            }

            @Override
            public void release() {
                if (mixer != null) {
                    mixer.destroy();
                    mixer = null;

                }
            }

            @Override
            public void writeAudio(byte[][] buffer, long timeUs) {
                // Only buffer[0] is filled, with the mixer's frame for timeUs; the other slots are
                // left as they were.
                buffer[0] = mixer.readFrame(timeUs);
            }
        });
    }


    /**
     * Divides progress by 100 and passes the result to mapRange with the bounds listed for the
     * key. For example, progress 50 becomes 0.5f, and for "temperature" the bounds are 4000 and
     * 7000. An unknown key throws RuntimeException, so every key passed in must appear here
     * spelled exactly as written, including "sharpeness".
     */
    public static float normalizeAdjustment(String name, int progress) {
        float value;
        switch (name) {
            case "ambiance":
                value = FloatArrayUtils.mapRange(progress / 100f, -1f * 0.2f, 0.2f);
                break;
            case "sharpeness":
                value = FloatArrayUtils.mapRange(progress / 100f, -1f / 1f, 2f);
                break;
            case "contrast":
                value = FloatArrayUtils.mapRange(progress / 100f, 0.7f, 1.7f);
                break;
            case "saturation":
                value = FloatArrayUtils.mapRange(progress / 100f, 0f, 2f);
                break;
            case "exposure":
                value = FloatArrayUtils.mapRange(progress / 100f, -1f * 0.5f, 0.5f);
                break;
            case "vibrance":
                value = FloatArrayUtils.mapRange(progress / 100f, -1f, 1);
                break;
            case "vignette":
                value = FloatArrayUtils.mapRange(progress / 100f, 0f, 1f);
                break;
            case "shadow":
                value = FloatArrayUtils.mapRange(progress / 100f, -0.5f, 0.5f);
                break;
            case "highlight":
                value = FloatArrayUtils.mapRange(progress / 100f, -1f, 1f);
                break;
            case "temperature":
                value = FloatArrayUtils.mapRange(progress / 100f, 4000f, 7000f);
                break;
            case "clarity":
                value = FloatArrayUtils.mapRange(progress / 100f, 0f, 0.8f);
                break;
            case "structure":
                value = FloatArrayUtils.mapRange(progress / 100f, -1.5f, 1.5f);
                break;
            case "hue":
                value = FloatArrayUtils.mapRange(progress / 100f, 0f, (float) (2f * Math.PI));
                break;
            case "blur":
                value = FloatArrayUtils.mapRange(progress / 100f, 0, 1f);
                break;
            case "brightness":
                value = FloatArrayUtils.mapRange(progress / 100f, -1f, 1f);
                break;
            case "grain":
                value = FloatArrayUtils.mapRange(progress / 100f, 0, 20);
                break;
            case "fade":
                value = FloatArrayUtils.mapRange(progress / 100f, 0, 1f);
                break;
            default:
                throw new RuntimeException("???");
        }
        return value;
    }

    /**
     * The new reference is kept even when it is null, and the prepare task is queued on the
     * inherited executor in every case.
     */
    public final void setAdjustments(SkinParams adjustments2) {
        this.adjustments = adjustments2;
        if (adjustments2 != null) {
            adjustments2.copyTo(this.adjustmentsCopy);
        }
        this.executor.execute(new PrepareTask(this, 1));
    }
}
