package assets;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import common.AppContext;

/** Reads text assets (shaders, name lists) and prepares files the media code writes. */
public final class ShaderAssets {
    private ShaderAssets() {
    }

    /** The UTF-8 text of an asset, or null when it cannot be read. */
    public static String readAsset(String path) {
        Context context = AppContext.context;
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The source of a GLSL shader stored under assets. */
    public static String loadShaderSource(String path) {
        return readAsset(path);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Makes the folder of an output file, so that the exporter can create the file. */
    public static void copyAssets(String outputPath) throws IOException {
        File parent = new File(outputPath).getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
    }
}
