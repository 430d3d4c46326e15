/*
 * Holds one audio track and its place in a video timeline, in microseconds: an offset into the
 * source audio, a start and a length inside the video, and a volume. The path constructor places
 * the whole file at the start of the video at full volume and reads its length once. clone copies
 * every field.
 */
package com.velnoza.enhancefox.bean.faceAnim;

import com.prilaren.vavcomposition.audio.AudioCropper;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class Music implements Cloneable {

    private static final String TAG = "Music";
    public String path;
    public long durationUs; // 原始音频时长
    public long startInVideoUs; // 音频在视频中的开始时间
    public long durationInVideoUs; // 音频在视频中的持续时间
    public long startTimeUs; // 音频在原始音频中的开始时间
    public float volume = 1; // 音频在原始音频中的音量

    public Music() {
    }

    public Music(String path) {
        this.path = path;

        startInVideoUs = 0;
        volume = 1.0F;

        startTimeUs = 0;
        initDuration();

        durationInVideoUs = durationUs;
    }

    @JsonIgnore
    private void initDuration() {
        try {
            AudioCropper audioCropper = new AudioCropper(path);
            // Scales the cropper's value by 1,000,000 and truncates it to a long. If the
            // constructor or b() throws, durationUs keeps its previous value, 0 for a new object,
            // so durationInVideoUs becomes 0 as well.
            durationUs = (long) (audioCropper.b() * 1000000.0);
            audioCropper.a();
        } catch (Exception e) {
            // unreadable audio leaves the duration unchanged
        }
    }

    @Override
    public Music clone() {
        Music music;
        try {
            music = (Music) super.clone();
            music.path = path;
            music.durationUs = durationUs;
            music.startInVideoUs = startInVideoUs;
            music.durationInVideoUs = durationInVideoUs;
            music.startTimeUs = startTimeUs;
            music.volume = volume;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            music = new Music();
        }

        return music;
    }

}
