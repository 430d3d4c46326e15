// Stand-in for org.tensorflow.lite.gpu.GpuDelegate of TensorFlow Lite (its served AAR runs only on
// Android's native library): a GPU delegate with nothing behind it; the stand-in interpreter runs
// the same with or without it.
package org.tensorflow.lite.gpu;

import org.tensorflow.lite.Delegate;

import java.io.Closeable;

public class GpuDelegate implements Delegate, Closeable {
  private boolean closed;

  public GpuDelegate() {
  }

  @Override
  public long getNativeHandle() {
    if (closed) {
      throw new IllegalStateException("Already closed.");
    }
    return 0L;
  }

  @Override
  public void close() {
    closed = true;
  }
}
