/*
 * Immutable snapshot of one frame of an animated WebP, read from Glide's WebpFrame in the
 * constructor: position, size, display duration and the blending and disposal flags. The frame
 * number is supplied by the caller, not read from the frame.
 */
package webp;

import com.bumptech.glide.integration.webp.WebpFrame;

public final class FrameInfo {
    public final int frameNumber;
    public final int xOffset;
    public final int yOffset;
    public final int width;
    public final int height;
    public final int durationMs;
    public final boolean blendWithPreviousFrame;
    public final boolean disposeToBackground;

    public FrameInfo(int frameNumber, WebpFrame frame) {
        this.frameNumber = frameNumber;
        // getXOffest and getYOffest are the method names as the library spells them.
        this.xOffset = frame.getXOffest();
        this.yOffset = frame.getYOffest();
        this.width = frame.getWidth();
        this.height = frame.getHeight();
        this.durationMs = frame.getDurationMs();
        this.blendWithPreviousFrame = frame.isBlendWithPreviousFrame();
        this.disposeToBackground = frame.shouldDisposeToBackgroundColor();
    }

    @Override
    public String toString() {
        // Example: frame 2 at offset 0,0, 100x50, shown for 80 ms with blending on and disposal
        // off, gives "frameNumber=2, xOffset=0, yOffset=0, width=100, height=50, duration=80,
        // blendPreviousFrame=true, disposeBackgroundColor=false". The labels for the last three
        // fields differ from the field names.
        return new StringBuilder()
                .append("frameNumber=").append(this.frameNumber)
                .append(", xOffset=").append(this.xOffset)
                .append(", yOffset=").append(this.yOffset)
                .append(", width=").append(this.width)
                .append(", height=").append(this.height)
                .append(", duration=").append(this.durationMs)
                .append(", blendPreviousFrame=").append(this.blendWithPreviousFrame)
                .append(", disposeBackgroundColor=").append(this.disposeToBackground)
                .toString();
    }
}
