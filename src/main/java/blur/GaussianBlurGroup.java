/*
 * Builds a two-pass blur as a filter chain in which a horizontal blur slot feeds a vertical blur
 * slot. The horizontal slot is the root and the vertical slot is the output. Output size and
 * stride are pushed into both passes so the two stay in step.
 */
package blur;

import android.os.Bundle;

import fbo.pool.PlayerSession;
import gl.filter.FilterChain;
import node.FilterSlot;

public final class GaussianBlurGroup extends FilterChain {

    public final FilterSlot<HorizontalBlurFilter> horizontalPass;
    public final FilterSlot<VerticalBlurFilter> verticalPass;

    public GaussianBlurGroup(PlayerSession session) {
        super(session);
        // Both slots share one bundle, which maps the inputImageTexture sampler to unit 0.
        Bundle paramBundle = new Bundle();
        paramBundle.putInt("inputImageTexture", 0);
        horizontalPass = new FilterSlot<>(session, new HorizontalBlurFilter(), paramBundle);
        verticalPass = new FilterSlot<>(session, new VerticalBlurFilter(), paramBundle);
        addNode(horizontalPass, true);
        addNode(verticalPass, false);
        // Linking vertical as the child of horizontal makes the first pass's output the second
        // pass's input.
        horizontalPass.addChild(verticalPass);
        outputNode = verticalPass;
        setRootNode(horizontalPass);
    }

    @Override
    public void setOutputSize(final int width, final int height) {
        this.outputWidth = width;
        this.outputHeight = height;
        horizontalPass.outputWidth = width;
        horizontalPass.outputHeight = height;
        verticalPass.outputWidth = width;
        verticalPass.outputHeight = height;
        horizontalPass.filter.resolution[0] = width;
        horizontalPass.filter.resolution[1] = height;
        verticalPass.filter.resolution[0] = width;
        verticalPass.filter.resolution[1] = height;
    }

    public void setStride(final float stride) {
        horizontalPass.filter.stride = stride;
        verticalPass.filter.stride = stride;
    }
}
