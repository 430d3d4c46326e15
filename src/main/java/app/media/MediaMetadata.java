/*
 * Describes one media source by its frame size, rotation, duration, frame rate, bitrates, codecs
 * and audio layout, and fills these fields when constructed. For video, the constructor runs three
 * readers in a fixed order. readVideoExtractorInfo sets most fields. readExtractorInfo fills size,
 * rotation, duration and frame rate only where they are still zero, and adds track bitrates,
 * colour format and audio parameters. readRetrieverInfo fills the container bitrate only if it is
 * still zero. Each reader catches its own failures, so a failed step keeps what earlier steps set;
 * only failures outside the readers land in exception.
 */
package app.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import annotation.KeepMember;

import common.ContextHolder;

import bitmaputil.BitmapUtil;

import com.prilaren.vavcomposition.videoextractor.VideoExtractor;

import java.io.IOException;
import java.util.Objects;

import util.uri.UriUtils;

public final class MediaMetadata {
    /**
     * Set by the constructor when a step throws outside the readers' own catches; isValid treats
     * any non-null value as failure.
     */
    @KeepMember
    public Exception exception;

    public MediaType2 mediaType;
    public String filePath;
    public String absPath;
    /**
     * FROM_FILE (0) reads a filesystem path or content URI, and FROM_ASSETS (1) opens the path
     * from the app's assets; the VIDEO case throws for any other value.
     */
    public int fileFrom;
    /**
     * Zero means not yet known, which is what lets readExtractorInfo fill it.
     */
    public long durationUs;
    public long bitrate;

    public String fileExtension;

    public String audioEncodeType;
    public String videoEncodeType;

    public double frameRate;
    public long videoBitrate;

    /**
     * Derived from frameRate at the end of the main constructor; Long.MAX_VALUE when the rate is
     * zero.
     */
    public long frameIntervalUs;
    public int width;
    public int height;
    public float aspect;
    public float rotDegree;
    /**
     * -1 means no colour format was reported by the video track.
     */
    public int pixelFormat = -1;

    public boolean hasAudio;
    public long audioBitrate;
    public long sampleRate;
    public int channelCount;

    private static final String TAG = "MediaMetadata";

    private static final int FROM_FILE = 0;
    private static final int FROM_ASSETS = 1;

    public MediaMetadata() {
    }

    /**
     * Uses the display size, not the stored one: width 1920, height 1080 and rotDegree 90 give
     * 1080 / 1920 = 0.5625, while the aspect field stays 1.777.
     */
    public final double getAspect() {
        return 1.0 * getDisplayWidth() / getDisplayHeight();
    }

    public final int getDisplayHeight() {
        // Only an exact remainder of 90 swaps the sides, so 90 and 270 swap while 0, 180 or 45 do
        // not.
        return rotDegree % 180 == 90 ? width : height;
    }

    public final int getDisplayWidth() {
        return rotDegree % 180 == 90 ? height : width;
    }

    /** getDisplayWidth and getDisplayHeight under the names the export screens use. */
    public final int fixedWidth() {
        return getDisplayWidth();
    }

    public final int fixedHeight() {
        return getDisplayHeight();
    }

    /**
     * The source is opened from assets by offset and length, from a content URI read-only, or from
     * a plain path, and the extractor is released in every case.
     */
    public final void readExtractorInfo(String path) {
        Log.e(TAG, "getInfoFromMediaExtractor: ");
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            if (fileFrom == FROM_ASSETS) {
                AssetFileDescriptor afd = ContextHolder.context.getAssets().openFd(path);
                try {
                    mediaExtractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
            } else {
                // When the resolver returns null no data source is set, and the track lookup below
                // then ends in the catch at the bottom.
                if (UriUtils.isContentUri(path)) {
                    ParcelFileDescriptor pfd = ContextHolder.context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
                    if (pfd != null) {
                        try {
                            mediaExtractor.setDataSource(pfd.getFileDescriptor());
                        } finally {
                            pfd.close();
                        }
                    }
                } else {
                    mediaExtractor.setDataSource(path);
                }
            }

            // Throwing here sends control to the catch, so a file without video leaves every field
            // below untouched.
            int videoTrackIndex = findTrackIndex(mediaExtractor, "video");
            if (videoTrackIndex < 0) throw new Exception("No track found for video");
            // 选择视频轨道
            mediaExtractor.selectTrack(videoTrackIndex);

            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(videoTrackIndex);
            // Taken from the track only when an earlier reader left either side at zero; aspect is
            // then recomputed from the stored size.
            if (width == 0 || height == 0) {
                width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                aspect = 1.f * width / height;
            }
            Log.e(TAG, "getInfoFromMediaExtractor: " + width+ "  " + height);
            if (mediaFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
                videoBitrate = mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE);
            }
            if (mediaFormat.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
                pixelFormat = mediaFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
            }
            // A rotation already set by readVideoExtractorInfo wins, even if the track reports a
            // different one.
            if (rotDegree == 0 && mediaFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                rotDegree = mediaFormat.getInteger(MediaFormat.KEY_ROTATION);
            }

            if (durationUs == 0) {
                // Read without a containsKey check, unlike its neighbours; a failure here skips
                // the frame-rate and audio steps.
                durationUs = mediaFormat.getLong(MediaFormat.KEY_DURATION);
            }
            if (frameRate == 0) {
                if (mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    frameRate = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                } else {
                    // 30 fps is the fallback when the track gives no rate.
                    frameRate = 30;
                }
            }


            int audioTrackIndex = findTrackIndex(mediaExtractor, "audio");
            if (audioTrackIndex >= 0) {
                // hasAudio is only ever set to true here, so a true from readVideoExtractorInfo
                // survives a file whose extractor lists no audio track.
                hasAudio = true;
            }
            if (audioTrackIndex < 0) return;
            mediaExtractor.selectTrack(audioTrackIndex);

            // Unlike the video fields, these overwrite earlier values whenever the track lists the
            // key.
            MediaFormat mediaFormatAudio = mediaExtractor.getTrackFormat(audioTrackIndex);
            if (mediaFormatAudio.containsKey(MediaFormat.KEY_BIT_RATE)) {
                audioBitrate = mediaFormatAudio.getInteger(MediaFormat.KEY_BIT_RATE);
            }
            if (mediaFormatAudio.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                sampleRate = mediaFormatAudio.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            }
            if (mediaFormatAudio.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                channelCount = mediaFormatAudio.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            }
        } catch (Exception e1) {
            // Only logged: exception stays null, so the constructor sees the read as successful.
            Log.e(TAG, "MediaMetadata: mediaExtractor: " + e1.toString());
        } finally {
            mediaExtractor.release();
        }
    }

    /**
     * Opens the source the same way as readExtractorInfo but only fills the overall bitrate.
     */
    public final void readRetrieverInfo(String path) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

        try {
            if (fileFrom == FROM_ASSETS) {
                AssetFileDescriptor afd = ContextHolder.context.getAssets().openFd(path);
                try {
                    mediaMetadataRetriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
            } else {
                if (UriUtils.isContentUri(path)) {
                    ParcelFileDescriptor pfd = ContextHolder.context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
                    if (pfd != null) {
                        try {
                            mediaMetadataRetriever.setDataSource(pfd.getFileDescriptor());
                        } finally {
                            pfd.close();
                        }
                    }
                } else {
                    mediaMetadataRetriever.setDataSource(path);
                }
            }

            // A string such as "4000000" becomes 4000000; an empty or null string leaves bitrate
            // at zero, and a non-numeric one throws NumberFormatException, which the catch prints.
            if (bitrate == 0) {
                final String bitRate = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                Log.e(TAG, "mediaMetadataRetriever  bitrate: " + bitRate);
                if (!TextUtils.isEmpty(bitRate)) {
                    bitrate = Long.parseLong(bitRate);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release() declares IOException on API 29 and later.
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first track whose MIME type starts with the prefix, so "video" matches
     * "video/avc"; -1 when no track matches or there are none.
     */
    public static int findTrackIndex(final MediaExtractor extractor, String mime) {
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mimeType = format.getString(MediaFormat.KEY_MIME);
            if (mimeType.startsWith(mime)) return i;
        }
        return -1;
    }

    /**
     * Reads string metadata from VideoExtractor; every field it sets becomes non-zero and so
     * blocks the fallbacks in the two later readers.
     */
    public final void readVideoExtractorInfo(String path) {
        VideoExtractor mediaExtractor = new VideoExtractor();
        // Kept outside the try so the finally block can close it only after release6.
        AssetFileDescriptor afd = null;
        try {
            if (fileFrom == FROM_ASSETS) {
                afd = ContextHolder.context.getAssets().openFd(path);
                mediaExtractor.setDataSourceFileDescriptor(afd.getFileDescriptor());
            } else {
                if (UriUtils.isContentUri(path)) {
                    mediaExtractor.setDataSourceUri(ContextHolder.context, Uri.parse(path));
                } else {
                    mediaExtractor.setDataSource2(path);
                }
            }

            int[] sampler = mediaExtractor.getSampleAspectRatio();

            final String s1 = mediaExtractor.getMetadata("video_width");
            if (!TextUtils.isEmpty(s1)) {
                width = Integer.parseInt(s1);
            }
            final String s2 = mediaExtractor.getMetadata("video_height");
            if (!TextUtils.isEmpty(s2)) {
                height = Integer.parseInt(s2);
            }


            // Apply the sample aspect ratio to the stored frame size
            if (sampler != null && sampler[0] != 0 && sampler[1] != 0) {
                // Example: sampler {4, 3} gives 1.333, so height 1080 yields width 1440; sampler
                // {3, 4} gives 0.75, so width 1080 yields height 1440. The smaller side of the
                // ratio decides which dimension is stretched.
                final float samplerAspect = sampler[0] * 1.0f / sampler[1];
                if (sampler[0] < sampler[1]) {
                    height = (int) (width / samplerAspect);
                } else {
                    width = (int) (height * samplerAspect);
                }
            }

            // With either side zero, aspect keeps its previous value.
            if (height != 0 && width != 0) {
                aspect = width * 1.0f / height;
            }
            final String s3 = mediaExtractor.getMetadata("rotate");
            if (!TextUtils.isEmpty(s3)) {
                rotDegree = Float.parseFloat(s3);
            }

            // Overwrites any duration unconditionally, unlike the other keys, which are only
            // applied when present.
            durationUs = mediaExtractor.getDuration2();
            final String s = mediaExtractor.getMetadata("framerate");

            if (!TextUtils.isEmpty(s)) {
                frameRate = Double.parseDouble(s);
            }else{
                // Setting the 30 fps fallback here means readExtractorInfo never consults the
                // track's own frame rate.
                frameRate = 30 ;
            }

            final String s5 = mediaExtractor.getMetadata("bitrate");
            Log.e(TAG, "bitrateStr: " + s5);
            if (!TextUtils.isEmpty(s5)) {
                bitrate = Long.parseLong(s5);
            }
            // Stored exactly as returned, including null when the key is absent.
            videoEncodeType = mediaExtractor.getMetadata("video_codec");

            mediaExtractor.getMetadata("media_format");

            audioEncodeType = mediaExtractor.getMetadata("audio_codec");

            final String s7 = mediaExtractor.getMetadata("has_audio");
            if (!TextUtils.isEmpty(s7)) {
                // Any positive number sets hasAudio; "0" sets it to false.
                hasAudio = Integer.parseInt(s7) > 0;
            }
            final String s8 = mediaExtractor.getMetadata("sample_rate");
            if (!TextUtils.isEmpty(s8)) {
                sampleRate = Integer.parseInt(s8);
            }
            final String s9 = mediaExtractor.getMetadata("channel_count");
            if (!TextUtils.isEmpty(s9)) {
                channelCount = Integer.parseInt(s9);
            }
        } catch (Exception e1) {
            // Only printed: fields set before the failure stay, and the remaining ones are left
            // for the later readers.
            e1.printStackTrace();
        } finally {
            mediaExtractor.release6();
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The message is the enum constant name, such as "GIF".
     */
    public static final class UnsupportedTypeException extends Exception {
        public UnsupportedTypeException(@NonNull MediaType2 type) {
            super(type.name());
        }
    }

    /**
     * Copies every field except exception, so a copy always has exception null and its isValid
     * depends on width and height alone.
     */
    public MediaMetadata(MediaMetadata origin) {
        mediaType = origin.mediaType;
        filePath = origin.filePath;
        absPath = origin.absPath;
        fileFrom = origin.fileFrom;
        durationUs = origin.durationUs;
        bitrate = origin.bitrate;
        fileExtension = origin.fileExtension;
        videoEncodeType = origin.videoEncodeType;
        videoBitrate = origin.videoBitrate;
        frameRate = origin.frameRate;
        frameIntervalUs = origin.frameIntervalUs;
        width = origin.width;
        height = origin.height;
        aspect = origin.aspect;
        rotDegree = origin.rotDegree;
        pixelFormat = origin.pixelFormat;
        hasAudio = origin.hasAudio;
        audioEncodeType = origin.audioEncodeType;
        audioBitrate = origin.audioBitrate;
        sampleRate = origin.sampleRate;
        channelCount = origin.channelCount;
    }

    /**
     * inner is what every reader opens; path is only stored as absPath. Failures are recorded in
     * exception rather than thrown.
     */
    public MediaMetadata(MediaType2 type, String inner, String path, int from) {
        mediaType = type;
        filePath = inner;
        absPath = path;
        fileFrom = from;

        try {
            switch (type) {
                case STATIC_IMAGE:
                    int[] sizes = BitmapUtil.getImageSize(inner, from);
                    width = sizes[0];
                    height = sizes[1];
                    // A zero height from getImageSize gives an infinite or NaN aspect here.
                    aspect = 1.0f * width / height;
                    rotDegree = BitmapUtil.readOrientation(inner);
                    // A still image lasts "forever" and shows a single frame
                    durationUs = 2147483647;
                    // 1 / (2147483647 / 1e6) ≈ 0.000466 fps, so the later step sets
                    // frameIntervalUs to about 2147483647 µs, one frame for the whole duration.
                    frameRate = 1 / (durationUs * 1.0 / 1e6);
                    break;
                case VIDEO:
                    // Any other source kind throws, and the outer catch stores that in exception.
                    if (from == FROM_ASSETS || from == FROM_FILE) {
                        Log.e(TAG, "getInfoFromMediaExtractor: 11111" );
                        try {
                            readVideoExtractorInfo(inner);
                            Log.e(TAG, "getInfoFromMediaExtractor: 2222" );
                            // The order matters: the later readers fill only fields still at zero,
                            // so values from readVideoExtractorInfo take precedence.
                            readExtractorInfo(inner);
                            readRetrieverInfo(inner);

                            if (fileExtension == null) {
                                // Takes the text after the last dot, so "clip.final.mp4" gives
                                // "mp4"; a name without a dot gives the whole string, because
                                // split returns one element.
                                String[] split = inner.split("\\.");
                                if (split.length > 0) {
                                    fileExtension = split[split.length - 1];
                                }
                            }
                        } catch (Exception e2) {
                            Log.e(TAG, "MediaMetadata: ", e2);
                            exception = e2;
                        }
                    } else {
                        throw new RuntimeException("TODO " + from);
                    }
                    break;
                case AUDIO:
                    // Width and height stay zero on this path, so isValid returns false for audio
                    // even when the read succeeds.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        if (UriUtils.isContentUri(inner)) {
                            // The descriptor is closed as soon as setDataSource returns.
                            AssetFileDescriptor afd = ContextHolder.context.getContentResolver().openAssetFileDescriptor(Uri.parse(inner), "r");
                            if (afd != null) {
                                retriever.setDataSource(afd.getFileDescriptor());
                                afd.close();
                            }
                        } else {
                            retriever.setDataSource(inner);
                        }
                        // Only "yes" (any case) counts as true; a null result gives false.
                        hasAudio = "yes".equalsIgnoreCase(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
                        try {
                            // The retriever reports milliseconds: "183000" becomes 183000000 µs. A
                            // null or non-numeric value throws and falls back to MediaPlayer
                            // below.
                            durationUs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                        } catch (Exception e) {
                            Log.e(TAG, "MediaMetadata: ", e);
                            // Fall back to the player for the duration
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                if (UriUtils.isContentUri(inner)) {
                                    ParcelFileDescriptor pfd = ContextHolder.context.getContentResolver().openFileDescriptor(Uri.parse(inner), "r");
                                    if (pfd != null) {
                                        mediaPlayer.setDataSource(pfd.getFileDescriptor());
                                        pfd.close();
                                    }
                                } else {
                                    mediaPlayer.setDataSource(inner);
                                }
                                mediaPlayer.prepare();
                                // Multiplying by 1000L keeps the product a long, so long tracks do
                                // not overflow an int.
                                durationUs = mediaPlayer.getDuration() * 1000L;
                            } finally {
                                mediaPlayer.release();
                            }
                        }
                    } finally {
                        retriever.release();
                    }
                    break;
                // GIF and any other type without a case end here, and the exception is stored
                // below.
                default:
                    throw new MediaMetadata.UnsupportedTypeException(type);
            }

            // Audio leaves frameRate at 0, giving Long.MAX_VALUE; 25 fps gives 40000 µs, and 29.97
            // fps gives 33366.7, truncated to 33366.
            if (Math.abs(frameRate - 0) < 1e-7) {
                frameIntervalUs = Long.MAX_VALUE;
            } else {
                frameIntervalUs = (long) (1.0 / frameRate * 1e6);
            }
        } catch (Exception e) {
            // Fields set before the failure keep their values.
            Log.e(TAG, "MediaMetadata: ", e);
            this.exception = e;
        }
    }

    public final boolean isValid() {
        Log.e(TAG, "isOk: exception" + exception + " w " + width + " h " + height);
        // Requires both a clean construction and a positive size, so audio and failed reads are
        // invalid.
        return exception == null && width > 0 && height > 0;
    }

    /**
     * Goes through the shared manager, whose keys always carry fileFrom 0, so this reads as a
     * plain file or URI. Returns null when no result arrives within two seconds.
     */
    public static MediaMetadata create(MediaType2 type, String filePath) {
        return MmdManager.SingletonHolder.instance.getMetadata(type, filePath);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaMetadata that = (MediaMetadata) o;
        // Only the path and source kind are compared, so two objects for the same path with
        // different media types are equal.
        return fileFrom == that.fileFrom && Objects.equals(filePath, that.filePath);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(filePath, fileFrom);
    }

    @Override
    public final String toString() {
        return new StringBuilder("MediaMetadata{")
                .append("exception=")
                .append(exception)
                .append(", mediaType=")
                .append(mediaType)
                .append(", filePath='")
                .append(filePath)
                .append('\'')
                .append(", fileFrom=")
                .append(fileFrom)
                .append(", absPath='")
                .append(absPath)
                .append('\'')
                .append(", durationUs=")
                .append(durationUs)
                .append(", bitrate=")
                .append(bitrate)
                .append(", fileExtension='")
                .append(fileExtension)
                .append('\'')
                .append(", videoEncodeType='")
                .append(videoEncodeType)
                .append('\'')
                .append(", videoBitrate=")
                .append(videoBitrate)
                .append(", frameRate=")
                .append(frameRate)
                .append(", frameIntervalUs=")
                .append(frameIntervalUs)
                .append(", w=")
                .append(width)
                .append(", h=")
                .append(height)
                .append(", aspect=")
                .append(aspect)
                .append(", rotDegree=")
                .append(rotDegree)
                .append(", pixelFormat=")
                .append(pixelFormat)
                .append(", hasAudio=")
                .append(hasAudio)
                .append(", audioEncodeType='")
                .append(audioEncodeType)
                .append('\'')
                .append(", audioBitrate=")
                .append(audioBitrate)
                .append(", sampleRate=")
                .append(sampleRate)
                .append(", channelCount=")
                .append(channelCount)
                .append('}')
                .toString();
    }

}
