package player;

import android.media.MediaPlayer;
import android.view.Surface;

import codec.VideoPlayer;
import preview.CallbackAdapter;

/**
 * Decodes a clip onto the player's surface with the platform's decoder (MediaPlayer); the GL player
 * drives it by seeks. Times are in microseconds; prepare reports failure as false.
 */
public class DecoderVideoPlayer implements VideoPlayer {
    public final Renderer renderer = new Renderer();
    public boolean looping;
    public MediaPlayer mediaPlayer;
    public String dataSource;
    public Surface surface;
    public int width;
    public int height;
    public float rotation;
    public long framesShown;
    private SeekCompleteListener seekListener;

    /** Where the decoded frames go; callback hears the decoding progress. */
    public static final class Renderer {
        public CallbackAdapter callback;
    }

    @Override
    public boolean prepare() {
        long start = System.currentTimeMillis();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setSurface(surface);
            player.setDataSource(dataSource);
            player.setOnSeekCompleteListener(mp -> {
                if (seekListener != null) {
                    seekListener.onSeekComplete(mp.getCurrentPosition() * 1000L);
                }
            });
            player.setLooping(looping);
            player.prepare();
        } catch (Exception e) {
            player.release();
            return false;
        }
        mediaPlayer = player;
        if (renderer.callback != null) {
            renderer.callback.logInit(System.currentTimeMillis() - start);
        }
        return true;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    /** A decoded frame reached the texture: reports how far playback is. */
    @Override
    public void onFrameAvailable() {
        framesShown++;
        MediaPlayer player = mediaPlayer;
        if (player != null && renderer.callback != null && player.getDuration() > 0) {
            renderer.callback.onProgress((int) (100L * player.getCurrentPosition() / player.getDuration()));
        }
    }

    @Override
    public void setSize(int width, int height, float rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    @Override
    public void setOnSeekCompletionListener(SeekCompleteListener listener) {
        seekListener = listener;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** align: to the exact frame, else to the key frame before it. */
    @Override
    public void seekTo(long position, boolean align) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position / 1000L, align ? MediaPlayer.SEEK_CLOSEST : MediaPlayer.SEEK_PREVIOUS_SYNC);
        }
    }
}
