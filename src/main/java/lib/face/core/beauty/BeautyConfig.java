package lib.face.core.beauty;

import render.AutoBeautyParams;

/** The auto-beauty strengths as the face editor sets them; kept in render.AutoBeautyParams. */
public final class BeautyConfig {
    private BeautyConfig() {
    }

    public static void reset() {
        AutoBeautyParams.reset();
    }

    public static void setParams(float[] params) {
        AutoBeautyParams.setValue(params);
    }
}
