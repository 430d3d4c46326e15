package util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

import app.util3.ModelPackManager;
import nsfw.NsfwResult;
import org.tensorflow.lite.Interpreter;

/**
 * Scores a photo before it is shared: a TFLite classifier from the "asset_pack_nsfw_model_param"
 * pack reads a 224x224 RGB image and gives the probability that it is not safe for work.
 * detect returns null while the pack or its model is not there, so callers score the photo again
 * next time.
 */
public final class NsfwDetector {
    public static final NsfwDetector INSTANCE = new NsfwDetector();
    /** The same object under the name some callers use. */
    public static final NsfwDetector instance = INSTANCE;

    private static final String PACK = "asset_pack_nsfw_model_param";
    /** Model file inside the pack. */
    private static final String MODEL_FILE = "nsfw/nsfw.tflite";
    private static final int INPUT_SIZE = 224;

    private Interpreter interpreter;

    private NsfwDetector() {
    }

    public static NsfwDetector getInstance() {
        return INSTANCE;
    }

    public synchronized NsfwResult detect(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        Interpreter model = getInterpreter();
        if (model == null) return null;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, INPUT_SIZE, INPUT_SIZE, true);
        int[] pixels = new int[INPUT_SIZE * INPUT_SIZE];
        scaled.getPixels(pixels, 0, INPUT_SIZE, 0, 0, INPUT_SIZE, INPUT_SIZE);
        if (scaled != bitmap) scaled.recycle();
        ByteBuffer input = ByteBuffer.allocateDirect(pixels.length * 3 * 4).order(ByteOrder.nativeOrder());
        for (int p : pixels) {
            input.putFloat(((p >> 16) & 0xFF) / 255f);
            input.putFloat(((p >> 8) & 0xFF) / 255f);
            input.putFloat((p & 0xFF) / 255f);
        }
        input.rewind();
        // Two classes: [safe, not safe].
        float[][] output = new float[1][2];
        try {
            model.run(input, output);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
        return new NsfwResult(output[0][1]);
    }

    private Interpreter getInterpreter() {
        if (interpreter != null) return interpreter;
        String path = ModelPackManager.getModelFilePath(PACK, MODEL_FILE);
        if (path == null || !new File(path).exists()) return null;
        try (FileInputStream in = new FileInputStream(path); FileChannel channel = in.getChannel()) {
            ByteBuffer model = ByteBuffer.allocateDirect((int) channel.size()).order(ByteOrder.nativeOrder());
            while (model.hasRemaining() && channel.read(model) >= 0) {
            }
            model.rewind();
            interpreter = new Interpreter(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return interpreter;
    }
}
