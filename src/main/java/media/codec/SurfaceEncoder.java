/*
 * Encodes H.264 from an input Surface, feeding output through the BaseEncoder drain thread. The
 * constructor creates the codec, makes up to two configure attempts (shrinking the size to 3/4
 * after a failure), creates the input surface and starts the codec. Every failure releases the
 * codec and throws. The drain thread is already running but idle, because draining waits for a
 * request.
 */
package media.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.support.v4.media.TextHelpers;
import android.support.v4.media.session.BuilderAppends;
import android.view.Surface;

import androidx.annotation.RequiresApi;

/**
 * video-encoder
 */
public final class SurfaceEncoder extends BaseEncoder {
    public Surface inputSurface;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public SurfaceEncoder(EncoderListener listener, int width, int height, int frameRate) throws Exception {
        super(listener, BaseEncoder.MODE_VIDEO_ENCODER);
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        try {
            codec = MediaCodec.createEncoderByType("video/avc");
        } catch (Exception e) {
            throw new Exception("");
        }
        // Two attempts: a successful configure breaks before the decrement, so rc stays above 0.
        // For example, a failed 1920x1080 retries at 1440x810; a second failure leaves rc at 0.
        int rc = 2;
        while (rc > 0) {
            try {
                configureFormat();
                break;
            } catch (Exception e) {
                BuilderAppends.appendAndLogError(TextHelpers.startBuilder("创建失败: ").append(this.width).append("  "), this.height, "VideoEncoder");
                this.width = this.width * 3 / 4;
                this.height = this.height * 3 / 4;
            }
            rc--;
        }
        if (rc <= 0) {
            releaseCodec();
            throw new Exception("");
        }
        // The input surface must be created after configure and before start.
        inputSurface = codec.createInputSurface();
        try {
            codec.start();
        } catch (Exception e) {
            releaseCodec();
            throw new Exception("");
        }
    }

    @Override
    public final void releaseCodec() {
        final MediaCodec codec = this.codec;
        if (codec != null) {
            try {
                codec.release();
                this.codec = null;
            } catch (Exception e) {
            }
        }
        bufferInfo = null;
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    public final void configureFormat() throws Exception {
        final MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // bpp Bits Per Pixel
        final float bpp = 0.5f;
        // Target bits per second is frameRate × 0.5 × width × height, e.g. 30 × 0.5 × 1280 × 720 =
        // 13,824,000.
        final int bit = (int) (frameRate * bpp * width * height);
        final float bitrate = bit / 1024.0f / 1024.0f;
        final String bps = String.format("bitrate=%5.2f[Mbps]", bitrate);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bit);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // Requests a key frame every 10 seconds.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    /**
     * width and height may be smaller than requested after a failed configure.
     */
    public int width, height, frameRate;
}
