package video.frames;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.velnoza.enhancefox.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.media.MediaMetadata;
import util.uri.UriUtils;

/**
 * A frame source over one video: the times of its keyframes (sync samples of the first video
 * track, in order) and their decoded frames. The last keyframe counts as the end of the index:
 * isKeyFrame answers for it, and nextKeyFrame stays on it.
 */
public final class KeyframeIndex extends AbstractFrameSource {
    public final MediaMetadata media;
    public final List<Long> keyFrames = new ArrayList<>();
    public MediaMetadataRetriever retriever;

    public KeyframeIndex(MediaMetadata media) {
        this.media = media;
        MediaExtractor extractor = new MediaExtractor();
        try {
            String path = media.filePath;
            if (UriUtils.isContentUri(path)) {
                extractor.setDataSource(BaseApplication.appContext, Uri.parse(path), null);
            } else {
                extractor.setDataSource(path);
            }
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString("mime");
                if (mime != null && mime.startsWith("video")) {
                    extractor.selectTrack(i);
                    break;
                }
            }
            // Each seek lands on the first sync sample at or after t, so t steps from keyframe
            // to keyframe.
            long t = 0;
            while (true) {
                extractor.seekTo(t, MediaExtractor.SEEK_TO_NEXT_SYNC);
                long sample = extractor.getSampleTime();
                if (sample < t) {
                    break;
                }
                keyFrames.add(sample);
                t = sample + 1;
            }
        } catch (Exception e) {
            Log.e("KeyframeIndex", "keyframes of " + media.filePath, e);
        } finally {
            extractor.release();
        }
        if (keyFrames.isEmpty()) {
            keyFrames.add(0L);
        }
    }

    /** The keyframe at or before timeUs; the first one for an earlier time. */
    @Override
    public long findKeyFrame(long timeUs) {
        int i = Collections.binarySearch(keyFrames, timeUs);
        if (i < 0) {
            i = Math.max(0, -i - 2);
        }
        return keyFrames.get(i);
    }

    /** The first keyframe after timeUs, or the last keyframe when none follows. */
    @Override
    public long nextKeyFrame(long timeUs) {
        int i = Collections.binarySearch(keyFrames, timeUs);
        i = i < 0 ? -i - 1 : i + 1;
        return keyFrames.get(Math.min(i, keyFrames.size() - 1));
    }

    /** True for the last keyframe (and any time past it). */
    @Override
    public boolean isKeyFrame(long timeUs) {
        return timeUs >= keyFrames.get(keyFrames.size() - 1);
    }

    /** The frame of the sync sample nearest timeUs; null when it can't be decoded. */
    @Override
    public synchronized Bitmap decodeFrame(long timeUs) {
        try {
            if (retriever == null) {
                retriever = new MediaMetadataRetriever();
                String path = media.filePath;
                if (UriUtils.isContentUri(path)) {
                    retriever.setDataSource(BaseApplication.appContext, Uri.parse(path));
                } else {
                    retriever.setDataSource(path);
                }
            }
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            Log.e("KeyframeIndex", "decode " + timeUs, e);
            return null;
        }
    }

    /** Closes the decoder; a later decodeFrame opens it again. */
    public synchronized void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e("KeyframeIndex", "release", e);
            }
            retriever = null;
        }
    }
}
