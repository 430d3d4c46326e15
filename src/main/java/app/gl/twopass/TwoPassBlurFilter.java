/*
 * Chains two blur passes into one filter. The horizontal slot is the root, and the vertical slot,
 * which follows it, is the chain's output.
 */
package app.gl.twopass;

import android.os.Bundle;

import fbo.pool.PlayerSession;

import gl.filter.FilterChain;

import node.FilterSlot;

public final class TwoPassBlurFilter extends FilterChain {

    public final FilterSlot<BlurPassFilter> horizontalPass;
    public final FilterSlot<BlurPassFilter> verticalPass;

    public TwoPassBlurFilter(PlayerSession fboPool) {
        super(fboPool);

        // The same Bundle instance is handed to both slots, and it maps inputImageTexture to 0.
        Bundle commonPassUniforms = new Bundle();
        {
            commonPassUniforms.putInt("inputImageTexture", 0); // common input to both passes
        }
        horizontalPass = new FilterSlot<>(fboPool, new BlurPassFilter(0), commonPassUniforms);
        verticalPass = new FilterSlot<>(fboPool, new BlurPassFilter(1), commonPassUniforms);

        addNode(horizontalPass, true);
        addNode(verticalPass, false);

        // Makes the vertical slot a child of the horizontal one, matching the outputNode and root
        // set below.
        horizontalPass.addChild(verticalPass);

        outputNode = verticalPass;
        setRootNode(horizontalPass);
    }

    @Override
    public final void setOutputSize(int width, int height) {
        // The chain and both passes all take the same output size.
        outputWidth = width;
        outputHeight = height;
        horizontalPass.outputWidth = width;
        horizontalPass.outputHeight = height;
        verticalPass.outputWidth = width;
        verticalPass.outputHeight = height;
    }
}
