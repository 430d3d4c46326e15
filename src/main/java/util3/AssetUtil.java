package util3;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class AssetUtil {

    /** True when the assets hold a file at path. */
    public static boolean exists(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
