/*
 * Configures an H.264 (video/avc) MediaCodec encoder fed from an input Surface. Track type 1 makes
 * the drain thread end the stream with signalEndOfInputStream. The constructor only stores the
 * settings; prepare must then create the codec, find a configuration it accepts, create
 * inputSurface and start the codec, in that order. The accepted size replaces width and height,
 * while requestedWidth and requestedHeight keep the original for logging.
 */
package media.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.support.v4.media.TextHelpers;
import android.support.v4.media.session.BuilderAppends;
import android.util.Log;
import android.view.Surface;

public final class VideoEncoder extends BaseEncoder {
    public Surface inputSurface;
    public int height;
    public int width;
    public int bitRate;
    public int frameRate;
    public int requestedWidth;
    public int requestedHeight;
    public int colorStandard;

    public VideoEncoder(int width, int height, int frameRate, int bitRate, BaseEncoder.MuxerHandle listener) throws Exception {
        super(listener, 1);
        this.colorStandard = -1;
        this.requestedWidth = width;
        this.requestedHeight = height;
        this.width = width;
        this.height = height;
        // Odd dimensions are rounded down to even, so 1081 becomes 1080.
        this.width -= this.width % 2;
        this.height -= this.height % 2;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
    }

    @Override
    public final void release() {
        synchronized (this) {
            synchronized (this) {
                if (this.codec != null) {
                    try {
                        this.codec.release();
                        this.codec = null;
                    } catch (Exception e) {
                    }
                }
                this.bufferInfo = null;
            }
            if (this.inputSurface != null) {
                this.inputSurface.release();
                this.inputSurface = null;
            }
        }
    }

    public final void prepare() throws Exception {
        try {
            this.codec = MediaCodec.createEncoderByType("video/avc");
        } catch (Exception e) {
            throw new Exception("格式不支持");
        }
        try {
            chooseConfig();
            Log.i("VideoEncoder", String.format("request config: w=%d h=%d, final config: w=%d h=%d", new Object[]{Integer.valueOf(this.requestedWidth), Integer.valueOf(this.requestedHeight), Integer.valueOf(this.width), Integer.valueOf(this.height)}));
        } catch (Exception e) {
            BuilderAppends.appendAndLogError(TextHelpers.startBuilder("config：未找到合适导出尺寸, width=").append(this.width).append(" height="), this.height, "VideoEncoder");
            throw e;
        }
        // MediaCodec requires the input surface to be created after configure and before start.
        this.inputSurface = this.codec.createInputSurface();
        try {
            this.codec.start();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("start异常");
        }
    }

    public final void configureFormat(int width, int height, int frameRate, int bitRate) throws Exception {
        String str = "video/avc";
        MediaFormat createVideoFormat = MediaFormat.createVideoFormat(str, width, height);
        // Surface color format, because frames arrive through inputSurface rather than byte
        // buffers; i-frame-interval is in seconds.
        createVideoFormat.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        createVideoFormat.setInteger("bitrate", bitRate);
        createVideoFormat.setInteger("frame-rate", frameRate);
        createVideoFormat.setInteger("i-frame-interval", 1);
        // The color standard is set only when a positive value was assigned, on API 24 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.colorStandard > 0) {
            createVideoFormat.setInteger("color-standard", this.colorStandard);
        }
        this.codec.configure(createVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    // Retries the configuration, alternately lowering the bit rate and shrinking the size
    public final void chooseConfig() throws Exception {
        // Trace: attempt 10 uses computeBitRate at full size; on failure the scale halves. Attempt
        // 9 uses base times 0.5 at the same size; on failure the size shrinks to three quarters,
        // rounded even. This alternation continues. Example: 1920x1080 becomes 1440x810, then
        // 1080x606.
        int width = this.width, height = this.height, frameRate = this.frameRate;
        int baseBitRate = computeBitRate(frameRate, width, height);
        int bitRate = this.bitRate;
        float bitRateScale = 1.0f;
        // i counts the remaining attempts. Even values try the computed rate for the current size;
        // odd values try the scaled full-size base rate.
        int i = 10;
        while (i > 0) {
            try {
                if (i % 2 == 0) {
                    bitRate = computeBitRate(frameRate, width, height);
                } else {
                    bitRate = (int) (baseBitRate * bitRateScale);
                }
                configureFormat(width, height, frameRate, bitRate);
                break;
            } catch (Exception e) {
                Log.d("VideoEncoder", TextHelpers.startBuilder("config failed: \nwidth=", width, "\nheight=", height, "\nframeRate=").append(frameRate).append("\nbitRate=").append(bitRate).toString());
                if (i % 2 == 1) {
                    int scaledWidth = width * 3 / 4;
                    int scaledHeight = height * 3 / 4;
                    width = scaledWidth - scaledWidth % 2;
                    height = scaledHeight - scaledHeight % 2;
                } else {
                    bitRateScale *= 0.5f;
                }
                i--;
            }
        }
        // i reaches 0 only when all ten attempts have failed.
        if (i <= 0) {
            throw new Exception("格式不支持或导出尺寸不合法");
        }
        this.width = width;
        this.height = height;
        StringBuilder beginWithInts = TextHelpers.startBuilder("config success: \nwidth=", width, "\nheight=", height, "\nframeRate=");
        BuilderAppends.appendPairs(beginWithInts, frameRate, "\nbitRate=", bitRate, "\ncolorStandard=");
        TextHelpers.appendAndLogDebug(beginWithInts, this.colorStandard, "VideoEncoder");
    }

    /**
     * A stored bitRate above 4,000,000 is used as is. Otherwise frameRate×0.5×width×height is
     * clamped to 4,000,000–10,000,000. Example: 30 fps at 1280x720 gives 13,824,000, capped at
     * 10,000,000; at 320x240 it gives 1,152,000, raised to 4,000,000.
     */
    public final int computeBitRate(int frameRate, int width, int height) {
        return this.bitRate > 4000000 ? this.bitRate : Math.min(10000000, Math.max(4000000, (int) (((float) frameRate) * 0.5f * ((float) width) * ((float) height))));
    }
}
