/*
 * Reads the y.json asset through EncryptShaderUtil, parses it as a map and copies its shader
 * strings into static AppContext fields.
 */
package app.shader;

import config.AppContext;

import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;
import java.util.Map;

public final class ShaderConfigLoader implements Runnable {
    @Override
    public final void run() {
        Map map;
        String shaderStringFromAsset = EncryptShaderUtil.instance.getShaderStringFromAsset("y.json");
        try {
            // A parse failure is printed and leaves map null, so the AppContext fields keep their
            // earlier values.
            map = JsonUtil.readValue(shaderStringFromAsset, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
            map = null;
        }
        if (map != null) {
            // A missing key sets the field to null, and a value that is not a string throws
            // ClassCastException.
            AppContext.fs = (String) map.get("fs");
            AppContext.fs2 = (String) map.get("fs2");
            String str = (String) map.get("ws");
            AppContext.iv = (String) map.get("iv");
            AppContext.ts = (String) map.get("ts");
        }
    }
}
