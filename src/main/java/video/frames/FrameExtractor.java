package video.frames;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.velnoza.enhancefox.BaseApplication;

import util.uri.UriUtils;

/**
 * Decodes the frame shown at an exact time of one video (not the nearest keyframe, which
 * KeyframeIndex gives). The decoder opens on first use; release closes it.
 */
public final class FrameExtractor {
    public final String path;
    public MediaMetadataRetriever retriever;

    public FrameExtractor(String path) {
        this.path = path;
    }

    /** The frame at timeUs; null when it can't be decoded or after release. */
    public synchronized Bitmap decodeFrame(long timeUs) {
        try {
            if (retriever == null) {
                retriever = new MediaMetadataRetriever();
                if (UriUtils.isContentUri(path)) {
                    retriever.setDataSource(BaseApplication.appContext, Uri.parse(path));
                } else {
                    retriever.setDataSource(path);
                }
            }
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception e) {
            Log.e("FrameExtractor", "decode " + timeUs + " of " + path, e);
            return null;
        }
    }

    public synchronized void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e("FrameExtractor", "release", e);
            }
            retriever = null;
        }
    }
}
