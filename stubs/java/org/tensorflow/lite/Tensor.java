// Stand-in for org.tensorflow.lite.Tensor of TensorFlow Lite (its served AAR runs only on
// Android's native library): a model's input or output tensor; c is its shape, the member name the
// app's code reads.
package org.tensorflow.lite;

public final class Tensor {
  public final int[] c;
  private final String name;

  Tensor(String name, int[] shape) {
    this.name = name;
    this.c = shape;
  }

  public int[] shape() {
    return c.clone();
  }

  public String name() {
    return name;
  }
}
