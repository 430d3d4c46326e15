/*
 * Decoder listener holding its VideoRenderer; VideoRenderer.init installs it on the decoder after
 * the priming decode.
 */
package app.export;

import java.util.concurrent.atomic.AtomicInteger;

public final class RendererCallback implements MediaDecoder.DecoderListener {
    public final VideoRenderer renderer;

    public RendererCallback(VideoRenderer videoRenderer) {
        this.renderer = videoRenderer;
        AtomicInteger atomicInteger = new AtomicInteger(0);
    }
}
