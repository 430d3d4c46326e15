/*
 * Constants for the editing tools: segment limits, brush, patch, sticker and reshape sizes, makeup
 * and relight defaults, and body-beauty default intensities. Sizes wrapped in DisplayUtils.dpToPx
 * are pixel values computed once when the class first loads, so they reflect the display metrics
 * at that moment. The other floats are plain numbers with no conversion.
 */
package com.prilaren.prettyo.model;

import android.graphics.Color;

import app.util2.DisplayUtils;

public class EditConst {

    public static final float MIN_SEGMENT_SEC = 0.1f;

    public static final int FULL_SEGMENT_THRESHOLD_SEC = 60;

    /**
     * Pixel bounds of an adjustable radius, 10 dp to 50 dp, converted at class load.
     */
    public static final float RADIUS_MAX = DisplayUtils.dpToPx(50f);
    public static final float RADIUS_MIN = DisplayUtils.dpToPx(10f);

    // 形状变化中心圆范围
    public static final float CIRCLE_MIN_RADIUS = DisplayUtils.dpToPx(28f);
    /**
     * Half the screen width, read once at class load and fixed afterwards even if the width later
     * changes.
     */
    public static final float CIRCLE_MAX_RADIUS = DisplayUtils.getScreenWidth() / 2f;

    public static final float MAKEUP_EYELINER_PROGRESS_DEFAULT = 0.40f;
    public static final float MAKEUP_FOUNDATION_PROGRESS_DEFAULT = 0.70f;
    public static final float MAKEUP_GLITTER_PROGRESS_DEFAULT = 1f;
    public static final float MAKEUP_MAKEUP_PROGRESS_DEFAULT = 0.70f;

    /**
     * Defaults for the paint variants of the makeup tools, each lower than the matching default
     * above.
     */
    public static final float MAKEUP_PAINT_EYELINER_PROGRESS_DEFAULT = 0.30f;
    public static final float MAKEUP_PAINT_FOUNDATION_PROGRESS_DEFAULT = 0.50f;
    public static final float MAKEUP_PAINT_GLITTER_PROGRESS_DEFAULT = 0.30f;
    public static final float MAKEUP_PAINT_MAKEUP_PROGRESS_DEFAULT = 0.50f;

    public static final float CUTOUT_DEFAULT_BLUR = 0.3f;

    /**
     * Patch blur and alpha share a 0..1 range; blur starts at 0.8 and alpha at the full 1.
     */
    public static final float PATCH_DEFAULT_BLUR = 0.8f;
    public static final float PATCH_MAX_BLUR = 1f;
    public static final float PATCH_MIN_BLUR = 0f;

    public static final float PATCH_DEFAULT_ALPHA = 1f;
    public static final float PATCH_MAX_ALPHA = 1f;
    public static final float PATCH_MIN_ALPHA = 0f;

    /**
     * Patch radius defaults to 17.5 dp within 5 dp to 30 dp; the reshape freeze radius below uses
     * the same three sizes.
     */
    public static final float PATCH_DEFAULT_RADIUS = DisplayUtils.dpToPx(17.5f);
    public static final float PATCH_MAX_RADIUS = DisplayUtils.dpToPx(30f);
    public static final float PATCH_MIN_RADIUS = DisplayUtils.dpToPx(5f);

    public static final float SHRINK_MANUAL_RADIUS_DEFAULT = DisplayUtils.dpToPx(50f);
    public static final float SHRINK_MANUAL_RADIUS_MIN = DisplayUtils.dpToPx(20f);

    public static final float EYES_MANUAL_PROGRESS_DEFAULT = 0.5f;
    public static final float EYES_PAINT_PROGRESS_DEFAULT = 0.5f;

    public static final float EYES_DETAILS_MANUAL_PROGRESS_DEFAULT = 1.0f;

    public static final float EYES_WHITEN_PAINT_PROGRESS_DEFAULT = 0.3f;


    public static final float RESHAPE_FREEZE_DEFAULT = DisplayUtils.dpToPx(17.5f);
    public static final float RESHAPE_FREEZE_MAX = DisplayUtils.dpToPx(30f);
    public static final float RESHAPE_FREEZE_MIN = DisplayUtils.dpToPx(5f);

    /**
     * Unlike the freeze radius, the reshape, restore and refine sizes are not converted from dp;
     * all three share the range 0.012 to 0.075 with default 0.0435.
     */
    public static final float RESHAPE_RESHAPE_DEFAULT = 0.0435f;
    public static final float RESHAPE_RESHAPE_MAX = 0.075f;
    public static final float RESHAPE_RESHAPE_MIN = 0.012f;

    public static final float RESHAPE_RESTORE_DEFAULT = 0.0435f;
    public static final float RESHAPE_RESTORE_MAX = 0.075f;
    public static final float RESHAPE_RESTORE_MIN = 0.012f;

    public static final float RESHAPE_REFINE_DEFAULT = 0.0435f;
    public static final float RESHAPE_REFINE_MAX = 0.075f;
    public static final float RESHAPE_REFINE_MIN = 0.012f;

    public static final float STICKER_DEFAULT = DisplayUtils.dpToPx(30f);
    public static final float STICKER_MAX = DisplayUtils.dpToPx(50f);
    public static final float STICKER_MIN = DisplayUtils.dpToPx(10f);

    public static final int CUTOUT_MAX_PHOTO_SIZE = 3000;
    public static final int CUTOUT_MAX_STICKER_SIZE = 1920;

    public static final int TONE_SELECTIVE_MAX_POINTS_NUM = 8;

    public static final float RELIGHT_FACE_LIGHT_INTENSITY_DEFAULT = 0.5f;
    public static final float RELIGHT_BG_LIGHT_INTENSITY_DEFAULT = 0.5f;
    public static final float RELIGHT_ATMOSPHERE_LIGHT_INTENSITY_DEFAULT = 0.5f;

    /**
     * Color.parseColor turns the six-digit hex strings into ARGB ints with full alpha, once at
     * class load.
     */
    public static final int RELIGHT_FACE_LIGHT_COLOR_DEFAULT = Color.parseColor("#E7E3FF");
    public static final int RELIGHT_BG_LIGHT_COLOR_DEFAULT = Color.parseColor("#FFE278");

    public static final int RELIGHT_ATMOSPHERE_LIGHT_MAX = 3;

    public static final int BEAUTY_MAX_PRO_TRIAL = 3;

    /**
     * These defaults lie in 0..1; passed as the intensity to BeautyBodyConst under the nature
     * preset, 0.6 would give a slim value of 0.8*0.6 = 0.48.
     */
    public static final float BEAUTY_BODY_NATURE_INTENSITY_DEFAULT = 0.6f;
    public static final float BEAUTY_BODY_PEAR_INTENSITY_DEFAULT = 0.5f;
    public static final float BEAUTY_BODY_BANANA_INTENSITY_DEFAULT = 0.6f;
    public static final float BEAUTY_BODY_TOP_INTENSITY_DEFAULT = 0.75f;

}
