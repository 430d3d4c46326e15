package com.weltetec.offrame.data;

import com.velnoza.enhancefox.filter.GLFrameBuffer;

import java.util.concurrent.locks.ReentrantLock;

public class OFRenderData2 {

    public int videoW;
    public int videoH;
    public int ofId = -1;
    /**
     * Two buffers for the frames on either side of an interpolation, created eagerly with the
     * object.
     */
    public GLFrameBuffer preFrameBuffer = new GLFrameBuffer();
    public GLFrameBuffer postFrameBuffer = new GLFrameBuffer();
    public float ratio;

    private final ReentrantLock interpolateLock = new ReentrantLock();

    /**
     * Validity comes from the buffer references, which only releaseGLRes sets to null.
     */
    public boolean isValid() {
        return preFrameBuffer != null && postFrameBuffer != null;
    }

    public void lock() {
        interpolateLock.lock();
    }

    public void unLock() {
        interpolateLock.unlock();
    }

    /**
     * Swaps references only; each buffer keeps its contents.
     */
    public void exchangeFrame() {
        GLFrameBuffer temp = postFrameBuffer;
        postFrameBuffer = preFrameBuffer;
        preFrameBuffer = temp;
    }

    /**
     * Afterwards both buffers are null, so isValid returns false.
     */
    public void releaseGLRes() {
        preFrameBuffer.destroyFrameBuffer();
        preFrameBuffer = null;

        postFrameBuffer.destroyFrameBuffer();
        postFrameBuffer = null;

        ofId = -1;
    }
}
