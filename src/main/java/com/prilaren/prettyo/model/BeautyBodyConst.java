/*
 * Turns a body-beauty mode and a signed slider intensity into the per-feature values of a
 * BeautyBodyIntensityInfo. Four preset ranges are built once when the class loads. Each public
 * overload picks a preset by mode, then calRealIntensity scales every feature by the same
 * intensity within that preset's min and max. The two overloads differ only in the edit-info type
 * they read from, and a mode outside 1 to 4 resets the info to zeros instead.
 */
package com.prilaren.prettyo.model;

import com.prilaren.prettyo.model.image.RoundBeautyBodyInfo;
import com.prilaren.prettyo.model.video.BeautyBodyEditInfo;

public class BeautyBodyConst {

    /**
     * Shared preset instances built during class initialization; this class only reads them.
     */
    private static final BeautyBodyParams NATURE_PARAMS = getParamsByBeautyBodyMode(1);
    private static final BeautyBodyParams PEAR_PARAMS = getParamsByBeautyBodyMode(2);
    private static final BeautyBodyParams BANANA_PARAMS = getParamsByBeautyBodyMode(3);
    private static final BeautyBodyParams TOP_PARAMS = getParamsByBeautyBodyMode(4);

    public static void calRealBeautyParams(BeautyBodyEditInfo bodyEditInfo) {
        BeautyBodyParams bodyParams;
        switch (bodyEditInfo.getBeautyBodyMode()) {
            case 1:
                bodyParams = NATURE_PARAMS;
                break;
            case 2:
                bodyParams = PEAR_PARAMS;
                break;
            case 3:
                bodyParams = BANANA_PARAMS;
                break;
            case 4:
                bodyParams = TOP_PARAMS;
                break;
            default:
                // Unknown modes, including 0, zero every field and skip scaling.
                bodyEditInfo.getIntensityInfo().setDefault();
                return;
        }
        float intensity = bodyEditInfo.getIntensity();
        calRealIntensity(bodyEditInfo.getIntensityInfo(), bodyParams, intensity);
    }

    public static void calRealBeautyParams(RoundBeautyBodyInfo.PersonBodyInfo bodyEditInfo) {
        BeautyBodyParams bodyParams;
        switch (bodyEditInfo.getBeautyBodyMode()) {
            case 1:
                bodyParams = NATURE_PARAMS;
                break;
            case 2:
                bodyParams = PEAR_PARAMS;
                break;
            case 3:
                bodyParams = BANANA_PARAMS;
                break;
            case 4:
                bodyParams = TOP_PARAMS;
                break;
            default:
                bodyEditInfo.getIntensityInfo().setDefault();
                return;
        }
        float intensity = bodyEditInfo.getIntensity();
        calRealIntensity(bodyEditInfo.getIntensityInfo(), bodyParams, intensity);
    }

    /**
     * Copies the preset's slimMode unchanged and maps the one intensity into each feature's own
     * range, so all seven values move together.
     */
    private static void calRealIntensity(BeautyBodyIntensityInfo info, BeautyBodyParams manualParams, float intensity) {
        info.slimMode = manualParams.slimMode;
        info.slimIntensity = calRealIntensity(intensity, manualParams.slimMin, manualParams.slimMax);
        info.hipIntensity = calRealIntensity(intensity, manualParams.hipMin, manualParams.hipMax);
        info.swanNeckIntensity = calRealIntensity(intensity, manualParams.swanNeckMin, manualParams.swanNeckMax);
        info.shoulderIntensity = calRealIntensity(intensity, manualParams.shoulderMin, manualParams.shoulderMax);
        info.tallerIntensity = calRealIntensity(intensity, manualParams.tallerMin, manualParams.tallerMax);
        info.headSizeIntensity = calRealIntensity(intensity, manualParams.headSizeMin, manualParams.headSizeMax);
        info.headSizeOffsetIntensity = calRealIntensity(intensity, manualParams.headSizeOffsetMin, manualParams.headSizeOffsetMax);
    }

    /**
     * Constructor arguments come in max, min pairs per feature, so for mode 1 slim runs from -0.5
     * to 0.8. Modes 1 and 3 share slimMode 1, mode 2 uses 2 and mode 4 uses 0, and any other mode
     * gives an all-zero params object.
     */
    private static BeautyBodyParams getParamsByBeautyBodyMode(int beautyBodyMode) {
        return 1 == beautyBodyMode ?
                new BeautyBodyParams(1, 0.8f, -0.5f, 0.5f, -0.25f, 0.5f, 0f, 0.6f, -0.3f, 0.4f, 0f, 0.8f, 0f, 0.3f, -0.25f) :
                2 == beautyBodyMode ?
                        new BeautyBodyParams(2, 0.9f, -0.5f, 1f, 0f, 0.5f, 0f, 0.6f, -0.3f, 0.4f, 0f, 0.8f, 0f, 0.3f, -0.25f) :
                        3 == beautyBodyMode ?
                                new BeautyBodyParams(1, 1f, -0.5f, 0f, 0f, 0.5f, 0f, 0.6f, -0.3f, 0.4f, 0f, 0.8f, 0f, 0.3f, -0.25f) :
                                4 == beautyBodyMode ?
                                        new BeautyBodyParams(0, 1.0f, -0.2f, 0.7f, -0.2f, 0.8f, 0f, 0.7f, -0.3f, 0.6f, 0f, 0.8f, 0f, 0.3f, -0.25f) :
                                        new BeautyBodyParams();
    }

    /**
     * Negative values map into min..0 and positive ones into 0..max. Example with nature slim (min
     * -0.5, max 0.8): 0.6 gives 0.8*0.6 = 0.48, and -0.4 gives range(0.6, -0.5, 0) = -0.5 +
     * 0.5*0.6 = -0.2, so -1 reaches the full min.
     */
    private static float calRealIntensity(float intensity, float min, float max) {
        if (intensity == 0f) {
            return 0f;
        } else if (intensity < 0) {
            return range(intensity + 1.0f, min, 0f);
        } else {
            return range(intensity, 0f, max);
        }
    }

    /**
     * Linear interpolation: value 0 gives min and 1 gives max, while values outside 0..1
     * extrapolate.
     */
    private static float range(float value, float min, float max) {
        return min + (max - min) * value;
    }

    /**
     * Per-preset bounds for each body feature, plus the slim mode copied into the result.
     */
    public static class BeautyBodyParams {
        public int slimMode;

        public float slimMax;
        public float slimMin;

        public float hipMax;
        public float hipMin;

        public float swanNeckMax;
        public float swanNeckMin;

        public float shoulderMax;
        public float shoulderMin;

        public float tallerMax;
        public float tallerMin;

        public float headSizeMax;
        public float headSizeMin;

        public float headSizeOffsetMax;
        public float headSizeOffsetMin;

        /**
         * Leaves every field 0, so calRealIntensity yields all zeros with slimMode 0.
         */
        public BeautyBodyParams() {

        }

        public BeautyBodyParams(int slimMode,
                                float slimMax,
                                float slimMin,
                                float hipMax,
                                float hipMin,
                                float swanNeckMax,
                                float swanNeckMin,
                                float shoulderMax,
                                float shoulderMin,
                                float tallerMax,
                                float tallerMin,
                                float headSizeMax,
                                float headSizeMin,
                                float headSizeOffsetMax,
                                float headSizeOffsetMin) {
            this.slimMode = slimMode;

            this.slimMax = slimMax;
            this.slimMin = slimMin;

            this.hipMax = hipMax;
            this.hipMin = hipMin;

            this.swanNeckMax = swanNeckMax;
            this.swanNeckMin = swanNeckMin;

            this.shoulderMax = shoulderMax;
            this.shoulderMin = shoulderMin;

            this.tallerMax = tallerMax;
            this.tallerMin = tallerMin;

            this.headSizeMax = headSizeMax;
            this.headSizeMin = headSizeMin;

            this.headSizeOffsetMax = headSizeOffsetMax;
            this.headSizeOffsetMin = headSizeOffsetMin;
        }
    }
}
