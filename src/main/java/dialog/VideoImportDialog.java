package dialog;

import android.content.Context;
import android.view.View;
import android.widget.VideoView;

/**
 * Preview of an album video before import: plays the file at path in a loop; a tap closes it.
 */
public final class VideoImportDialog extends BaseDialog<VideoImportDialog> {
    public final String path;
    public VideoView videoView;

    public VideoImportDialog(Context context, String path) {
        super(context);
        this.path = path;
    }

    @Override
    public View createView() {
        videoView = new VideoView(activity);
        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(player -> {
            player.setLooping(true);
            videoView.start();
        });
        return videoView;
    }

    @Override
    public void bindListeners() {
        videoView.setOnClickListener(v -> dismiss());
        setOnDismissListener(d -> videoView.stopPlayback());
    }
}
