// Stand-in for org.tensorflow.lite.Interpreter of TensorFlow Lite (its served AAR runs only on
// Android's native library). It reads the model's input and output tensors from the .tflite
// flatbuffer, as the real one does, but runs no model: every run leaves its outputs all zeros, so
// the app's detectors find nothing. d() = getOutputTensorCount, c(i) = getOutputTensor, e(...) =
// runForMultipleInputsOutputs, the member names the app's code uses.
package org.tensorflow.lite;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Interpreter implements AutoCloseable {
  private final List<Tensor> inputs = new ArrayList<>();
  private final List<Tensor> outputs = new ArrayList<>();
  private boolean closed;

  public Interpreter(ByteBuffer model, Options options) {
    try {
      readModel(model.duplicate().order(ByteOrder.LITTLE_ENDIAN));
    } catch (RuntimeException e) {
      throw new IllegalArgumentException("Model ByteBuffer should be a valid TensorFlow Lite model.", e);
    }
  }

  public Interpreter(ByteBuffer model) {
    this(model, new Options());
  }

  public int getInputTensorCount() {
    check();
    return inputs.size();
  }

  public Tensor getInputTensor(int index) {
    check();
    return inputs.get(index);
  }

  public int d() {
    check();
    return outputs.size();
  }

  public Tensor c(int index) {
    check();
    return outputs.get(index);
  }

  /** Runs nothing: each output is cleared to zeros. */
  public void e(Object[] inputs, Map<Integer, Object> outputs) {
    check();
    if (inputs == null || inputs.length == 0) {
      throw new IllegalArgumentException("Input error: Inputs should not be null or empty.");
    }
    if (outputs == null) {
      throw new IllegalArgumentException("Input error: Outputs should not be null.");
    }
    for (Object output : outputs.values()) {
      clear(output);
    }
  }

  public void run(Object input, Object output) {
    Map<Integer, Object> outputs = new java.util.HashMap<>();
    outputs.put(0, output);
    e(new Object[] {input}, outputs);
  }

  @Override
  public void close() {
    closed = true;
  }

  private void check() {
    if (closed) {
      throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
    }
  }

  private static void clear(Object value) {
    if (value == null) {
      return;
    }
    if (value instanceof ByteBuffer) {
      ByteBuffer buffer = (ByteBuffer) value;
      while (buffer.hasRemaining()) {
        buffer.put((byte) 0);
      }
    } else if (value instanceof FloatBuffer) {
      FloatBuffer buffer = (FloatBuffer) value;
      while (buffer.hasRemaining()) {
        buffer.put(0f);
      }
    } else if (value instanceof IntBuffer) {
      IntBuffer buffer = (IntBuffer) value;
      while (buffer.hasRemaining()) {
        buffer.put(0);
      }
    } else if (value instanceof float[]) {
      Arrays.fill((float[]) value, 0f);
    } else if (value instanceof int[]) {
      Arrays.fill((int[]) value, 0);
    } else if (value instanceof long[]) {
      Arrays.fill((long[]) value, 0L);
    } else if (value instanceof byte[]) {
      Arrays.fill((byte[]) value, (byte) 0);
    } else if (value.getClass().isArray()) {
      for (int i = 0; i < Array.getLength(value); i++) {
        clear(Array.get(value, i));
      }
    }
  }

  // The .tflite flatbuffer: Model.subgraphs (field 2) -> SubGraph 0: tensors (0), inputs (1),
  // outputs (2); Tensor: shape (0), name (3).
  private void readModel(ByteBuffer b) {
    if (b.limit() < 8 || b.get(4) != 'T' || b.get(5) != 'F' || b.get(6) != 'L' || b.get(7) != '3') {
      throw new IllegalArgumentException("no TFL3 identifier");
    }
    int model = b.getInt(0);
    int subgraphs = vector(b, model, 2);
    if (subgraphs < 0 || b.getInt(subgraphs) == 0) {
      throw new IllegalArgumentException("no subgraph");
    }
    int subgraph = subgraphs + 4 + b.getInt(subgraphs + 4);
    int tensors = vector(b, subgraph, 0);
    readTensors(b, tensors, vector(b, subgraph, 1), inputs);
    readTensors(b, tensors, vector(b, subgraph, 2), outputs);
  }

  private static void readTensors(ByteBuffer b, int tensors, int indices, List<Tensor> into) {
    if (indices < 0) {
      return;
    }
    for (int i = 0; i < b.getInt(indices); i++) {
      int at = tensors + 4 + 4 * b.getInt(indices + 4 + 4 * i);
      int tensor = at + b.getInt(at);
      int shapeVector = vector(b, tensor, 0);
      int[] shape = new int[shapeVector < 0 ? 0 : b.getInt(shapeVector)];
      for (int d = 0; d < shape.length; d++) {
        shape[d] = b.getInt(shapeVector + 4 + 4 * d);
      }
      int nameVector = vector(b, tensor, 3);
      String name = "";
      if (nameVector >= 0) {
        byte[] bytes = new byte[b.getInt(nameVector)];
        for (int k = 0; k < bytes.length; k++) {
          bytes[k] = b.get(nameVector + 4 + k);
        }
        name = new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
      }
      into.add(new Tensor(name, shape));
    }
  }

  /** The position of the vector in field of table, or -1 when the field is absent. */
  private static int vector(ByteBuffer b, int table, int field) {
    int vtable = table - b.getInt(table);
    int entry = 4 + 2 * field;
    if (entry >= (b.getShort(vtable) & 0xffff)) {
      return -1;
    }
    int offset = b.getShort(vtable + entry) & 0xffff;
    if (offset == 0) {
      return -1;
    }
    int at = table + offset;
    return at + b.getInt(at);
  }

  /** numThreads / a: threads; useNNAPI / b: run on NNAPI; addDelegate / a(delegate). */
  public static class Options {
    public int numThreads = -1;
    public Boolean useNNAPI;
    public int a = -1;
    public boolean b;
    public final List<Delegate> delegates = new ArrayList<>();

    public Options addDelegate(Delegate delegate) {
      delegates.add(delegate);
      return this;
    }

    public Options a(Delegate delegate) {
      return addDelegate(delegate);
    }
  }
}
