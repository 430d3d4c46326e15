/*
 * Holds a front and back FboHolder pair with a size, an index that starts at -1 and a progress
 * value, plus one ReentrantLock that callers take with lock() and must release with unlock().
 */
package buffer;

import java.util.concurrent.locks.ReentrantLock;

import fbo.FboHolder;

public final class SwapBuffer {

    public final ReentrantLock bufferLock = new ReentrantLock();

    public int width;
    public int height;
    public int currentIndex = -1;
    public float progress;

    public FboHolder front = new FboHolder();
    public FboHolder back = new FboHolder();

    public final boolean isReady() {
        return front != null && back != null;
    }

    public final void lock() {
        bufferLock.lock();
    }

    public final void unlock() {
        bufferLock.unlock();
    }

}
