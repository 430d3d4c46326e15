// Stand-in for org.tensorflow.lite.Delegate of TensorFlow Lite (its served AAR runs only on
// Android's native library): a hardware delegate handed to the interpreter.
package org.tensorflow.lite;

public interface Delegate {
  long getNativeHandle();
}
