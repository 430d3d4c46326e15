/*
 * Holds a TensorFlow Lite interpreter that is created on the first getInterpreter call, not in the
 * constructor. The model asset is copied into a native-order direct buffer, and delegateMode picks
 * a GPU delegate or another option. If GPU setup throws, it retries once in mode 1. close releases
 * the interpreter, then the delegate. KeyPoint, Point2 and Pose are plain data holders filled by
 * PoseEstimator.
 */
package app.sort;

import android.content.Context;

import media.codec.EnumHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.tensorflow.lite.gpu.GpuDelegate;

import app.util2.AssetLoader;

public final class PoseModel implements AutoCloseable {
    public org.tensorflow.lite.Interpreter interpreter;
    public GpuDelegate gpuDelegate;
    public String modelPath;
    public int delegateMode;

    public PoseModel(Context context, String modelPath, int numThreads) {
        this.modelPath = modelPath;
        // The thread count from PoseEstimator becomes the delegate mode here; no loading happens
        // until getInterpreter.
        this.delegateMode = numThreads;
    }

    private org.tensorflow.lite.Interpreter InitInterpreter() {
        try
        {
            org.tensorflow.lite.Interpreter.Options options = new org.tensorflow.lite.Interpreter.Options();
            options.a = 4;

            if (EnumHelper.matches(delegateMode, 3)) {
                gpuDelegate = new GpuDelegate();
                options.a(gpuDelegate);
            } else if (EnumHelper.matches(delegateMode, 2)) {
                options.b = true;
            }

            // 将模型文件读入direct ByteBuffer
            byte[] modelBytes = AssetLoader.instance.loadBytes(modelPath);
            ByteBuffer model = ByteBuffer.allocateDirect(modelBytes.length);
            model.clear();
            model.order(ByteOrder.nativeOrder());
            model.put(modelBytes, 0, modelBytes.length);
            // After put the position is at the end, so rewind makes the interpreter read the model
            // from byte 0.
            model.rewind();
            interpreter = new org.tensorflow.lite.Interpreter(model, options);
        } catch (Throwable e) {
            e.printStackTrace();
            // GPU加载失败时改用CPU重试
            if (EnumHelper.matches(delegateMode, 3)) {
                delegateMode = 1;
                // interpreter is still null, so getInterpreter runs initialization again with the
                // new mode.
                return getInterpreter();
            }

        }

        return interpreter;
    }

    public final org.tensorflow.lite.Interpreter getInterpreter() {
        if (interpreter != null) {
            return interpreter;
        }
        return InitInterpreter();
    }

    @Override
    public final void close() throws Exception {
        //手动释放句柄
        if (interpreter != null) {
            // The interpreter is closed before the delegate it may be using, so the delegate stays
            // alive while the interpreter exists.
            interpreter.close();
            interpreter = null;
        }
        //手动释放句柄
        if (gpuDelegate != null) {
            gpuDelegate.close();
            gpuDelegate = null;
        }
    }

    public static final class KeyPoint {
        public int partId = 1;
        public Point2 position = new Point2();
        public float confidence = 0;
    }

    public static final class Point2 {
        public int x = 0;
        public int y = 0;
    }

    public static final class Pose {
        public ArrayList<KeyPoint> keypoints;

        public float score = 0;
    }
}
