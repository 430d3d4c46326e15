/*
 * Lazily builds and owns a TensorFlow Lite interpreter for a bundled model, choosing a GPU
 * delegate, NNAPI or plain CPU from accelMode. getInterpreter loads the model bytes from assets on
 * first use and caches the interpreter. If setup fails in GPU mode, it drops to mode 1 and tries
 * again. close frees the interpreter and any delegate, and a later getInterpreter rebuilds them.
 */
package pose;

import android.content.Context;
import android.util.Log;

import media.codec.EnumHelper;
import app.util2.AssetLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.gpu.GpuDelegate;

public final class PoseDetector implements AutoCloseable {
    public int accelMode;
    public GpuDelegate gpuDelegate;
    public Interpreter interpreter;


    public static final class InterpreterOptions {
        public int type = 1;
        public InputSize inputSize = new InputSize();
        public float scale = 0.0f;
    }


    public static final class InputSize {
        public int width = 0;
        public int height = 0;


    }

    public static final class Keypoints {
       public ArrayList items;
    }

    public PoseDetector(Context context,int accelMode) {
        this.accelMode=accelMode;
    }

    public final Interpreter getInterpreter() {
        if (this.interpreter != null) {
            return this.interpreter;
        }
        try {
            Interpreter.Options options = new Interpreter.Options();
            options.numThreads = 4;
            // mode 3 runs on the GPU delegate, mode 2 on NNAPI
            if (EnumHelper.matches(this.accelMode, 3)) {
                this.gpuDelegate = new GpuDelegate();
                options.addDelegate(this.gpuDelegate);
            } else if (EnumHelper.matches(this.accelMode, 2)) {
                options.useNNAPI = Boolean.TRUE;
            }
            byte[] bytes = AssetLoader.instance.loadBytes("object3d/36999883aea7aae3.dat");
            // The interpreter takes a direct, native-order buffer. rewind returns the position to
            // 0 after the put, so the whole model is read.
            ByteBuffer allocateDirect = ByteBuffer.allocateDirect(bytes.length);
            allocateDirect.clear();
            allocateDirect.order(ByteOrder.nativeOrder());
            allocateDirect.put(bytes, 0, bytes.length);
            allocateDirect.rewind();
            this.interpreter = new Interpreter(allocateDirect, options);
        } catch (Throwable th) {
            Log.e("MoveNet4j", "getInterpreter: " + th.getMessage());
            // retry without the GPU delegate
            if (EnumHelper.matches(this.accelMode, 3)) {
                // accelMode stays 1 for this detector, including rebuilds after close.
                this.accelMode = 1;
                return getInterpreter();
            }
        }
        // Null when building failed and no retry applied, so callers must check the result.
        return this.interpreter;
    }

    @Override
    public final void close() throws Exception {
        // The interpreter is closed before the delegate it uses, since a delegate must outlive any
        // interpreter built with it.
        if (this.interpreter != null) {
            this.interpreter.close();
            this.interpreter = null;
        }
        if (this.gpuDelegate != null) {
            this.gpuDelegate.close();
            this.gpuDelegate = null;
        }
    }
}
